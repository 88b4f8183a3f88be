/*
 * Declares the entry labelled by auto_play_last_channel, pairing that string resource with a
 * global screen state built around the AutoPlayChannel global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$AutoPlayChannel;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$AutoPlayChannel extends StbSettingsScreenItems {

   /**
    * The subclass constructor only forwards its arguments, so the label and the state are fixed by
    * this initializer.
    */
   public static final StbSettingsScreenItems$AutoPlayChannel INSTANCE = new StbSettingsScreenItems$AutoPlayChannel(R.string.auto_play_last_channel,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$AutoPlayChannel.INSTANCE));

   public StbSettingsScreenItems$AutoPlayChannel(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
