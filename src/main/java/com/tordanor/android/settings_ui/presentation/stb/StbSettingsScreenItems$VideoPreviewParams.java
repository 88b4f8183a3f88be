/*
 * Declares the entry labelled by video_previews, pairing that resource with a GlobalScreen state
 * wrapping the VideoPreviewPreferences global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$VideoPreviewPreferences;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$VideoPreviewParams extends StbSettingsScreenItems {

   /**
    * The class name says params while the wrapped state says preferences, so search for both when
    * tracing this entry.
    */
   public static final StbSettingsScreenItems$VideoPreviewParams INSTANCE = new StbSettingsScreenItems$VideoPreviewParams(R.string.video_previews,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$VideoPreviewPreferences.INSTANCE));

   public StbSettingsScreenItems$VideoPreviewParams(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
