/*
 * Declares the interface_language entry, pairing its label resource with a GlobalScreen state that
 * wraps the Language global state, and exposes it as one shared INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$Language;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$InterfaceLanguage extends StbSettingsScreenItems {

   /**
    * The label resource and the wrapped state are fixed here; the constructor only forwards them
    * to the base.
    */
   public static final StbSettingsScreenItems$InterfaceLanguage INSTANCE = new StbSettingsScreenItems$InterfaceLanguage(R.string.interface_language,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$Language.INSTANCE));

   public StbSettingsScreenItems$InterfaceLanguage(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
