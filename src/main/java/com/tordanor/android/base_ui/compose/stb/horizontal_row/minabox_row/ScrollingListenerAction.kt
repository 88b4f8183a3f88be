/*
 * Combines an item's selection, its focus visibility and an injected scrolling query into one
 * flag, which it stores in the item's state controller.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController

internal class ScrollingListenerAction(
    private val isScrollingActive: () -> Boolean,
    private val itemStateController: StbBaseHorizontalRowItemStateController,
) {
    fun invoke() {
        val scrollInProgress = isScrollingActive.invoke()
        val isFocused = itemStateController.isFocusVisible.value
        val isSelected = itemStateController.isSelected.value
        // True only when the item is selected or shows focus and the query reports no active
        // scroll; selected while scrolling gives false.
        val isScrollingInProgress = (isSelected || isFocused) && !scrollInProgress
        itemStateController.updateIsScrollingInProgress(isScrollingInProgress)
    }
}
