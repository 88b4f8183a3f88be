/*
 * Per-index callback chosen by classId. classIds 0 and 1 decide whether a Left key event is
 * consumed. classIds 2 to 4 tag a lazy row card with its index. Any other classId reports an Up
 * key on the first item. The key branches return a Boolean and the tag branches return Unit.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

class StbPinValueKeyboardKeyHandler(val index: Int, val classId: Int) : (Any?) -> Any? {
    /**
     * Any classId not matched below returns true only for Up at index 0, on key-down and key-up
     * alike.
     */
    override fun invoke(input: Any?): Any? = when (classId) {
        0 -> {
            val event = input as KeyEvent
            // Example: Left key-down returns true at index 1 and false at index 2; a Left key-up
            // returns true at any index; any other key returns false.
            if (event.key == Key.DirectionLeft) {
                if (event.type == KeyEventType.KeyDown) index == 1 else true
            } else {
                false
            }
        }

        1 -> {
            val event = input as KeyEvent
            if (event.key == Key.DirectionLeft) {
                if (event.type == KeyEventType.KeyDown) index == 1 else true
            } else {
                false
            }
        }

        // Example: index 3 gives the tag stb_lazy_row_card_3.
        2 -> {
            (input as SemanticsPropertyReceiver).testTag = "stb_lazy_row_card_$index"
            Unit
        }

        3 -> {
            (input as SemanticsPropertyReceiver).testTag = "stb_lazy_row_card_$index"
            Unit
        }

        4 -> {
            (input as SemanticsPropertyReceiver).testTag = "stb_lazy_row_card_$index"
            Unit
        }

        else -> (input as KeyEvent).key == Key.DirectionUp && index == 0
    }
}
