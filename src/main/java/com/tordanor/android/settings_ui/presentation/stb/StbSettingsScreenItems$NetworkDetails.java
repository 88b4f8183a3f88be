/*
 * Declares the network_details entry, pairing its label resource with a GlobalScreen state that
 * wraps the NetworkDetails global state, and shares it through one INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$NetworkDetails;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$NetworkDetails extends StbSettingsScreenItems {

   /**
    * The outer GlobalScreen is newly allocated, while the wrapped NetworkDetails value is its
    * shared singleton.
    */
   public static final StbSettingsScreenItems$NetworkDetails INSTANCE = new StbSettingsScreenItems$NetworkDetails(R.string.network_details,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$NetworkDetails.INSTANCE));

   public StbSettingsScreenItems$NetworkDetails(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
