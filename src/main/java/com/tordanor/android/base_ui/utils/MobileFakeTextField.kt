package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.base_ui.compose.common.keyboardAsState

@Composable
fun MobileFakeTextField(onValue: () -> String, onChange: (String) -> Unit, requester: FocusRequester) {

    val keyboard by keyboardAsState()
    val focused = remember {
        mutableStateOf(true)
    }
    // The field is 1dp and fully transparent, so it only receives numeric keyboard input while
    // staying unseen. The requester reaches the field's own focus target: a focusable() before it
    // took the focus in its place, and no keyboard input came.
    TextField(
        value = onValue(),
        onValueChange = { onChange(it) },
        modifier = Modifier
            .size(1.dp)
            .alpha(0f)
            .onFocusEvent {
                focused.value = it.hasFocus
            }
            .focusRequester(requester),

        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.None,
        ),
    )

    val focusManager = LocalFocusManager.current
    // When the soft keyboard closes, focus is cleared so the hidden field stops holding input
    // focus.
    LaunchedEffect(keyboard) {
        if (keyboard == Keyboard.Closed) {
            focused.value = false
            focusManager.clearFocus()
        }
    }

    // Because the key is Unit, focus is requested only on first composition, which lets the field
    // receive the keyboard's input.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
}
