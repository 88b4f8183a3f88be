/*
 * A settings menu entry for the window-opacity sub-state, holding the string resource shown as its
 * label.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$WindowOpacity;

public final class CustomSettingsItem$WindowOpacity extends CustomSettingsItem {
    /**
     * INSTANCE reuses the singleton sub-state. Nothing checks the state or the resource id.
     */
    public static final CustomSettingsItem$WindowOpacity INSTANCE = new CustomSettingsItem$WindowOpacity(InnerCustomSubsState$WindowOpacity.INSTANCE, R.string.window_opacity);

    public CustomSettingsItem$WindowOpacity(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
