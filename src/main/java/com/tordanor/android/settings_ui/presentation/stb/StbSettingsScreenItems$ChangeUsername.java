/*
 * Declares the change_username entry, pairing its label resource with an account info screen state
 * that carries the ChangeUsername account state, and shares it as one INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalAccountState$ChangeUsername;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$AccountInfoScreen;

public final class StbSettingsScreenItems$ChangeUsername extends StbSettingsScreenItems {

   /**
    * Passes 2 as the second argument, matching the ChangePassword entry; only the inner account
    * state differs between the two.
    */
   public static final StbSettingsScreenItems$ChangeUsername INSTANCE = new StbSettingsScreenItems$ChangeUsername(R.string.change_username,
         new SettingsDomainState$AccountInfoScreen(InternalAccountState$ChangeUsername.INSTANCE, 2));

   public StbSettingsScreenItems$ChangeUsername(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
