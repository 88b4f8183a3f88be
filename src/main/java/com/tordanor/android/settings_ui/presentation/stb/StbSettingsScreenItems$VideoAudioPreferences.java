/*
 * Declares the video_audio_preferences entry, pairing its label resource with a GlobalScreen state
 * around a VideoAudioPreferences global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.base_core.domain.NavigationItems;
import com.tordanor.android.settings_core.InternalGlobalStates$VideoAudioPreferences;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$VideoAudioPreferences extends StbSettingsScreenItems {

   /**
    * The inner global state is constructed here with the GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS
    * navigation item instead of being a shared singleton, so the whole state chain is built once,
    * when the class loads.
    */
   public static final StbSettingsScreenItems$VideoAudioPreferences INSTANCE = new StbSettingsScreenItems$VideoAudioPreferences(R.string.video_audio_preferences,
         new SettingsDomainState$GlobalScreen(new InternalGlobalStates$VideoAudioPreferences(NavigationItems.GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS.INSTANCE)));

   public StbSettingsScreenItems$VideoAudioPreferences(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
