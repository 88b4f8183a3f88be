/*
 * Declares the account entry, pairing the account label resource with an account info screen
 * state, and shares it through one INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$AccountInfoScreen;

public final class StbSettingsScreenItems$AccountInfo extends StbSettingsScreenItems {

   /**
    * The state is built with null and 3 as its two arguments, which the constructor forwards to
    * the base without change.
    */
   public static final StbSettingsScreenItems$AccountInfo INSTANCE = new StbSettingsScreenItems$AccountInfo(R.string.account,
         new SettingsDomainState$AccountInfoScreen(null, 3));

   public StbSettingsScreenItems$AccountInfo(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
