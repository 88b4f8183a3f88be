/*
 * Puts four small callbacks in one class, chosen by classId: a right-key test, a right-or-left-key
 * test, a focus-properties setter that stops focus moving down, and a handler that reports every
 * key as not consumed.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

// Shared stateless handlers used by the EPG vertical grid, selected by id
class EpgVerticalGridKeyLambda(val classId: Int) : Function1<Any, Any> {
    companion object {
        /**
         * Each companion instance fixes one id for the when below. Any id other than 0, 1 or 2
         * falls to the false branch.
         */
        val keyRight = EpgVerticalGridKeyLambda(0)
        val keyRightOrLeft = EpgVerticalGridKeyLambda(1)
        val focusProperties = EpgVerticalGridKeyLambda(2)
        val keyNotConsumed = EpgVerticalGridKeyLambda(3)
    }

    override fun invoke(arg: Any): Any {
        return when (classId) {
            0 -> {
                val key = (arg as KeyEvent)
                key.key == Key.DirectionRight
            }
            // Left is read from the native Android key code turned into a Key, while right uses
            // key.key.
            1 -> {
                val key = (arg as KeyEvent)
                (key.key == Key.DirectionRight) || Key(key.nativeKeyEvent.keyCode) == Key.DirectionLeft
            }
            2 -> {
                val focusProperties = (arg as FocusProperties)
                // FocusRequester.Cancel stops focus from leaving downward. The branch then returns
                // Unit, since nothing is tested.
                focusProperties.down = FocusRequester.Cancel
                Unit
            }
            else -> {
                // This branch serves keyNotConsumed (id 3). It makes no cast, so any argument
                // returns false.
                false
            }
        }
    }
}
