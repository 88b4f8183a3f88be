/*
 * Declares the terms_of_agreements entry, pairing its label resource with an About domain state
 * built around the Toa about state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalAboutState$Toa;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$About;

public final class StbSettingsScreenItems$Toa extends StbSettingsScreenItems {

   /**
    * Shares the About wrapper shape with DeviceInfo; only the inner about state differs.
    */
   public static final StbSettingsScreenItems$Toa INSTANCE = new StbSettingsScreenItems$Toa(R.string.terms_of_agreements,
         new SettingsDomainState$About(InternalAboutState$Toa.INSTANCE));

   public StbSettingsScreenItems$Toa(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
