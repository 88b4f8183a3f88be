/*
 * Value snapshot of a details grid's fake focus: the grid selection, first and last flags, an
 * optional focus list with its current entry, and on/off switches.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import kotlinx.collections.immutable.PersistentList

data class FakeFocusDetailsScreenState(
    val currentSelectedGridIndex: Int,
    val selectedItemId: Int?,
    val isFirst: Boolean,
    val isLast: Boolean,
    val focusItems: PersistentList<Any?>?,
    val currentFocusItem: Int?,
    val lastActiveFocusId: Int? = null,
    val isEnable: Boolean,
    val isAnimate: Boolean
) {

}
