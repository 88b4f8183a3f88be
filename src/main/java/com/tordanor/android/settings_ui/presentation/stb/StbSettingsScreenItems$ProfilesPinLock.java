/*
 * Declares the entry labelled by secure_profile_acces, pairing that resource with a GlobalScreen
 * state wrapping the ProfileLockSettings global state, and exposes it as one INSTANCE.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$ProfileLockSettings;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$ProfilesPinLock extends StbSettingsScreenItems {

   /**
    * Kept separate from PinLock, which wraps PinLockSettings; the two entries share the
    * GlobalScreen shape but not the inner state.
    */
   public static final StbSettingsScreenItems$ProfilesPinLock INSTANCE = new StbSettingsScreenItems$ProfilesPinLock(R.string.secure_profile_acces,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$ProfileLockSettings.INSTANCE));

   public StbSettingsScreenItems$ProfilesPinLock(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
