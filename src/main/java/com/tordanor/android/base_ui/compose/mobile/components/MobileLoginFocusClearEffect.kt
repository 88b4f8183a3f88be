/*
 * Runs as the body of a suspend effect and checks both states once per run. Only when the keyboard
 * is not Opened while isFocused is true does it force-clear focus and then free the focus held by
 * its focusRequester.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.Keyboard
import kotlinx.coroutines.CoroutineScope

class MobileLoginFocusClearEffect(
    val manager: FocusManager,
    val focusRequester: FocusRequester,
    val keyboardState: State<Keyboard>,
    val isFocused: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    // Drops the focus once the keyboard is no longer open
    override suspend fun invoke(scope: CoroutineScope) {
        if (keyboardState.value != Keyboard.Opened && isFocused.value) {
            manager.clearFocus(true)
            focusRequester.freeFocus()
        }
    }
}
