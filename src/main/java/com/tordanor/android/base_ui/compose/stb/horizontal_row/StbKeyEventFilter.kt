/*
 * Function object whose behaviour depends on classId: ids 0 to 2, shared through the companion
 * instances, always return false, while any other id treats its argument as a
 * DisposableEffectScope and returns an empty onDispose result.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester

private class StbKeyEventFilter(
    private val classId: Int,
) : (Any) -> Any {

    /**
     * This constructor ignores its arguments and always builds classId 3, the dispose-only
     * variant.
     */
    constructor(
        i: Int,
        controller: StbGridFocusController,
        requester: FocusRequester,
    ) : this(3)

    override fun invoke(value: Any): Any {
        when (classId) {
            0, 1, 2 -> {
                return false
            }
            else -> {
                val scope: DisposableEffectScope = value as DisposableEffectScope
                return scope.onDispose { }
            }
        }
    }

    companion object {
        val instance0 = StbKeyEventFilter(
            classId = 0
        )

        val instance1 = StbKeyEventFilter(
            classId = 1
        )

        val instance2 = StbKeyEventFilter(
            classId = 2
        )
    }
}
