/*
 * Packs the arguments of one of two screens into a single Compose content lambda and renders that
 * screen when the runtime invokes it. The constructor chosen sets classId and fills the same
 * shared, loosely typed fields: the first with set-top-box main screen inputs, the second with
 * mobile login inputs. invoke switches on classId, casts each field back to the type its variant
 * stored, and forwards the values with the Composer and change flags. A field's meaning therefore
 * depends on classId, and reading it under the wrong variant would fail its cast.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginScreenContent
import kotlin.reflect.KFunction

/**
 * Implements Function2 so it can be passed wherever a composable taking a Composer and change
 * flags is expected.
 */
class StbMainScreenLambda3 : Function2<Composer, Int, Unit> {
    /**
     * Set only by the constructors: 0 for the main screen variant and 1 for the login variant.
     * invoke treats every value other than 0 as the login variant.
     */
    val classId: Int
    /**
     * Holds a KFunction in variant 0 and a LoginDomainState in variant 1. The other Any? fields
     * follow the same pattern and are named after both roles.
     */
    val voiceControlFocusOrLoginState: Any?
    val subscribeClickedOrViewModel: Any?
    val colorValue: Long
    val voiceControlVisibleOrScrollable: Boolean
    val passwordChangeClickedOrDialogManager: Any?
    val focusOnWatchOrActivationCodeClick: Function<*>
    val topBarRequesterOrEmptyAreaClick: Any?
    val profileChangedOrNavigateBack: Function<*>
    val screenOrToaErrorState: Any?
    val applicationTypeOrSnackBarState: Any?
    val accountViewIdOrCreateAccount: Any?

    constructor(
        watcherVoiceControlFocus: KFunction<*>,
        watchOnSubscribeClicked: KFunction<*>,
        watchOnPasswordChangeClicked: KFunction<*>,
        focusOnWatch: KFunction<*>,
        topBarFirsItemRequester: FocusRequester,
        isVoiceControlVisible: Boolean,
        argbGradientStart: Long,
        onProfileChanged: Function1<*, *>,
        screen: DataProvider,
        applicationType: SourceDataType,
        accountViewId: Int?,
        marker: Int,
    ) {
        // Routes this object to the StbMainScreenParent branch of invoke.
        this.classId = 0
        this.voiceControlFocusOrLoginState = watcherVoiceControlFocus
        this.subscribeClickedOrViewModel = watchOnSubscribeClicked
        this.passwordChangeClickedOrDialogManager = watchOnPasswordChangeClicked
        this.focusOnWatchOrActivationCodeClick = focusOnWatch
        this.topBarRequesterOrEmptyAreaClick = topBarFirsItemRequester
        this.voiceControlVisibleOrScrollable = isVoiceControlVisible
        this.colorValue = argbGradientStart
        this.profileChangedOrNavigateBack = onProfileChanged
        this.screenOrToaErrorState = screen
        this.applicationTypeOrSnackBarState = applicationType
        this.accountViewIdOrCreateAccount = accountViewId
    }

    constructor(
        loginDomainState: LoginDomainState,
        model: MobileLoginViewModel,
        color: Long,
        isScrollable: Boolean,
        dialogManager: DialogManager,
        onActivationCodeClickedStb: () -> Unit,
        onClickEmptyArea: () -> Unit,
        onNavigateBack: () -> Unit,
        showToaInfoError: MutableState<*>,
        isSnackBarVisible: MutableState<*>,
        onCreateAccount: () -> Unit,
    ) {
        // Routes this object to the MobileLoginScreenContent branch of invoke.
        this.classId = 1
        this.voiceControlFocusOrLoginState = loginDomainState
        this.subscribeClickedOrViewModel = model
        this.colorValue = color
        this.voiceControlVisibleOrScrollable = isScrollable
        this.passwordChangeClickedOrDialogManager = dialogManager
        this.focusOnWatchOrActivationCodeClick = onActivationCodeClickedStb
        this.topBarRequesterOrEmptyAreaClick = onClickEmptyArea
        this.profileChangedOrNavigateBack = onNavigateBack
        this.screenOrToaErrorState = showToaInfoError
        this.applicationTypeOrSnackBarState = isSnackBarVisible
        this.accountViewIdOrCreateAccount = onCreateAccount
    }

    /**
     * Dispatches on classId. For example, an object built with the login constructor has classId
     * 1, so it falls to the else branch and draws the login content.
     */
    override fun invoke(composer: Composer, changed: Int) = when (this.classId) {
        0 -> {

            // Unlike the login branch, this branch ignores the incoming changed value and passes a
            // fixed value through updateChangedFlags.
            StbMainScreenParent(
                voiceControlFocusOrLoginState as KFunction<*>,
                subscribeClickedOrViewModel as KFunction<*>,
                passwordChangeClickedOrDialogManager as KFunction<*>,
                focusOnWatchOrActivationCodeClick as KFunction<*>,
                topBarRequesterOrEmptyAreaClick as FocusRequester,
                voiceControlVisibleOrScrollable,
                colorValue,
                profileChangedOrNavigateBack as Function1<*, *>,
                screenOrToaErrorState as DataProvider,
                applicationTypeOrSnackBarState as SourceDataType,
                accountViewIdOrCreateAccount as Int?,
                composer,
                updateChangedFlags(24577),
            )

            Unit
        }

        else -> {
            // Casts to generic types such as MutableState<Boolean> and () -> Unit are checked at
            // runtime only against the raw type. A wrong element type would therefore surface
            // later inside the called screen, not here.
            val loginState = voiceControlFocusOrLoginState as LoginDomainState
            val viewModel = subscribeClickedOrViewModel as MobileLoginViewModel
            val dialogManager = passwordChangeClickedOrDialogManager as DialogManager
            val onActivationCodeClickedStb = focusOnWatchOrActivationCodeClick as () -> Unit
            val onClickEmptyArea = topBarRequesterOrEmptyAreaClick as () -> Unit
            val onNavigateBack = profileChangedOrNavigateBack as () -> Unit
            val showToaInfoError = screenOrToaErrorState as MutableState<Boolean>
            val isSnackBarVisible = applicationTypeOrSnackBarState as MutableState<Boolean>
            val onCreateAccount = accountViewIdOrCreateAccount as () -> Unit
            // In this variant the Boolean field carries isScrollable rather than voice control
            // visibility.
            val isScrollable = voiceControlVisibleOrScrollable

            // The body is the mobile login screen's content, which the compiler skips on its own
            // when nothing changed.
            MobileLoginScreenContent(
                loginState,
                viewModel,
                colorValue,
                isScrollable,
                dialogManager,
                onActivationCodeClickedStb,
                onClickEmptyArea,
                onNavigateBack,
                showToaInfoError,
                isSnackBarVisible,
                onCreateAccount,
                composer,
                updateChangedFlags(changed or 1),
            )

            // Both branches end in Unit, so invoke returns Unit whichever variant ran, matching
            // the Function2 return type.
            Unit
        }
    }
}
