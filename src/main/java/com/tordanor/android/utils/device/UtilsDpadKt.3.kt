/*
 * Compose screens for set-top boxes: a live events player and a change password form. The player
 * keeps its own state holding the selected live event, which an effect syncs from uiState. It
 * builds remembered slot lambdas for StbPlayerDefault and shows the player only while that state
 * is non-null. The password screen keeps both fields' text in local state and reruns validation
 * through submitListener on every keyboard edit. It crossfades between an error view and the form
 * depending on inputError, which starts true when an error block is given.
 */
package com.tordanor.android.utils.device

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.DomainRequestEvent
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.StbPlayerDefault
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPlayerUiState
import com.tordanor.android.push.NotificationUtils
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

@Composable
fun StbLiveEventsPlayer(
    uiState: StbLiveEventsPlayerUiState.Content,
    onAction: KFunction1<DomainRequestEvent, Unit>,
    mediaObjectStateFlow: KFunction0<StateFlow<*>>,
) {
    val stbPLayerExtendedStateController = NotificationUtils.rememberStbPLayerExtendedStateController()
    // Seeded from uiState.selectedItem on first composition. The effect below keeps it current
    // when the selection changes, so lambdas that read this state see updates without being
    // rebuilt.
    val currentActiveItemState = remember { mutableStateOf<LiveEvent?>(value = uiState.selectedItem) }

    LaunchedEffect(uiState.selectedItem) {
        currentActiveItemState.value = uiState.selectedItem
    }

    val context = LocalContext.current
    // Remembered without keys, but it reads the item through currentActiveItemState rather than a
    // captured value, so it always shows the current selection; playData below works the same way.
    val playerInfoContent: @Composable (Modifier, Boolean) -> Unit = remember {
        { modifier, isExpanded -> PlayerInfoContent(context, currentActiveItemState, modifier, isExpanded) }
    }

    val dialogManager = com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager.current
    // Remembered without keys, so it keeps the dialogManager and onAction captured on first
    // composition.
    val playClick: (LiveEvent) -> Unit = remember { { liveEvent -> playClickAction(liveEvent, dialogManager, onAction) } }

    // Keyed on uiState, so the playlist here and mediaActionHandler below are rebuilt with each
    // new content state and never act on a stale one.
    val playLisContent: @Composable (Modifier) -> Unit = remember(uiState) { { modifier -> PlaylistContent(uiState, playClick, modifier) } }

    val buttonsFocusRequester = remember { FocusRequester() }

    val additionalButtons: @Composable (Modifier) -> Unit = remember { { modifier -> AdditionalButtons(buttonsFocusRequester, modifier) } }

    val playData: @Composable (Modifier, Boolean) -> Unit = remember {
        { modifier, isExpanded -> ExtendedContent(context, currentActiveItemState, modifier, isExpanded) }
    }

    val mediaActionHandler: (DomainRequestEvent) -> Unit = remember(uiState) { { event -> handleMediaAction(event, uiState, onAction) } }

    val playerFocusRequester = remember { FocusRequester() }

    // When no event is selected, nothing is composed for the player.
    if (currentActiveItemState.value != null) {
        val playerFocusChange: (Boolean) -> Unit = remember {
            { hasFocus -> changePlayerFocus(hasFocus, stbPLayerExtendedStateController, buttonsFocusRequester) }
        }
        StbPlayerDefault(additionalButtons, playerInfoContent, playLisContent, playData, stbPLayerExtendedStateController, mediaObjectStateFlow, mediaActionHandler, playerFocusRequester, playerFocusChange)
    }

}



@Composable
fun StbLoginChangePasswordScreen(onActionFunc: KFunction1<DomainRequestEvent, Unit>, block: LoginStateErrorBlock?) {

    val keyboardController = com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController.current
    val showKeyboard = remember { mutableStateOf(false) }

    // Keyed on onActionFunc, so the back handler always routes the press to the current action
    // function.
    val backClick: () -> Unit = remember(onActionFunc) { { backAction(onActionFunc) } }
    BackHandler(onBack = backClick)
    val passMatcher = getPassMatcher()

    // Starts in the error view when a block is passed. The remote input handler and tryAgainAction
    // both reset it to false, which switches the crossfade back to the form.
    val inputError = remember { mutableStateOf(block != null) }
    Box(modifier = Modifier
        .fillMaxSize()
        .remoteInputHandler(remember { { inputError.value = false } }),
        contentAlignment = Alignment.TopStart) {

        val newPasswordText = remember { mutableStateOf("") }
        val confirmPasswordText = remember { mutableStateOf("") }

        val newPasswordFocusRequester = remember { FocusRequester() }
        val confirmPasswordFocusRequester = remember { FocusRequester() }
        val submitButtonFocusRequester = remember { FocusRequester() }

        val tryAgainAction: () -> Unit = remember { { inputError.value = false } }

        // All three start false because both texts are empty on first composition; submitListener
        // keeps them updated afterwards.
        val newPassCorrect = remember { mutableStateOf(newPasswordText.value.isNotEmpty() && passMatcher.matcher(newPasswordText.value).matches()) }
        val newConfirmMatch = remember { mutableStateOf((confirmPasswordText.value.isNotEmpty() && confirmPasswordText.value == newPasswordText.value)) }
        val submitEnabled = remember { mutableStateOf((newPassCorrect.value && newConfirmMatch.value && newPasswordText.value.isNotEmpty() && confirmPasswordText.value.isNotEmpty()) && !showKeyboard.value) }
        val isKeyboardVisible = remember { derivedStateOf { keyboardController.isVisible } }
        val showKeyboardAction: (String, (String) -> Unit, () -> Unit) -> Unit = remember {
            { text, onTextChange, onDone -> keyboardController.show(text, onTextChange, onDone) }
        }

        // Recomputes the field checks and the submit button state from the current input
        val submitListener: () -> Unit = remember {
            {
                newPassCorrect.value = newPasswordText.value.isNotEmpty() && passMatcher.matcher(newPasswordText.value).matches()
                newConfirmMatch.value = confirmPasswordText.value.isNotEmpty() && confirmPasswordText.value == newPasswordText.value
                // Reads the two values assigned just above, so these assignments must stay in this
                // order. Submit is also enabled only while showKeyboard is false.
                submitEnabled.value = newPassCorrect.value && newConfirmMatch.value && newPasswordText.value.isNotEmpty() && confirmPasswordText.value.isNotEmpty() && !showKeyboard.value
            }
        }
        // Opens the keyboard on the current text. Each edit stores the text and reruns
        // submitListener, and on done the keyboard hides and focus moves to the given requester.
        // Editing the new password also rechecks the confirmation: with both fields at "abc",
        // changing the new one to "abcd" makes newConfirmMatch false.
        val newPasswordTextFiledClickListener: (FocusRequester) -> Unit = remember {
            { nextFocusRequester ->
                showKeyboardAction(newPasswordText.value, { text ->
                    newPasswordText.value = text
                    submitListener()
                }) {
                    keyboardController.hide()
                    nextFocusRequester.requestFocus()
                }
            }
        }
        // Mirrors the listener above for the confirmation field, so edits here revalidate against
        // the current new password.
        val confirmPasswordTextFiledClickListener: (FocusRequester) -> Unit = remember {
            { nextFocusRequester ->
                showKeyboardAction(confirmPasswordText.value, { text ->
                    confirmPasswordText.value = text
                    submitListener()
                }) {
                    keyboardController.hide()
                    nextFocusRequester.requestFocus()
                }
            }
        }

        // Fades over 150 ms between the error view (true) and the form (false). The same states
        // and listeners are passed to both, so input survives the switch.
        Crossfade(targetState = inputError.value, animationSpec = tween(150), label = "") { isError ->
            LoginChangePasswordContent(isError, block, onActionFunc, tryAgainAction, newPasswordFocusRequester, confirmPasswordFocusRequester, submitButtonFocusRequester, isKeyboardVisible, keyboardController, submitListener, newPasswordText, confirmPasswordText, newPassCorrect, newConfirmMatch, submitEnabled, newPasswordTextFiledClickListener, confirmPasswordTextFiledClickListener)
        }

    }

}
