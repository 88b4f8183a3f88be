/*
 * Composable pieces for the mobile player and the settings screen. The rewind overlay takes its
 * state from the shared mobile visibility controller and shows a left or right button with a fade,
 * restarting its side effect each time that state changes. The preview box builds a player handler
 * over the application's one-time player, ties the handler's lifetime to a disposable effect and
 * stacks an error overlay above the video. The username screen keeps input, error, button and
 * focus state locally, turns server errors from the model into messages and passes that state and
 * its callbacks to a shared content layout.
 */
package com.tordanor.android.base_ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.media_ui.compose.mobile.controllers.rememberedMobilePlayerHandler
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import kotlin.reflect.KFunction

@Composable
fun BoxScope.MobilePlayerOnScreenRewindButtons(
    playerStateHandler: MobilePlayerStateHandler,
    buttonSize: Dp,
    buttonOffset: Dp,
) {
    val mobileVisibleController = LocalMobileVisibleController.current

    // Remembered without keys, so the derived state stays bound to the controller read on first
    // composition. Readers are notified only when mobilePlayerRewindState returns a value unequal
    // to the previous one.
    val localVisibleState = remember {
        derivedStateOf { mobilePlayerRewindState(mobileVisibleController) }
    }
    val visibleController = LocalMobileVisibleController.current
    val rewindButtonsOverlayBackground = getAppColors().surface.opacityDark80

    // Keyed on the current visibility value, so each change cancels the running
    // rewindButtonsEffect and starts a new one with the latest state.
    LaunchedEffect(localVisibleState.value) {
        rewindButtonsEffect(playerStateHandler, visibleController, localVisibleState)
    }

    // The left button shows only for a ButtonsRewind state with isLeft true. Any other
    // VisibilityState hides both sides.
    val isVisibleL = localVisibleState.value is VisibilityState.ButtonsRewind &&
        (localVisibleState.value as VisibilityState.ButtonsRewind).isLeft

    // Fades in over 250 ms and out over 100 ms, so hiding is faster than showing.
    AnimatedVisibility(
        visible = isVisibleL,
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxSize(1f),
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(100)),
    ) {
        rewindButtonLeft(rewindButtonsOverlayBackground, buttonSize)
    }

    // Mirrors the left check: the right button shows only for ButtonsRewind with isLeft false.
    val isVisibleR = localVisibleState.value is VisibilityState.ButtonsRewind &&
        !(localVisibleState.value as VisibilityState.ButtonsRewind).isLeft

    AnimatedVisibility(
        visible = isVisibleR,
        modifier = Modifier
            .fillMaxSize(1f)
            .align(Alignment.CenterEnd),
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(100)),
    ) {
        rewindButtonRight(rewindButtonsOverlayBackground, buttonSize)
    }
}

@Composable
fun MobilePreviewVideoBox(
    playerItemStateFlow: KFunction<*>,
    modifier: Modifier = Modifier,
) {
    // Throws ClassCastException if the application is not ApplicationTordanor; the same holds for
    // the MediaEngineImpl cast below.
    val context = LocalContext.current.applicationContext as ApplicationTordanor

    val mediaEngine = context.provideMediaEngine() as MediaEngineImpl
    val player = mediaEngine.oneTimePlayer
    // A no-op content callback, remembered so the handler receives the same lambda instance on
    // every recomposition.
    val playerContent = remember<(Any?) -> Unit> { {} }

    val playerHandler = rememberedMobilePlayerHandler(
        player,
        playerItemStateFlow,
        playerContent,
        context.provideMediaEngine(),
        null,
    )

    // Keyed on Unit, so previewVideoBoxEffect runs once when the box enters composition. The
    // handler it returns runs when the box leaves.
    DisposableEffect(Unit) {
        previewVideoBoxEffect(playerHandler)
    }

    // Children draw in order, so the centered error component sits above the video.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        ComposeTordanorVideo(handler = playerHandler)
        MobilePlayerErrorComponent(Modifier.align(Alignment.Center), playerHandler, true)
    }
}

@Composable
fun MobileSettingsChangeUsername(
    model: SettingsUiModel,
    onAction: (Any) -> Unit,
    changeScreen: (Any) -> Unit,
) {
    // Rebuilt only when changeScreen changes.
    val onBack = remember(changeScreen) {
        mobileSettingsChangeUsernameOnBack(changeScreen)
    }

    // These holders are remembered without keys and last while the screen stays in composition.
    // They start with empty login text, the button enabled, no error and the submit button
    // unfocused.
    val loginState = remember {
        mutableStateOf("")
    }
    val buttonEnabledState = remember {
        mutableStateOf(true)
    }
    val errorState = remember {
        mutableStateOf<String?>(null)
    }
    val submitButtonFocusState = remember {
        mutableStateOf(false)
    }

    val bottomPadding = getBottomBarPadding()
    val translator = LocalAppLocalizator.current
    val symbolErrorVal = translator.translateStringRes(R.string.symbols_error)
    val localUsernameMaxLengthError = translator.translateStringRes(R.string.username_max_length_error)
    val localInputNotValidError = translator.translateStringRes(R.string.login_not_valid_username_message)
    val localContext = LocalContext.current
    // The maximum username length comes from an integer resource and goes to both the submit
    // handler and the content.
    val myUsername = localContext.resources.getInteger(R.integer.max_def_length)

    // The pair's second element is read as a SettingsError. A null pair or a null second element
    // means no error is shown.
    val internalError = (model.changeUsername?.second as SettingsError?)?.internalError

    // Show the server-side error for the last username change request
    if (internalError != null) {
        val localization: Context = LocalContext.current
        // This block runs during composition. While the model still carries the error, each
        // recomposition re-enables the button and writes the message again.
        buttonEnabledState.value = true
        when (internalError) {
            InternalErrorResult.SUBSCRIBER_USERNAME_NOT_UNIQUE -> errorState.value = localizator(localization.resources, R.string.username_unique_error)
            else -> errorState.value = localizator(localization.resources, R.string.something_went_wrong_and_call_error)
        }
    }

    // The keys cover the callback and every value read from resources or translation. The state
    // holders are remembered, so the same instances reach the handler without being keys.
    val onSubmitUsername = remember(
        onAction,
        myUsername,
        localUsernameMaxLengthError,
        symbolErrorVal,
        localInputNotValidError,
    ) {
        mobileSettingsChangeUsernameOnSubmit(
            buttonEnabledState,
            myUsername,
            localUsernameMaxLengthError,
            symbolErrorVal,
            localInputNotValidError,
            errorState,
            onAction,
        )
    }

    val isPortrait = isPortrait()

    val value278dp = getAppDimens().value278dp
    val value48dp = getAppDimens().value48dp
    // A fixed-size modifier built from app dimens and handed to the content.
    val modifier = Modifier
        .width(value278dp)
        .height(value48dp)

    // imePadding comes after verticalScroll, so the keyboard inset is added inside the scrolling
    // area and content can scroll above the soft keyboard.
    MobileScreenColumnLayout(
        modifier = Modifier
            .verticalScroll(state = rememberScrollState())
            .imePadding(),
    ) {
        mobileSettingsChangeUsernameContent(
            onBack,
            loginState,
            onSubmitUsername,
            myUsername,
            localUsernameMaxLengthError,
            symbolErrorVal,
            localInputNotValidError,
            buttonEnabledState,
            errorState,
            bottomPadding,
            isPortrait,
            submitButtonFocusState,
            modifier,
        )
    }
}
