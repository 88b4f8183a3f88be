/*
 * Sealed set of events for the rows controller's postEvent. They cover the real-focus,
 * scroll-state and auto-scroll-blocking flags, the selected global and internal items, and a
 * combined component state. Because the class is sealed, a when over it can be exhaustive without
 * an else branch.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import com.tordanor.android.base_ui.compose.stb.base_rows.SelectedItem
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues

sealed class RowsVerticalComponentEvent {
    data class UpdateRealFocus(val value: Boolean) : RowsVerticalComponentEvent()
    data class UpdateScrollState(val value: Boolean) : RowsVerticalComponentEvent()
    data class UpdateBlockAutoScroll(val value: Boolean) : RowsVerticalComponentEvent()
    data class UpdateSelectedGlobalItem(val value: SelectedItem?) : RowsVerticalComponentEvent()
    data class UpdateSelectedInternalItem(val value: SelectedRowValues?) :
        RowsVerticalComponentEvent()

    /**
     * isPreviewCanBeShow defaults to true, so only focusItem and selectedIndex must be given.
     */
    data class UpdateComponentState(
        val focusItem: FocusItemValues?,
        val isPreviewCanBeShow: Boolean = true,
        val selectedIndex: Int,
    ) : RowsVerticalComponentEvent()
}
