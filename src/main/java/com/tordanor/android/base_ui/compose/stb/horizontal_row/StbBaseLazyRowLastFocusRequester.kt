/*
 * Returns the controller's lastFocusRequester, or FocusRequester.Default when it is null or
 * reading it throws.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusRequester

// Supplies the last focused requester, falling back to the default one.
class StbBaseLazyRowLastFocusRequester(val focusController: StbGridFocusController, val classId: Int) : () -> Any {
    override fun invoke(): Any {
        // Both classId branches run identical code, so any id gives the same result.
        return when (classId) {
            0 -> {
                val controller = focusController
                try {
                    // The catch covers an Exception thrown while reading the property, not only a
                    // null value.
                    controller.lastFocusRequester ?: FocusRequester.Default
                } catch (e: Exception) {
                    FocusRequester.Default
                }
            }
            else -> {
                val controller = focusController
                try {
                    controller.lastFocusRequester ?: FocusRequester.Default
                } catch (e: Exception) {
                    FocusRequester.Default
                }
            }
        }
    }
}
