/*
 * Declares the sign_in entry, pairing its label resource with the shared
 * SettingsDomainState$MainScreen singleton.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$MainScreen;

public final class StbSettingsScreenItems$SignIn extends StbSettingsScreenItems {

   /**
    * The stored state is the MainScreen singleton itself, not an account state, so no state object
    * is allocated here.
    */
   public static final StbSettingsScreenItems$SignIn INSTANCE = new StbSettingsScreenItems$SignIn(R.string.sign_in,
         SettingsDomainState$MainScreen.INSTANCE);

   public StbSettingsScreenItems$SignIn(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
