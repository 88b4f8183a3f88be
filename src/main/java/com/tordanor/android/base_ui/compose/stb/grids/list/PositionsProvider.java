/*
 * Bundles fixed top paddings and the selected item's offset from the bottom in pixels with two
 * pieces of mutable state: a placement style that callers may reassign, and a list of placeable
 * info.
 */
package com.tordanor.android.base_ui.compose.stb.grids.list;

import com.tordanor.android.base_core.domain.GridPlacementStyle;

import java.util.ArrayList;

public final class PositionsProvider {
    public GridPlacementStyle currentPlacementStyle;
    public final int contentPaddingTop;
    public final int internalContentPaddingTop;
    public final float selectedOffsetFromBottomPx;
    public final ArrayList<PlaceableInfo> lastPlaceablesSnapShot;

    public PositionsProvider(int contentPaddingTop, int internalContentPaddingTop, float selectedOffsetFromBottomPx) {
        this.contentPaddingTop = contentPaddingTop;
        this.internalContentPaddingTop = internalContentPaddingTop;
        this.selectedOffsetFromBottomPx = selectedOffsetFromBottomPx;
        // The list starts empty and the field is final, so it is filled and cleared in place
        // rather than replaced.
        lastPlaceablesSnapShot = new ArrayList<>();
    }
}
