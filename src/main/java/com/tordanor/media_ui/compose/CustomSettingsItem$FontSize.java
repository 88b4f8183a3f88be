/*
 * A settings menu entry that links the font-size sub-state to its label resource.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$FontSize;

public final class CustomSettingsItem$FontSize extends CustomSettingsItem {
    /**
     * INSTANCE is shared. The constructor is public, so other pairings are possible.
     */
    public static final CustomSettingsItem$FontSize INSTANCE = new CustomSettingsItem$FontSize(InnerCustomSubsState$FontSize.INSTANCE, R.string.font_size);

    public CustomSettingsItem$FontSize(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
