/*
 * Passes true to the controller only when the item is focus-visible or selected and
 * isScrollingActive returns false; otherwise it passes false.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

internal suspend fun updateScrollingListenerState(
	isScrollingActive: () -> Boolean,
	itemStateController: StbBaseHorizontalRowItemStateController,
) {
	val isActive = isScrollingActive()
	val isVisible = itemStateController.isFocusVisible.value || itemStateController.isSelected.value
	val controllerState = isVisible && !isActive
	itemStateController.updateIsScrollingInProgress(controllerState)
}
