/*
 * Two set-top-box screens. StbLoginPIDScreen keeps an error flag seeded from the incoming error
 * block, crossfades StbLoginPIDContent between its error and normal states, sends remote back
 * presses through a handler that clears the error first, and pushes the typed PID to the shared
 * keyboard controller. StbPartnersScreen creates one UiUpdater, assigns it to the view model and
 * provides the same instance to the content through LocalUiUpdater.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import kotlin.reflect.KFunction

@Composable
fun StbLoginPIDScreen(
    onActionFunc: KFunction<Unit>, clickAction: (AppAction, String) -> Unit, backAction: () -> Unit,
    block: LoginStateErrorBlock?
) {
    val context = LocalContext.current
    val stbKeyboardController = LocalStbKeyboardController.current

    // The error shows at first only when a block is passed. remember has no key, so a later change
    // of block does not reset this flag.
    val loginErrorState = remember {
        mutableStateOf(block != null)
    }

    // This runs on every recomposition, so the language button hides while the error is shown and
    // returns once the flag is cleared.
    LocalStbLanguageController.current.updateLanguageButtonVisibility(
        !loginErrorState.value
    )

    // Back closes the error block first; otherwise the screen's back action runs
    val backHandler = remember(backAction) {
        {
            if (loginErrorState.value) {
                loginErrorState.value = false
            } else {
                backAction()
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(backHandler),
        contentAlignment = Alignment.TopStart
    ) {

        val isKeyboardVisible by remember { derivedStateOf { stbKeyboardController.isVisible } }

        // This string is the typed PID. Content edits it as keyboardValue, and every recomposition
        // reports it to the keyboard controller as a PID field.
        val loginContentKeyboardVisibleState = remember { mutableStateOf("") }
        stbKeyboardController.updateFieldData(loginContentKeyboardVisibleState.value, KeyboardFieldType.PID)

        val focusRequesterTextTop = remember { FocusRequester() }
        val focusRequesterTextError = remember { FocusRequester() }

        // The content uses this to dismiss the error. It has the same effect as a back press while
        // the error is shown.
        val callBackLoginError = remember { { loginErrorState.value = false } }

        val blackListConfiguredState = remember { mutableStateOf(false) }

        // Content reports whether the input is blacklisted through this lambda. The result is
        // passed back down as blackListConfiguredState.
        val blackListConfigurator = remember {
            { isBlackListed: Boolean -> blackListConfiguredState.value = isBlackListed }
        }

        val keyBoardVisibleAction = remember { { stbKeyboardController.showKeyboard() } }

        // The fade lasts 150 ms. Only the error branch receives block, so the content gets null
        // once the error is dismissed.
        Crossfade(targetState = loginErrorState.value, animationSpec = tween(150), label = "") { isErrorShown ->
            StbLoginPIDContent(
                block = if (isErrorShown) block else null,
                onActionFunc =
                    onActionFunc,
                callBackLoginError = callBackLoginError,
                focusRequesterTextTop = focusRequesterTextTop,
                focusRequesterTextError = focusRequesterTextError,
                loginContentKeyboardVisibleState = isKeyboardVisible,
                keyboardValue = loginContentKeyboardVisibleState,
                keyboardAction = keyBoardVisibleAction,
                blackListConfigurator = blackListConfigurator,
                blackListConfiguredState = blackListConfiguredState,
                clickAction = clickAction,
                context = context,
            )
        }

    }
}

@Composable
fun StbPartnersScreen(viewModel: StbPartnersProductViewModel) {
    val updater = remember { UiUpdater() }
    // The view model gets the updater once, on entering composition. Nothing is undone on dispose.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = updater
        onDispose { }
    }
    // Descendants read the same updater instance that the view model holds.
    CompositionLocalProvider(LocalUiUpdater.provides(updater)) {
        StbPartnersContent(viewModel)
    }
}
