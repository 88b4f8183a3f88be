/*
 * Turns DirectionCenter and Enter key presses into press and release interactions, so the focused
 * composable shows its pressed indication. A key-down emits a Press and stores it in pressState. A
 * key-up runs onClick only when a stored press exists, clears the press, then emits a Release that
 * pairs with it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DpadSelectHandler(
    private val scope: CoroutineScope,
    private val pressState: MutableState<PressInteraction.Press?>,
    private val interactionSource: MutableInteractionSource,
    private val sizeState: State<IntSize>,
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {

    override operator fun invoke(event: KeyEvent): Boolean {
        val keys = listOf(Key.DirectionCenter, Key.Enter)
        // Any other key returns false, so it goes on to the next handler.
        if (event.key !in keys) {
            return false
        }
        var handled = false
        if (event.type == KeyEventType.KeyDown) {
            handled = true
            // Press is placed at the center of the focused box
            val press = PressInteraction.Press(
                Offset(
                    sizeState.value.width / 2f,
                    sizeState.value.height / 2f,
                ),
            )
            // emit is a suspending call, so it runs in scope, and the stored press is set without
            // waiting for it.
            scope.launch { interactionSource.emit(press) }
            pressState.value = press
        } else if (event.type == KeyEventType.KeyUp) {
            handled = true
            // A key-up with no stored press, such as one whose key-down went to another element,
            // is consumed and does nothing.
            pressState.value?.let { it ->
                pressState.value = null
                // onClick runs before the Release is emitted.
                onClick()
                scope.launch { interactionSource.emit(PressInteraction.Release(it)) }
            }
        }
        return handled
    }
}
