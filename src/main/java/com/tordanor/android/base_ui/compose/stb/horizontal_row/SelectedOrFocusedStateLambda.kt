/*
 * Reads one boolean from a controller, chosen by classId: ids 0, 2, 4 and 6 read isSelected, and
 * any other id reads isFocusVisible.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

@Suppress("ktlint:standard:function-expression-body")
internal class SelectedOrFocusedStateLambda(
	private val controller: StbBaseHorizontalRowItemStateController,
	private val classId: Int,
) : Function0<Boolean> {
    override fun invoke(): Boolean = when (classId) {
	    0, 2, 4, 6 -> controller.isSelected.value
	    else -> controller.isFocusVisible.value
    }
}
