/*
 * Declares one settings menu entry that pairs the about label resource with a
 * SettingsDomainState$About made by its no-argument constructor.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$About;

public final class StbSettingsScreenItems$About extends StbSettingsScreenItems {

   /**
    * Built once when the class loads, so every read of INSTANCE yields the same item and the same
    * state object.
    */
   public static final StbSettingsScreenItems$About INSTANCE = new StbSettingsScreenItems$About(R.string.about,
         new SettingsDomainState$About());

   public StbSettingsScreenItems$About(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
