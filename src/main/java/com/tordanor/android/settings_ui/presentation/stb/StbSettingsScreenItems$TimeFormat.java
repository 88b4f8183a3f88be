/*
 * Declares the entry labelled by time_format_24h, pairing that resource with a GlobalScreen state
 * wrapping the TimeFormat global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$TimeFormat;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$TimeFormat extends StbSettingsScreenItems {

   /**
    * Like the other GlobalScreen entries, a newly allocated outer state wraps a singleton inner
    * state.
    */
   public static final StbSettingsScreenItems$TimeFormat INSTANCE = new StbSettingsScreenItems$TimeFormat(R.string.time_format_24h,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$TimeFormat.INSTANCE));

   public StbSettingsScreenItems$TimeFormat(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
