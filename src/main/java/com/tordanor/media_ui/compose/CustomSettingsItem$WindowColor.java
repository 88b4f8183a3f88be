/*
 * A settings menu entry that pairs the window-colour sub-state with its label resource id.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$WindowColor;

public final class CustomSettingsItem$WindowColor extends CustomSettingsItem {
    /**
     * INSTANCE is created once and reuses the singleton sub-state.
     */
    public static final CustomSettingsItem$WindowColor INSTANCE = new CustomSettingsItem$WindowColor(InnerCustomSubsState$WindowColor.INSTANCE, R.string.window_color);

    public CustomSettingsItem$WindowColor(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
