/*
 * Decides whether a card's key event is caught at the row ends. It returns true for Right on the
 * last card or Left on the first card, and false otherwise.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlinx.collections.immutable.PersistentList

private class StbBaseLazyRowKeyFilter(private val index: Int, private val items: PersistentList<*>) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Left is read from the native key code, Right from event.key. With one item, lastIndex is
        // 0, so both checks match index 0; an empty list has lastIndex -1.
        return ((event.key == Key.DirectionRight && index == items.lastIndex) ||
            (Key(event.nativeKeyEvent.keyCode) == Key.DirectionLeft && index == 0))
    }
}

internal fun defaultCardKeyEvent(event: KeyEvent, index: Int, items: PersistentList<*>): Boolean =
    StbBaseLazyRowKeyFilter(index, items)(event)
