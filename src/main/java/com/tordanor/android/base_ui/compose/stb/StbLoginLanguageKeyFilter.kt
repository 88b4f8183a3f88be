/*
 * Three key predicates, each built from an item's first and last position flags in a list and
 * returning a Boolean for every key event.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class StbLoginLanguageKeyFilter(
    val isLastInList: Boolean,
    val isFirstInList: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Gives true only for a press of Down on the last item or a press of Up on the first item.
        // Releases and all other keys give false.
        return if (event.key == Key.DirectionDown) {
            if (event.type == KeyEventType.KeyDown) isLastInList else false
        } else if (event.key == Key.DirectionUp) {
            if (event.type == KeyEventType.KeyDown) isFirstInList else false
        } else {
            false
        }
    }
}

private class StbLoginLanguageListKeyFilter(
    val isLastInList: Boolean,
    val isFirstInList: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val key = event.key
        // A release of Up or Down always gives true. A press gives true only when the flag checked
        // here holds, so an Up press with isLastInList false gives false.
        return if (key == Key.DirectionUp) {
            event.type == KeyEventType.KeyUp || isLastInList
        } else if (key == Key.DirectionDown) {
            event.type == KeyEventType.KeyUp || isFirstInList
        } else {
            // Every other key gives true, except a press of Back, which gives false.
            key != Key.Back || event.type != KeyEventType.KeyDown
        }
    }
}

private class StbLoginLanguageEdgeKeyFilter(
    val isLastInList: Boolean,
    val isFirstInList: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // The event type is ignored: Down on the last item, Up on the first item, and Left or
        // Right anywhere give true.
        return if (event.key == Key.DirectionDown && isLastInList) {
            true
        } else if (event.key == Key.DirectionUp && isFirstInList) {
            true
        } else if (event.key == Key.DirectionLeft) {
            true
        } else {
            event.key == Key.DirectionRight
        }
    }
}
