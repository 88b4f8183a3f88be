/*
 * A settings menu entry that pairs the font-family sub-state with the resource id of its label.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$FontFamily;

public final class CustomSettingsItem$FontFamily extends CustomSettingsItem {
    /**
     * INSTANCE is the shared entry, built once when the class loads.
     */
    public static final CustomSettingsItem$FontFamily INSTANCE = new CustomSettingsItem$FontFamily(InnerCustomSubsState$FontFamily.INSTANCE, R.string.font_family);

    public CustomSettingsItem$FontFamily(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
