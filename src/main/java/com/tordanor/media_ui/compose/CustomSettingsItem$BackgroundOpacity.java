/*
 * A settings menu entry that links the background-opacity sub-state to the string resource used
 * for its label.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$BackgroundOpacity;

public final class CustomSettingsItem$BackgroundOpacity extends CustomSettingsItem {
    /**
     * INSTANCE uses the singleton sub-state. Nothing here checks that the resource id is valid.
     */
    public static final CustomSettingsItem$BackgroundOpacity INSTANCE = new CustomSettingsItem$BackgroundOpacity(InnerCustomSubsState$BackgroundOpacity.INSTANCE, R.string.background_opacity);

    public CustomSettingsItem$BackgroundOpacity(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
