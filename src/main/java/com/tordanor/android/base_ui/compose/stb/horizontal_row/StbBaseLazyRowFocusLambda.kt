/*
 * Holds the focus callbacks of the lazy rows in one class, and classId picks the behaviour on each
 * invoke. Cases 0 and 4 and any id outside 0–8 make the row container unfocusable. They also
 * install an enter callback, which is a new instance built on the same controller with id 2, 6 or
 * 3. That callback returns the controller's lastFocusRequester, or FocusRequester.Default when it
 * is null. Cases 1, 5 and 7 call requestLastFocus once the container reports focus, and case 8
 * writes a Boolean into isNeedRestore.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

// Focus lambdas of the lazy rows; classId selects which one runs.
class StbBaseLazyRowFocusLambda(val focusController: StbGridFocusController, val classId: Int) : (Any?) -> Any? {
    /**
     * The casts of this class to (FocusDirection) -> FocusRequester are unchecked. They succeed at
     * runtime because the class already implements a one-argument function type.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(argument: Any?): Any? {
        // Each branch casts the argument to the type its caller passes. A different type for that
        // classId throws ClassCastException.
        return when (classId) {
            0 -> {
                val properties = argument as FocusProperties
                // With canFocus false the container never takes focus itself, so focus can only
                // pass into it through enter.
                properties.canFocus = false
                // Entering the row moves focus to the last focused item
                properties.enter = StbBaseLazyRowFocusLambda(focusController, 2) as (FocusDirection) -> FocusRequester
                Unit
            }
            1 -> {
                val state = argument as FocusState
                // Only a state that reports focused triggers the request. Losing focus changes
                // nothing.
                if (state.isFocused) {
                    focusController.requestLastFocus()
                }
                Unit
            }
            // Gives the same result as cases 3 and 6, but an exception thrown while reading
            // lastFocusRequester also falls back to FocusRequester.Default.
            2 -> {
                val controller = focusController
                try {
                    controller.lastFocusRequester ?: FocusRequester.Default
                } catch (e: Exception) {
                    FocusRequester.Default
                }
            }
            3 -> {
                val lastFocusRequester = focusController.lastFocusRequester
                lastFocusRequester ?: FocusRequester.Default
            }
            4 -> {
                val properties = argument as FocusProperties
                properties.canFocus = false
                properties.enter = StbBaseLazyRowFocusLambda(focusController, 6) as (FocusDirection) -> FocusRequester
                Unit
            }
            5 -> {
                val state = argument as FocusState
                if (state.isFocused) {
                    focusController.requestLastFocus()
                }
                Unit
            }
            6 -> {
                val lastFocusRequester = focusController.lastFocusRequester
                lastFocusRequester ?: FocusRequester.Default
            }
            7 -> {
                val state = argument as FocusState
                if (state.isFocused) {
                    focusController.requestLastFocus()
                }
                Unit
            }
            8 -> {
                // argument must be a Boolean; any other value throws ClassCastException.
                focusController.isNeedRestore = argument as Boolean
                Unit
            }
            else -> {
                val properties = argument as FocusProperties
                properties.canFocus = false
                // Any id other than 0–8 lands here, and its enter callback is case 3, which has no
                // exception guard.
                properties.enter = StbBaseLazyRowFocusLambda(focusController, 3) as (FocusDirection) -> FocusRequester
                Unit
            }
        }
    }
}
