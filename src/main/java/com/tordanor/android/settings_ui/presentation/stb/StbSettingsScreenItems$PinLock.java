/*
 * Declares the entry labelled by pin_protection, pairing that resource with a GlobalScreen state
 * wrapping the PinLockSettings global state.
 */
package com.tordanor.android.settings_ui.presentation.stb;

import com.net11tvplayer.android.R;
import com.tordanor.android.settings_core.InternalGlobalStates$PinLockSettings;
import com.tordanor.android.settings_core.SettingsDomainState;
import com.tordanor.android.settings_core.SettingsDomainState$GlobalScreen;

public final class StbSettingsScreenItems$PinLock extends StbSettingsScreenItems {

   /**
    * Distinct from ProfilesPinLock, which wraps ProfileLockSettings under its own label, although
    * both use the GlobalScreen shape.
    */
   public static final StbSettingsScreenItems$PinLock INSTANCE = new StbSettingsScreenItems$PinLock(R.string.pin_protection,
         new SettingsDomainState$GlobalScreen(InternalGlobalStates$PinLockSettings.INSTANCE));

   public StbSettingsScreenItems$PinLock(int stringRes, SettingsDomainState state) {
      super(stringRes, state);
   }
}
