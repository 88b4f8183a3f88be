/*
 * Sets the semantics test tag of a keyboard key from the string form of its KeyboardAction, so UI
 * tests can find the node.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

import com.tordanor.android.base_core.qa.TestTags

class KeyboardTestTagLambda(private val action: KeyboardAction, private val n: Int) :
    Function1<SemanticsPropertyReceiver, Unit> {
    operator override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Every value of n produces the same tag, so n does not change the result.
        if (n == 0) {
            receiver.testTag = TestTags.getKeyboardTestTag(action.toString())
        } else {
            if (n != 1) {
                receiver.testTag = TestTags.getKeyboardTestTag(action.toString())
            } else {
                receiver.testTag = TestTags.getKeyboardTestTag(action.toString())
            }
        }
    }
}
