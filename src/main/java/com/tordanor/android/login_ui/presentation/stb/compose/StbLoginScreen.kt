/*
 * Builds the set-top-box login screen in Compose. StbLoginScreen creates its controllers, focus
 * requesters and QR bitmap holder once, emits the background image, and provides the keyboard,
 * language and error controllers to descendants through composition locals. It then passes the
 * view model's current ui state to StbLoginContent, which picks the visible sections from the
 * state's type. StbLoginKeyboardComponent reads the keyboard controller from the composition
 * local, so it only sees the screen's own controller when it is composed under StbLoginScreen's
 * provider.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.DialogProperties
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.toBitmap
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import kotlin.reflect.KFunction

/**
 * Shows the on-screen keyboard as an overlay that fades in and out over 150 ms, driven by the
 * controller's show flag.
 */
@Composable
fun StbLoginKeyboardComponent() {
    val controller = LocalStbKeyboardController.current
    // The keyboard state is read once per composition and passed down to the keyboard content as a
    // plain value.
    val keyboardState = controller.keyboardState.value
    // Kept in remember so the same derived state object survives recompositions; its value alone
    // decides the overlay's visibility.
    val showState = remember { derivedStateOf { controller.showStateFlow.value } }
    // Remembered so StbKeyboardContent gets the same function instance on every recomposition;
    // calling it subscribes to the controller's show state.
    val showObserver = remember { { controller.subscribeOnKeyboardShowState() } }
    AnimatedVisibility(
        visible = showState.value,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(150)),
    ) {
        StbKeyboardContent(controller, keyboardState, showObserver)
    }
}

/**
 * Lays out a left-padded column plus a bottom-end back row. The state type selects what appears:
 * the logo always, the server block for SignInMain, Loading, ProfileChoose and ProfileCreateEdit,
 * and the QR block only for SignInMain. For example, LoginByCredentials shows the logo and the
 * credentials form, while ProfileChoose shows the logo, the server block and the back row.
 */
@Composable
private fun StbLoginContent(
    state: LoginScreenUiState,
    controller: CommonErrorController,
    keyboardController: StbKeyboardController,
    loginModel: StbLoginViewModel,
    onBack: () -> Unit,
    onyQrCodeLoginEnabled: Boolean,
    qrContentFocusRequest: FocusRequester,
    languageSelectRequest: FocusRequester,
    appColorState: Long,
    phoneQrRegisterQrBitmapState: MutableState<Bitmap?>,
) {
    val appDimens = getAppDimens()
    val appColors = getAppColors()
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(start = appDimens.value70dp)
                .fillMaxWidth(),
        ) {
            StbLoginLogoComponent(
                modifier = Modifier.align(Alignment.Start),
                state = state,
            )

            // Uses a 70 ms fade, shorter than the default transition used by the other sections.
            AnimatedVisibility(
                visible = state is LoginScreenUiState.SignInMain || state is LoginScreenUiState.Loading || state is LoginScreenUiState.ProfileChoose || state is LoginScreenUiState.ProfileCreateEdit,
                enter = fadeIn(animationSpec = tween(70)),
                exit = fadeOut(animationSpec = tween(70)),

                ) {
                StbServerComponent(state, controller, modifier = Modifier.align(Alignment.Start))
            }
            // The flag is read once in StbLoginScreen, so this branch is fixed for the screen's
            // lifetime; when it is false the QR block is never composed.
            if (onyQrCodeLoginEnabled) {
                AnimatedVisibility(
                    visible = state is LoginScreenUiState.SignInMain,
                    modifier = Modifier.align(Alignment.Start)
                        .requiredHeight(appDimens.value190dp),
                ) {
                    StbLoginQrCodeComponent(
                        modifier = Modifier.fillMaxSize(),
                        onLoginVMAction = loginModel::startLoginByQrCodeAction,
                        profilesState = { state is LoginScreenUiState.SignInMain },
                        phoneQrRegisterQrBitmapState = phoneQrRegisterQrBitmapState,
                        controller = controller,
                        qrContentFocusRequest = qrContentFocusRequest,
                        languageSelectRequest = languageSelectRequest,
                    )
                }
            }

            AnimatedVisibility(
                visible = state is LoginScreenUiState.LoginByCredentials,
            ) {
                // While the form fades out after the state changes, the cast yields null, so an
                // empty string is passed instead.
                StbLoginCredentialsComponent(
                    lastLogin = (state as? LoginScreenUiState.LoginByCredentials)?.lastLogin
                        ?: "",
                    keyboardController = keyboardController,
                    onBackAction = loginModel::backToSignInMainAction,
                    onLoginVMAction = loginModel::loginAction,
                )
            }
        }

        // Calls onBack as soon as the row or a child gains focus, not on a key press; this can
        // only happen while a profile state keeps the row visible.
        AnimatedVisibility(
            modifier = Modifier
                .padding(end = appDimens.value70dp, bottom = appDimens.value50dp)
                .align(Alignment.BottomEnd)
                .onFocusChanged { state -> if (state.hasFocus) onBack() },
            visible = state is LoginScreenUiState.ProfileCreateEdit || state is LoginScreenUiState.ProfileChoose,
        ) {
            Row(
                modifier = Modifier
                    .background(color = appColors.secondary.primary),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier.padding(horizontal = appDimens.value20dp),
                    painter = com.tordanor.android.base_core.domain.AppPainterProvider.imageBack(),
                    contentDescription = "logo",
                )
                BoxText(
                    text = LoginUI.login_profiles_title().lowercase(),
                    maxLines = 1,
                    style = appTypography().regularStyle.primary.bodyS,
                    modifier = Modifier
                        .padding(appDimens.value15dp),
                    contentAlignment = Alignment.Center,
                )
            }
        }
    }
}

@Composable
fun StbLoginScreen(loginViewModel: StbLoginViewModel, onBack: () -> Unit) {
    // Runs on every composition of the screen, so the nav bar stays hidden for as long as the
    // login screen is shown.
    LocalNavBarController.current.updateBarDefaultVisibility(false)
    // Reading value during composition makes the screen recompose whenever the view model
    // publishes a new state.
    val uiState = loginViewModel.uiState.value

    val appColorState = getAppColors().accent.tertiary.startColor
    val qrContentFocusRequest = remember { FocusRequester() }
    // The config flag is read once and cached for this screen.
    val onyQrCodeLoginEnabled = remember { AppConfigProvider.config.onyQrCodeLoginEnabled }
    val loginKeyboardController = remember { StbKeyboardController() }
    val languageController = remember { StbLanguageController() }
    val languageSelectRequest = remember { FocusRequester() }
    // The same error controller goes both to StbLoginContent directly and to descendants through
    // LocalCommonErrorController.
    val controller = remember { CommonErrorController() }
    // Holds the QR bitmap, starting as null; it is shared with the QR component so it survives
    // recompositions of that component.
    val phoneQrRegisterQrBitmapState = remember { mutableStateOf<Bitmap?>(null) }

    val backGroundRes = R.drawable.stb_login_background
    // The background is emitted before the provider block, so it comes first among the siblings in
    // the caller's layout.
    ImageCoilComponentWithCustomCrossFadeNew(Modifier.fillMaxSize(), LogoUrlDto(backGroundRes))

    CompositionLocalProvider(
        LocalStbKeyboardController provides loginKeyboardController,
        LocalStbLanguageController provides languageController,
        LocalCommonErrorController provides controller,
    ) {
        StbLoginContent(
            uiState,
            controller,
            loginKeyboardController,
            loginViewModel,
            onBack,
            onyQrCodeLoginEnabled,
            qrContentFocusRequest,
            languageSelectRequest,
            appColorState,
            phoneQrRegisterQrBitmapState
        )
    }
}
