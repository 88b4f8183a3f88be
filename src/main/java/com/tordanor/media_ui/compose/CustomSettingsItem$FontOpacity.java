/*
 * A settings menu entry for the font-opacity sub-state, carrying the string resource used as its
 * label.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$FontOpacity;

public final class CustomSettingsItem$FontOpacity extends CustomSettingsItem {
    /**
     * INSTANCE wraps the singleton sub-state and is created once.
     */
    public static final CustomSettingsItem$FontOpacity INSTANCE = new CustomSettingsItem$FontOpacity(InnerCustomSubsState$FontOpacity.INSTANCE, R.string.font_opacity);

    public CustomSettingsItem$FontOpacity(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
