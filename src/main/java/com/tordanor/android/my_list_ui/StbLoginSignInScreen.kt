/*
 * Holds the login and password text, their validity flags and four focus requesters, and hands
 * them with the callbacks to StbLoginSignInContent inside a Crossfade keyed on whether the error
 * view is open. Field clicks go through showKeyboardAction, which pushes the field's text into the
 * shared keyboard controller, records the focus target in FocusReporter, and opens the full
 * keyboard only while it is hidden. Each field click then sets a pop-up placement from half the
 * screen width and a quarter of its height. Remote back input and the try-again action both flip
 * the error flag, and both read or write FocusReporter fields as state shared with the content.
 */
package com.tordanor.android.my_list_ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.stb.PopUpScreenConfiguration
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.login_ui.presentation.stb.compose.FocusItemSelector
import com.tordanor.android.login_ui.presentation.stb.compose.FocusReporter
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginSignInContent
import com.tordanor.android.utils.device.getPassMatcher
import com.net11tvplayer.android.R
import java.util.regex.Pattern
import kotlin.math.roundToInt
import kotlin.reflect.KFunction

// STB login sign-in screen: wires the on-screen keyboard, focus requesters and
// username/password validation state, and cross-fades between the error and sign-in views.
@Composable
fun StbLoginSignInScreen(
    submitClick: (String, String, String) -> Unit,
    backAction: () -> Unit,
    errorBlock: LoginStateErrorBlock?,
    onActionFunc: KFunction<Unit>
) {
    BackHandler(onBack = { backAction() })

    val passPatern = getPassMatcher()
    // Matches one or more ASCII letters, digits, whitespace or the listed symbols, so an empty
    // string never matches.
    val loginPatern = Pattern.compile("^[a-zA-Z-0-9+#\$_\\-&*!?.\\s]+$")
    val context = LocalContext.current
    // Seeded from whether an error block was passed in, again each time another error block comes.
    val openLoginError = remember(errorBlock) { mutableStateOf(errorBlock != null) }

    val languageController = LocalStbLanguageController.current
    // Runs on every recomposition: the language button is visible only while the error view is
    // closed.
    languageController.updateLanguageButtonVisibility(openLoginError.value.not())

    val controller = LocalStbKeyboardController.current

    Box(contentAlignment = Alignment.TopStart, modifier = Modifier
        .fillMaxSize()
        // Back toggles an open error view; with none open it goes on to the BackHandler above.
        .remoteInputHandler(if (openLoginError.value) { { remoteInputClickAction(openLoginError) } } else null)) {
        val tempLogin = remember { mutableStateOf("") }
        // Pushes the current login text into the controller on each recomposition, so the keyboard
        // field keeps in step with this state.
        controller.updateFieldData(tempLogin.value, KeyboardFieldType.Login)

        val tempPassword = remember { mutableStateOf("") }
        controller.updateFieldData(tempPassword.value, KeyboardFieldType.Password)

        // Remembered so the same requesters survive recomposition and the content can move focus
        // between the error button, the fields and an empty target.
        val emptyFocusRequester = remember { FocusRequester() }
        val errorBtnFocusRequester = remember { FocusRequester() }
        val usernameFocusRequester = remember { FocusRequester() }
        val passwordFocusRequester = remember { FocusRequester() }

        val tryAgainAction = {
            tryAgainClickAction(openLoginError)
        }

        // derivedStateOf re-evaluates when the state it reads changes, and here it reads only
        // controller.keyboardState.value.
        val isKeyboardVisible by remember {
            derivedStateOf {
                keyboardVisibleState(controller)
            }
        }
        // Shared by both field-click handlers so each one opens the keyboard in the same way.
        val showKeyboard: (String, KeyboardFieldType, FocusItemSelector) -> Unit = { text, fieldType, itemSelector ->
            showKeyboardAction(controller, text, fieldType, itemSelector)
        }

        val onUsernameFieldClick: (IntSize) -> Unit = { screenSize ->
            usernameFieldClickAction(controller, showKeyboard, tempLogin, screenSize)
        }

        val onPasswordFieldClick: (IntSize) -> Unit = { screenSize ->
            passwordFieldClickAction(controller, showKeyboard, tempPassword, screenSize)
        }

        // Computed once from the initial empty text, so both flags start false; later changes must
        // come from the content, which receives these MutableStates.
        val isEmailValid = remember { mutableStateOf(tempLogin.value.isNotEmpty() && loginPatern.matcher(tempLogin.value).matches()) }
        val isPassValid = remember { mutableStateOf(tempPassword.value.isNotEmpty() && passPatern.matcher(tempPassword.value).matches()) }

        // Fades over 150 ms between the error and sign-in states, and the lambda receives the
        // state being drawn, so during a fade the content can be composed for both values.
        Crossfade(
            targetState = openLoginError.value,
            animationSpec = tween(150),
            label = ""
        ) { showError ->
            StbLoginSignInContent(
                showError,
                errorBlock,
                onActionFunc,
                backAction,
                tryAgainAction,
                emptyFocusRequester,
                errorBtnFocusRequester,
                usernameFocusRequester,
                passwordFocusRequester,
                isKeyboardVisible,
                controller,
                tempLogin,
                tempPassword,
                isEmailValid,
                isPassValid,
                onUsernameFieldClick,
                onPasswordFieldClick,
                submitClick,
                context
            )
        }
    }
}

private fun tryAgainClickAction(
    openLoginError: MutableState<Boolean>
) {
    // Toggles instead of setting a fixed value, so pressing it while the error view is open closes
    // it.
    openLoginError.value = openLoginError.value.not()
    FocusReporter.isFocusCatching = true
}

private fun showKeyboardAction(
    controller: StbKeyboardController,
    text: String,
    fieldType: KeyboardFieldType,
    itemSelector: FocusItemSelector
) {
    controller.updateFieldData(text, fieldType)
    FocusReporter.itemSelector = itemSelector
    // When the keyboard is already showing, only the field data and focus selector change and the
    // keyboard is not set up again.
    if (!controller.keyboardState.value.isVisible) {
        // The same string resource is passed for both label arguments of setupAndShowKeyboard.
        val label = if (fieldType == KeyboardFieldType.Password) R.string.password else R.string.username
        controller.setupAndShowKeyboard(KeyboardType.FULL, fieldType, label, label)
    }
}

private fun keyboardVisibleState(
    controller: StbKeyboardController
): Boolean {
    return controller.keyboardState.value.isVisible
}

private fun usernameFieldClickAction(
    controller: StbKeyboardController,
    showKeyboard: (String, KeyboardFieldType, FocusItemSelector) -> Unit,
    tempLogin: MutableState<String>,
    screenSize: IntSize
) {
    // For a 1920x1080 screen this gives 960 and 270 as the pop-up configuration values.
    val topWidth = (screenSize.width * 0.5).roundToInt()
    val topHeight = (screenSize.height * 0.25).roundToInt()
    showKeyboard(tempLogin.value, KeyboardFieldType.Login, FocusItemSelector.KEYBOARD_LOGIN)
    controller.setPopUpScreenConfiguration(
        PopUpScreenConfiguration.MoveHorizontal45Deg(topWidth, topHeight)
    )
}

private fun passwordFieldClickAction(
    controller: StbKeyboardController,
    showKeyboard: (String, KeyboardFieldType, FocusItemSelector) -> Unit,
    tempPassword: MutableState<String>,
    screenSize: IntSize
) {
    val topWidth = (screenSize.width * 0.5).roundToInt()
    val topHeight = (screenSize.height * 0.25).roundToInt()

    // Same flow as the username click, but with the password field type, the password selector and
    // a vertical instead of a horizontal pop-up move.
    showKeyboard(tempPassword.value, KeyboardFieldType.Password, FocusItemSelector.KEYBOARD_PASSWORD)
    controller.setPopUpScreenConfiguration(
        PopUpScreenConfiguration.MoveVertical45Deg(topWidth, topHeight)
    )
}

private fun remoteInputClickAction(
    openLoginError: MutableState<Boolean>
) {
    // With focus already on the error item, back toggles the error view; otherwise, while it is
    // open, back first moves the selector to the error item, so one press refocuses and a second
    // press closes it.
    if (FocusReporter.itemSelector == FocusItemSelector.LOGIN_ERROR) {
        openLoginError.value = openLoginError.value.not()
    } else {
        if (openLoginError.value) FocusReporter.itemSelector = FocusItemSelector.LOGIN_ERROR
    }
}
