/*
 * Declares the entry labelled by profile_other, pairing that resource with a ProfileScreen state
 * built by its no-argument constructor.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$ProfileScreen;

public final class StbSettingsScreenItems$Profiles extends StbSettingsScreenItems {

   /**
    * One ProfileScreen object is created when the class loads and is shared by every reader of
    * INSTANCE.
    */
   public static final StbSettingsScreenItems$Profiles INSTANCE = new StbSettingsScreenItems$Profiles(R.string.profile_other,
         new SettingsDomainState$ProfileScreen());

   public StbSettingsScreenItems$Profiles(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
