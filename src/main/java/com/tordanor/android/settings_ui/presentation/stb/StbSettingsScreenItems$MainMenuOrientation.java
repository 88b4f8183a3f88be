/*
 * Declares the entry labelled by navigation_panel_view, pairing that resource with a GlobalScreen
 * state around the MainMenuOrientation global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$MainMenuOrientation;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$MainMenuOrientation extends StbSettingsScreenItems {

   /**
    * The label key and the state name differ, so search for both names when tracing this entry
    * through resources and state handling.
    */
   public static final StbSettingsScreenItems$MainMenuOrientation INSTANCE = new StbSettingsScreenItems$MainMenuOrientation(R.string.navigation_panel_view,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$MainMenuOrientation.INSTANCE));

   public StbSettingsScreenItems$MainMenuOrientation(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
