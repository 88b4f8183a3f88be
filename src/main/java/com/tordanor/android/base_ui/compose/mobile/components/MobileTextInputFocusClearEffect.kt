/*
 * Runs as a suspend effect and checks both states once per run. When the keyboard is not Opened
 * and isFocused is true, focus is force-cleared; unlike MobileLoginFocusClearEffect, no
 * FocusRequester is held or freed.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.tordanor.android.base_ui.compose.common.Keyboard
import kotlinx.coroutines.CoroutineScope

class MobileTextInputFocusClearEffect(
    val manager: FocusManager,
    val keyboardState: State<Keyboard>,
    val isFocused: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    // Drops the focus once the keyboard is no longer open
    override suspend fun invoke(scope: CoroutineScope) {
        if (keyboardState.value != Keyboard.Opened && isFocused.value) {
            manager.clearFocus(true)
        }
    }
}
