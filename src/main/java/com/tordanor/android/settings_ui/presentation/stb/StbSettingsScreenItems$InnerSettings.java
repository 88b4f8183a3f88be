/*
 * Declares the entry labelled by the settings string resource, pairing it with a GlobalScreen
 * state built without any inner global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$InnerSettings extends StbSettingsScreenItems {

   /**
    * Created once when the class loads and reused by every reader of INSTANCE.
    */
   public static final StbSettingsScreenItems$InnerSettings INSTANCE = new StbSettingsScreenItems$InnerSettings(R.string.settings,
         new SettingsDomainState$GlobalScreen());

   public StbSettingsScreenItems$InnerSettings(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
