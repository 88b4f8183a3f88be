/*
 * Declares the device_information entry, pairing its label resource with an About domain state
 * narrowed to the DeviceInfo about state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalAboutState$DeviceInfo;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$About;

public final class StbSettingsScreenItems$DeviceInfo extends StbSettingsScreenItems {

   /**
    * The About entry builds its About state with no argument, whereas this one supplies an inner
    * about state.
    */
   public static final StbSettingsScreenItems$DeviceInfo INSTANCE = new StbSettingsScreenItems$DeviceInfo(R.string.device_information,
         new SettingsDomainState$About(InternalAboutState$DeviceInfo.INSTANCE));

   public StbSettingsScreenItems$DeviceInfo(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
