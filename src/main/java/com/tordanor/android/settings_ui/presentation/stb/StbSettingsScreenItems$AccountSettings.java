/*
 * Declares the account settings entry, pairing the account_settings label resource with the shared
 * SettingsDomainState$AccountWebPage singleton.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$AccountWebPage;

public final class StbSettingsScreenItems$AccountSettings extends StbSettingsScreenItems {

   /**
    * No new state is allocated here; the stored state is the same object as
    * SettingsDomainState$AccountWebPage.INSTANCE.
    */
   public static final StbSettingsScreenItems$AccountSettings INSTANCE = new StbSettingsScreenItems$AccountSettings(R.string.account_settings,
         SettingsDomainState$AccountWebPage.INSTANCE);

   public StbSettingsScreenItems$AccountSettings(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
