/*
 * Supplies one of two pointer input handlers, depending on which public constructor was used. The
 * range-based constructor gives classId 0, which detects drag gestures; when a drag ends, it
 * passes the current direction to the callback, but only if the in-area flag is true. The
 * scope-based constructor gives classId 1, which runs tap-and-press detection inside a child
 * coroutine scope, with the press handler built from the scope, a state and the interaction
 * source.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.`TapGestureDetectorKt$detectTapAndPress$2`
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1$1`
import androidx.compose.material.`ButtonKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.tordanor.android.StartActivityLambda5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The private constructor stores its arguments loosely and re-casts them for each classId, so the
 * fields change meaning. dragEndLambda is a callback for id 0 but a CoroutineScope for id 1, and
 * swipeArea is a range for id 0 but an interaction source for id 1.
 */
internal class SwipeableModifierHandler private constructor(
    private val dragEndLambda: Any,
    private val isInSwipeArea: MutableState<*>,
    private val direction: MutableState<*>,
    private val swipeArea: Any,
    private val classId: Int,
) : PointerInputEventHandler {

    constructor(
        function: Function1<*, Unit>,
        state: MutableState<*>,
        state1: MutableState<*>,
        range: ClosedFloatingPointRange<Double>,
    ) : this(function, state, state1, range, 0)

    /**
     * Mind the argument order: state1 lands in direction and interactionSource lands in swipeArea.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        interactionSource: MutableInteractionSource,
        state1: MutableState<*>,
    ) : this(scope, state, state1, interactionSource, 1)

    @Suppress("UNCHECKED_CAST")
    override suspend fun PointerInputScope.invoke() {
        when (classId) {
            // onDragEnd reads isInSwipeArea and direction when the drag ends, not when this
            // handler was built.
            0 -> detectDragGestures(
                onDragEnd = SwipeableModifierLambda0(
                    dragEndLambda as Function1<*, Unit>,
                    isInSwipeArea,
                    direction,
                    classId = 0,
                ),
                onDrag = `ButtonKt$$ExternalSyntheticLambda1`(
                    swipeArea as ClosedFloatingPointRange<Double>,
                    isInSwipeArea,
                    direction,
                    7,
                ),
            )

            else -> {
                val onPress = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1$1`(
                    dragEndLambda as CoroutineScope,
                    isInSwipeArea,
                    swipeArea as MutableInteractionSource,
                    null,
                )

                // In this branch, direction holds the state passed as state1, and it is handed to
                // the tap handler.
                val onTap = StartActivityLambda5(direction, 4)

                val pressScope = PressGestureScopeImpl(this)

                // coroutineScope suspends until the detection block and its children finish, so
                // the handler stays active for as long as detection runs.
                coroutineScope(
                    `TapGestureDetectorKt$detectTapAndPress$2`(this, onPress, onTap, pressScope, null)
                        as suspend CoroutineScope.() -> Unit
                )
            }
        }
    }
}
