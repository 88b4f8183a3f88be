/*
 * Declares the change_password entry, pairing its label resource with an account info screen state
 * that carries the ChangePassword account state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalAccountState$ChangePassword;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$AccountInfoScreen;

public final class StbSettingsScreenItems$ChangePassword extends StbSettingsScreenItems {

   /**
    * The second constructor argument is 2, the same value ChangeUsername passes; the AccountInfo
    * entry passes 3 together with a null account state.
    */
   public static final StbSettingsScreenItems$ChangePassword INSTANCE = new StbSettingsScreenItems$ChangePassword(R.string.change_password,
         new SettingsDomainState$AccountInfoScreen(InternalAccountState$ChangePassword.INSTANCE, 2));

   public StbSettingsScreenItems$ChangePassword(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
