/*
 * A settings menu entry for the character-edge-style sub-state, holding the resource id of its
 * label.
 */
package com.tordanor.media_ui.compose;

import com.net11tvplayer.android.R;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState;
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState$CharacterEdgeStyle;

public final class CustomSettingsItem$CharacterEdgeStyle extends CustomSettingsItem {
    /**
     * INSTANCE is the shared entry. Other instances can be built through the public constructor.
     */
    public static final CustomSettingsItem$CharacterEdgeStyle INSTANCE = new CustomSettingsItem$CharacterEdgeStyle(InnerCustomSubsState$CharacterEdgeStyle.INSTANCE, R.string.character_edge_style);

    public CustomSettingsItem$CharacterEdgeStyle(InnerCustomSubsState state, int nameResId) {
        super(state, nameResId);
    }
}
