package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.StbKeyboardHide
import com.tordanor.android.base_ui.compose.stb.keyboard.StbKeyboardVisible
import com.tordanor.android.base_ui.compose.stb.keyboard.StbLoginKeyboardContent
import kotlin.reflect.KFunction1

/**
 * Shows the on-screen keyboard over the settings content with a 150 ms fade in and out.
 */
@Composable
fun StbSettingsKeyboardComponent(onActionFunc: KFunction1<Action, Unit>) {
    val stbKeyboardController: StbKeyboardController = LocalStbKeyboardController.current
    // This snapshot is taken once per composition, and the keyboard below is set up from it.
    val keyBoardState = stbKeyboardController.keyboardState.value
    // Remembered once, so the visibility follows whatever StbKeyboardVisible reads and recomposes only
    // when the Boolean result changes.
    val isVisibilityController = remember { derivedStateOf { StbKeyboardVisible(stbKeyboardController) } }

    AnimatedVisibility(
        visible = isVisibilityController.value,
        exit = fadeOut(animationSpec = tween(durationMillis = 150)),
        enter = fadeIn(animationSpec = tween(durationMillis = 150)),
        modifier = Modifier,
        content = {
            StbLoginKeyboardContent(stbKeyboardController, keyBoardState) { StbKeyboardHide(stbKeyboardController) }
        },
    )
}
