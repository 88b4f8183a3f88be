/*
 * Marker interface with no members; Center and Dynamic implement it as the ways rows can be
 * positioned vertically.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3;

public interface RowsVerticalPositioning {}
