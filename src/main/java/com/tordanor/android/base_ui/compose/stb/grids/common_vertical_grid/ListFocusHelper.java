/*
 * Mutable holder for the last focus data and a flag recording earlier focus, which are null and
 * false until set.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid;

public final class ListFocusHelper {
    public FocusItemDataExtendedEpisodes lastFocusItemData;
    public boolean isWasFocusedAlready;
}
