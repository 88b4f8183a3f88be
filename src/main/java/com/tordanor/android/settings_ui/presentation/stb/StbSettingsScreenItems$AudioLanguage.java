/*
 * Declares the audio language entry, pairing its label resource with a global screen state that
 * wraps the Audio global state, and exposes it through one shared INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$Audio;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$AudioLanguage extends StbSettingsScreenItems {

   /**
    * A new GlobalScreen is allocated here, but the wrapped Audio value is its shared singleton.
    */
   public static final StbSettingsScreenItems$AudioLanguage INSTANCE = new StbSettingsScreenItems$AudioLanguage(R.string.audio_language,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$Audio.INSTANCE));

   public StbSettingsScreenItems$AudioLanguage(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
