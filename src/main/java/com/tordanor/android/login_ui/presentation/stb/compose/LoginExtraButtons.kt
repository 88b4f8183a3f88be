/*
 * Builds the row of extra login buttons (a Horeca login button and a language selector) on the
 * set-top-box login screen, and routes the system back key. The composable gets a
 * LoginExtraButtonsState from provideLoginExtraButtons. It rebuilds that state one frame after the
 * language controller state or the login UI state changes, passing the previous state in. When no
 * button is marked default, it raises a short cancel request that is handed to every Indication.
 * Back presses go either to LoginAction.BackAction or to onBack, depending on the current UI
 * state.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.getAppDimens

import java.util.Locale

import kotlin.reflect.KFunction1

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

@Composable
fun StbLoginExtraButtonsPanel(
    modifier: Modifier,
    langRequester: FocusRequester,
    extraButtonsContainerRequester: FocusRequester,
    currentState: LoginScreenUiState,
    onAction: KFunction1<LoginAction, Unit>,
    onBack: () -> Unit,
) {
    val languageControllerProvider = LocalStbLanguageController.current
    val appLocalizator = LocalAppLocalizator.current
    val appDimens = getAppDimens()

    // Remembered with no keys, so it keeps the first onAction and onBack it captured; the UI state
    // is passed in at call time instead. Provider and LoginByPinCode send BackAction only when
    // their state allows a back button, and otherwise leave through onBack.
    val onBackButtonClick: (LoginScreenUiState) -> Unit = remember {
        { uiState: LoginScreenUiState ->
            when (uiState) {
                is LoginScreenUiState.Provider -> if (uiState.state.showBackButton) onAction(LoginAction.BackAction) else onBack()
                is LoginScreenUiState.LoginByPinCode -> if (uiState.state.isBackButtonEnable) onAction(LoginAction.BackAction) else onBack()
                is LoginScreenUiState.LoginByQr -> {
                    // For QR login, BackAction is sent only when onyQrCodeLoginEnabled is false
                    // and isNoraGo is true; any other combination calls onBack.
                    if (AppConfigProvider.config.onyQrCodeLoginEnabled || !AppConfigProvider.config.isNoraGo) {
                        onBack()
                    } else {
                        onAction(LoginAction.BackAction)
                    }
                }

                else -> onAction(LoginAction.BackAction)
            }
        }
    }

    // Built at once with a null oldState, so the first composition already has its buttons and
    // isFullBlock before the effect below runs.
    val extraButtonsState = remember {
        mutableStateOf(
            provideLoginExtraButtons(
                currentState,
                langRequester,
                languageControllerProvider.languageControllerState.value.isLangButtonVisible,
                languageControllerProvider,
                languageControllerProvider.languageControllerState.value.isLangPanelVisible,
                appLocalizator,
                onAction = onAction,
                appDimens = appDimens,
                null,
            ),
        )
    }
    val isCancelReq = remember { mutableStateOf(false) }

    // Restarts whenever the language state value or currentState changes, which cancels a pending
    // rebuild; awaitFrame pushes the rebuild to the next frame.
    LaunchedEffect(languageControllerProvider.languageControllerState.value, currentState) {
        // wait for the next frame
        awaitFrame()
        // Passing oldState lets the earlier isLangPanelActive keep the language button as the
        // default.
        extraButtonsState.value = provideLoginExtraButtons(
            currentState,
            langRequester,
            languageControllerProvider.languageControllerState.value.isLangButtonVisible,
            languageControllerProvider,
            languageControllerProvider.languageControllerState.value.isLangPanelVisible,
            appLocalizator,
            onAction = onAction,
            appDimens = appDimens,
            oldState = extraButtonsState.value,
        )
        // The list always holds the language button, so this is true exactly when neither button
        // is default.
        if (extraButtonsState.value.extraButtons.all { !it.isDefault }) {
            isCancelReq.value = true
        }
    }

    // resets the cancel request shortly after it was raised
    LaunchedEffect(key1 = isCancelReq.value) {
        // The effect also runs when the flag drops back to false; returning here means only a
        // raised request starts the timer.
        if (!isCancelReq.value) return@LaunchedEffect
        // wait for the next frame
        awaitFrame()
        // The request stays raised for one frame plus 100 ms, then clearing it restarts this
        // effect, which returns at once.
        delay(100)
        isCancelReq.value = false
    }

    // Returning here also skips the BackHandler registration at the end, so in a full-block state
    // this panel does not handle back presses.
    if (extraButtonsState.value.isFullBlock) return

    val currentExtraButtons = extraButtonsState.value.extraButtons

    // The container requester is attached before the caller's modifier, so it targets this Row.
    Row(
        modifier = Modifier
            .focusRequester(extraButtonsContainerRequester)
            .then(modifier)
            .padding(top = appDimens.value45dp, end = appDimens.value168dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top,
    ) {
        // Every button except the last gets 20dp of end spacing; with two buttons, the first is
        // padded 20dp and the language button 0.
        currentExtraButtons.forEachIndexed { index, extraButton ->
            AnimatedVisibility(
                visible = extraButton.isEnable,
                modifier = Modifier
                    .padding(
                        end = if (index == currentExtraButtons.lastIndex) 0.dp else appDimens.value20dp,
                    ),
                enter = fadeIn(animationSpec = tween(75)),
                exit = fadeOut(animationSpec = tween(75)),
            ) {
                Indication(
                    textInfo = extraButton.title,
                    onClick = extraButton.onClick,
                    isDefault = extraButton.isDefault,
                    isCancelReq = isCancelReq.value,
                    focusRequester = extraButton.requester,
                    isAppLogo = false,
                    minWidth = extraButton.minWidth,
                )
            }
        }
    }
    // Re-created per currentState, so a back press always sees the latest state.
    val onBackHandler = remember(currentState) {
        {
            onBackButtonClick(currentState)
            Unit
        }
    }
    BackHandler(onBack = onBackHandler)
}

/**
 * Pure builder: the Horeca button, when configured, comes first and the language button always
 * comes last. isFullBlock is true for Loading, for CreateProfile unless it is also a
 * ChooseProfile, and for TOA.
 */
fun provideLoginExtraButtons(
    state: LoginScreenUiState,
    langRequester: FocusRequester,
    isLangButtonVisible: Boolean,
    languageController: StbLanguageController,
    isLangPanelVisible: Boolean,
    appLocalizator: AppLocalizator,
    onAction: KFunction1<LoginAction, Unit>,
    appDimens: AppDimens,
    oldState: LoginExtraButtonsState?,
): LoginExtraButtonsState {
    val showHorecaButton = AppConfigProvider.config.isHorecaLoginEnable
    val result = arrayListOf<LoginExtraButton>()

    if (showHorecaButton) {
        // The title comes from the customization CTA for the selected language code and falls back
        // to the localized string when the params or the entry are missing.
        val ctaLang = AppConfigProvider.config.loginCustomizationParams
            ?.getCtaByLang(AppConfigProvider.config.selectedLanguageLocale.language)
        // Shown only on the QR login screen while the language panel is closed; it has no focus
        // requester and is never default.
        result.add(
            LoginExtraButton(
                onClick = { onAction(LoginAction.OnLoginByHorecaClick) },
                title = ctaLang?.horecaLogin
                    ?: appLocalizator.engine.translateById(R.string.horeca_login),
                isEnable = state is LoginScreenUiState.LoginByQr && !isLangPanelVisible,
                requester = null,
                minWidth = appDimens.value249dp,
                isDefault = false,
            ),
        )
    }

    // Emits a copy of the controller state that opens the panel, hides the button and asks for
    // default focus.
    val selectLanguageClick: () -> Unit = {
        languageController.languageControllerMutableState.tryEmit(
            languageController.languageControllerState.value.copy(
                isLangPanelVisible = true,
                isLangButtonVisible = false,
                isNeedDefaultFocus = true,
            ),
        )
    }

    // Title-cases the first letter of the locale's display name using the default locale, for
    // example "english" becomes "English"; an empty name stays empty.
    val chooseLangTitle = AppConfigProvider.config.selectedLanguageLocale.displayLanguage.let { language ->
        if (language.isEmpty()) {
            language
        } else {
            language.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        }
    }

    // The button shows only while the panel is closed and the controller marks it visible.
    val isLangButtonEnable = !isLangPanelVisible && isLangButtonVisible
    var isLangButtonActive = state is LoginScreenUiState.LoginByQr &&
            state.state.loginStateErrorBlock == null &&
            AppConfigProvider.config.onyQrCodeLoginEnabled

    // A panel that was open in the previous state keeps the button default, whatever the login
    // state is.
    if (oldState?.isLangPanelActive == true) isLangButtonActive = true
    // It is default only while isNeedDefaultFocus is set; for example, with the previous panel
    // active but isNeedDefaultFocus false, the result is false.
    isLangButtonActive = isLangButtonActive && languageController.languageControllerState.value.isNeedDefaultFocus

    result.add(
        LoginExtraButton(
            onClick = selectLanguageClick,
            title = chooseLangTitle,
            isEnable = isLangButtonEnable,
            requester = langRequester,
            minWidth = appDimens.value167dp,
            isDefault = isLangButtonActive,
        ),
    )

    // isLangPanelActive records the current panel visibility, and the next call reads it as
    // oldState.
    return LoginExtraButtonsState(
        isLangPanelActive = isLangPanelVisible,
        extraButtons = result,
        isFullBlock = state is LoginScreenUiState.Loading ||
                (state is LoginScreenUiState.CreateProfile && state !is LoginScreenUiState.ChooseProfile) ||
                state is LoginScreenUiState.TOA,
    )
}
