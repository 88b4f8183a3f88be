/*
 * A suspend (CoroutineScope) -> Unit block, the shape LaunchedEffect takes, that reads the
 * keyboard state and focus flag only when it runs. If the field still holds focus while the
 * keyboard is not open, it drops focus and then calls hideBars.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.tordanor.android.base_ui.compose.common.Keyboard
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope

class MobilePlayerFakeTextFieldClearFocus(private val manager: FocusManager, private val hideBars: Function0<Unit>, private val keyboardState: State<Keyboard>, private val isFocused: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {

    // Drops focus from the field once the keyboard is no longer open
    override suspend fun invoke(scope: CoroutineScope) {
        if (keyboardState.value != Keyboard.Opened && isFocused.value) {
            manager.clearFocus(true)
            hideBars.invoke()
        }
    }
}
