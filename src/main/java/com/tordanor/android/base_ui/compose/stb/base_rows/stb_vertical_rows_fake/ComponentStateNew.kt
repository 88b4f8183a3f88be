/*
 * Holds one immutable snapshot of focus, selection, preview and auto-scroll flags; focusItem may
 * be null.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

data class ComponentStateNew(
    val focusItem: FocusItemValues?,
    val isPreviewCanBeShow: Boolean,
    val selectedIndex: Int,
    val hasRealFocus: Boolean,
    val needHideOther: Boolean,
    val blockAutoScroll: Boolean,
)
