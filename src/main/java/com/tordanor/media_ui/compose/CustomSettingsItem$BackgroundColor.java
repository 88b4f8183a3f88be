/*
 * A settings menu entry that pairs the background-colour sub-state with its label resource.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$BackgroundColor;

public final class CustomSettingsItem$BackgroundColor extends CustomSettingsItem {
    /**
     * INSTANCE reuses the singleton sub-state. The public constructor still allows other pairings.
     */
    public static final CustomSettingsItem$BackgroundColor INSTANCE = new CustomSettingsItem$BackgroundColor(InnerCustomSubsState$BackgroundColor.INSTANCE, R.string.background_color);

    public CustomSettingsItem$BackgroundColor(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
