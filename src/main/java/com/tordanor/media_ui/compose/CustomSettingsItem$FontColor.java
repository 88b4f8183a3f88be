/*
 * A settings menu entry that ties the font-colour sub-state to its label resource.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$FontColor;

public final class CustomSettingsItem$FontColor extends CustomSettingsItem {
    /**
     * INSTANCE reuses the singleton sub-state rather than creating a new one.
     */
    public static final CustomSettingsItem$FontColor INSTANCE = new CustomSettingsItem$FontColor(InnerCustomSubsState$FontColor.INSTANCE, R.string.font_color);

    public CustomSettingsItem$FontColor(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
