/*
 * Shows the set-top-box login keyboard, fading in and out over 150 ms, and is driven entirely by
 * the keyboard controller from LocalStbKeyboardController. Visibility comes from a derived state
 * built on StbKeyboardVisible, while the content receives the current keyboard state and a
 * remembered callback that calls StbKeyboardHide.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.StbKeyboardHide
import com.tordanor.android.base_ui.compose.stb.keyboard.StbKeyboardVisible
import com.tordanor.android.base_ui.compose.stb.keyboard.StbLoginKeyboardContent

@Composable
fun StbLoginKeyboardComponent() {
    val keyboardController = LocalStbKeyboardController.current
    // Reading .value here subscribes this composable, so every keyboard state change recomposes
    // it.
    val keyboardState = keyboardController.keyboardState.value
    // derivedStateOf re-runs StbKeyboardVisible only when snapshot state it reads changes, and
    // notifies readers only when the resulting Boolean differs.
    val keyboardVisibleState = remember {
        derivedStateOf { StbKeyboardVisible(keyboardController) }
    }
    // Remembered so the same lambda instance reaches the content on each recomposition.
    val onClickFunc = remember { { StbKeyboardHide(keyboardController) } }

    AnimatedVisibility(
        visible = keyboardVisibleState.value,
        enter = fadeIn(tween(150)),
        exit = fadeOut(tween(150)),
    ) {
        // The content gets the keyboard state read during this recomposition, not a live
        // reference.
        StbLoginKeyboardContent(keyboardController, keyboardState, onClickFunc)
    }
}
