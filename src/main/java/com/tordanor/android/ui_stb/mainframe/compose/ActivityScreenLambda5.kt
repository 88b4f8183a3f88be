/*
 * Builds one of three unrelated Compose bodies behind a single Function3 object: a navigation host
 * with navigation bars and overlay dialogs, an email form for password reset, or a list of global
 * settings rows. Each constructor sets classId and stores its eleven arguments in the shared
 * untyped slots f0 to f10. The slot given to each argument differs from one constructor to the
 * next. invoke reads classId, casts the slots back using the same mapping as the constructor that
 * filled them, wraps the body in a composable lambda and calls it with the three arguments it
 * receives.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import android.content.Context
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbLoginErrorComponentNew
import com.tordanor.android.base_ui.compose.stb.StbRequestPolicyIndicatorStrip
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavigationBarHorizontal
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.StbNavigationBarVertical
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.base_ui.compose.stb.popups.StbDefaultDialog
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsSwitchItem
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import com.tordanor.media_ui.players.MediaEngine
import java.util.regex.Pattern
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/**
 * Content lambda shared by the STB main frame, the STB reset password form and the mobile
 * global settings block; [classId] selects which body runs.
 */
class ActivityScreenLambda5 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Only the constructors set this: 0 for the navigation frame, 1 for the reset form and 2 for
     * the settings list. invoke sends any value other than 0 or 1 to the settings branch.
     */
    val classId: Int
    /**
     * The slots f0 to f10 are reused with different types per constructor. For example, f3 holds a
     * () -> Unit for ids 0 and 1 but the language label String for id 2. A cast in invoke holds
     * only for the classId that filled the slot. f5 is declared MutableState<*> because it holds
     * Boolean state for ids 0 and 2 and String state for id 1.
     */
    val f0: Any?
    val f1: Any?
    val f2: Any?
    val f3: Any?
    val f4: Any?
    val f5: MutableState<*>
    /**
     * f6 holds a function reference for ids 0 and 1 and a Context for id 2.
     */
    val f6: Any?
    val f7: Any?
    val f8: Any?
    val f9: Any?
    val f10: Any?

    constructor(
        controller: NavHostController,
        controller1: ExitPopupController,
        engine: MediaEngine,
        function: () -> Unit,
        function1: (Any?) -> Unit,
        state: MutableState<Boolean>,
        function2: KFunction<*>,
        function3: () -> Unit,
        controller2: AnnouncementsController,
        model: StbMainFrameViewModel,
        function4: () -> NavHostController
    ) {
        // The frame constructor stores its arguments in declaration order, f0 through f10.
        classId = 0
        f0 = controller
        f1 = controller1
        f2 = engine
        f3 = function
        f4 = function1
        // invoke reads this flag inside the composable to choose the vertical or the horizontal
        // navigation bar.
        f5 = state
        f6 = function2
        f7 = function3
        f8 = controller2
        f9 = model
        f10 = function4
    }

    /**
     * The settings constructor does not store arguments in declaration order. function1 goes to
     * f2, the language text to f3, the Context to f6, the preview DTO to f7 and the view model to
     * f10. The else branch of invoke reads them back from these same slots.
     */
    constructor(
        config: AppConfig,
        global: MobileSettingsUiState.Global,
        function: (Any?) -> Unit,
        state: MutableState<Boolean>,
        function1: (Any?) -> Unit,
        s: String,
        dto: VideoPreviewParamsDTO?,
        model: MobileSettingsViewModel,
        context: Context,
        state1: MutableState<Boolean>,
        state2: MutableState<Boolean>
    ) {
        // Any id other than 0 or 1 reaches the else branch, so 2 selects the settings body.
        classId = 2
        f0 = config
        f1 = global
        f4 = function
        // Holds the checked value of the profile PIN switch.
        f5 = state
        f2 = function1
        f3 = s
        f7 = dto
        f10 = model
        f6 = context
        // state1 backs the 24-hour time switch, and state2 in f9 backs the PIN lock switch.
        f8 = state1
        f9 = state2
    }

    /**
     * The reset form constructor also reorders its arguments. The email text state goes to f5, the
     * invalid-email flag to f8, the button-enabled flag to f9, the input's focus requester to f10
     * and the button's focus requester to f4.
     */
    constructor(
        block: LoginStateErrorBlock,
        function: () -> Unit,
        controller: StbKeyboardController,
        pattern: Pattern,
        requester: FocusRequester,
        requester1: FocusRequester,
        function1: KFunction<*>,
        state: MutableState<String>,
        state1: MutableState<Boolean>,
        function2: () -> Unit,
        state2: MutableState<Boolean>
    ) {
        // This id selects the Boolean-driven error-or-form body.
        classId = 1
        f0 = block
        f3 = function
        f1 = controller
        f2 = pattern
        f10 = requester
        f4 = requester1
        f6 = function1
        // This is the String state that makes f5 need the wildcard type MutableState<*>.
        f5 = state
        f8 = state1
        f7 = function2
        f9 = state2
    }

    // Each body is a composable lambda; compiled, it takes the composer and the change flags
    // as its trailing arguments, which is how this class is invoked.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Each branch trusts that its slots hold the types written by the matching constructor. A
        // slot with a different type fails at a cast here or later, when the value is used, and
        // never when the object is constructed.
        when (classId) {
            0 -> {
                val controller: NavHostController = f0 as NavHostController
                val controller1: ExitPopupController = f1 as ExitPopupController
                val engine: MediaEngine = f2 as MediaEngine
                val function: () -> Unit = f3 as () -> Unit
                val function1: (Any?) -> Unit = f4 as (Any?) -> Unit
                // The reference was stored as KFunction<*> and is narrowed here to take a
                // MainFrameAction. Both navigation bars receive it together with function3.
                val function2: KFunction1<MainFrameAction, Unit> = f6 as KFunction1<MainFrameAction, Unit>
                val function3: () -> Unit = f7 as () -> Unit
                val controller2: AnnouncementsController = f8 as AnnouncementsController
                val model: StbMainFrameViewModel = f9 as StbMainFrameViewModel
                val function4: () -> NavHostController = f10 as () -> NavHostController
                // Children are emitted in this order: the full-size background box, the NavHost
                // inset by the incoming PaddingValues, one navigation bar, and then the
                // announcement, exit and default dialogs and the remaining overlay components. The
                // NavHost starts at the CORE destination, and both of its transitions are None, so
                // route changes are not animated.
                val content: @Composable (PaddingValues) -> Unit = { values: PaddingValues ->
                    Box(
                        modifier = Modifier.fillMaxSize().provideDefaultBg(),
                    )
                    NavHost(
                        navController = controller,
                        startDestination = NavigationItems.CORE.internalIdentifier,
                        modifier = Modifier
                            .background(Color.Transparent, shape = RectangleShape)
                            .padding(paddingValues = values)
                            .focusGroup()
                            .fillMaxSize(),
                        enterTransition = { EnterTransition.None },
                        exitTransition = { ExitTransition.None },
                        builder = { stbMainNavGraph(controller1, engine, function, function1) }
                    )
                    if (f5.value as Boolean) {
                        // f5 is read inside the composable, so changing the state recomposes this
                        // body and swaps the vertical bar for the horizontal one.
                        StbNavigationBarVertical(function2, function3)
                    } else {
                        StbNavigationBarHorizontal(function2, function3)
                    }
                    StbAnnouncementsScreen(controller2)
                    StbExitDialog(controller1, function)
                    StbDefaultDialog()
                    LongOperationScreenNew()
                    StbCoreStateComponent(model, function4)
                    BigLogoComponent()
                    StbNotification()
                    StbRequestPolicyIndicatorStrip()
                }
                (content as ComposableLambda).invoke(p1 as PaddingValues, p2 as Composer, p3 as Int)
                // Function3 has to return a value, so Unit is returned once the body has been
                // composed.
                return Unit
            }
            // Id 1: p1 is a Boolean that chooses between the login error view and the reset form.
            1 -> {
                val block: LoginStateErrorBlock = f0 as LoginStateErrorBlock
                val function: () -> Unit = f3 as () -> Unit
                val pattern: Pattern = f2 as Pattern
                val requester: FocusRequester = f10 as FocusRequester
                val requester1: FocusRequester = f4 as FocusRequester
                val function1: KFunction<*> = f6 as KFunction<*>
                // The names here do not match the constructor's names. state comes from f8 and is
                // the invalid-email flag, state1 comes from f9 and enables the button, and state2
                // comes from f5 and is the email text.
                val state: MutableState<Boolean> = f8 as MutableState<Boolean>
                val state1: MutableState<Boolean> = f9 as MutableState<Boolean>
                val state2: MutableState<String> = f5 as MutableState<String>
                val content: @Composable (Boolean) -> Unit = { booleanValue: Boolean ->
                    if (booleanValue) {
                        // When the flag is true, the error view replaces the whole form, and its
                        // retry action calls the () -> Unit from f3.
                        StbLoginErrorComponentNew(
                            block,
                            onTryAgainClick = { function.invoke() }
                        )
                    } else {
                        // The form is left-aligned with a start inset of value168dp. It stacks the
                        // title, hint, label, input and button from the top, separated by fixed
                        // spacers.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = getAppDimens().value168dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // This tallest spacer, value223dp, pushes the title down from the top
                            // edge.
                            Spacer(
                                modifier = Modifier.size(getAppDimens().value223dp)
                            )
                            StbTextTitle0_1Bold(
                                LocalAppLocalizator.current.engine.translateById(
                                    R.string.reset_password
                                ),
                                getAppColors().textAndIcons.primary
                            )
                            Spacer(
                                modifier = Modifier.size(getAppDimens().value16dp)
                            )
                            StbTextBody1Bold(
                                LocalAppLocalizator.current.engine.translateById(
                                    R.string.email_to_reset
                                ), getAppColors().textAndIcons.primary
                            )
                            Spacer(
                                modifier = Modifier.size(getAppDimens().value48dp)
                            )
                            StbTextTitle3Bold(
                                LocalAppLocalizator.current.engine.translateById(
                                    R.string.email
                                ),
                                getAppColors().textAndIcons.secondary
                            )
                            Spacer(
                                modifier = Modifier.size(getAppDimens().value8dp)
                            )
                            val currentText: String = state2.value
                            val text: String =
                                if (currentText.length == 0) LocalAppLocalizator.current.engine.translateById(
                                    R.string.email_placeholder
                                ) else currentText
                            // onClick stores the new text and flags it invalid only when it is
                            // non-empty and does not fully match the pattern. An empty entry is
                            // therefore never flagged, while "abc" is flagged whenever the pattern
                            // rejects it. onLongClick revalidates the stored text without that
                            // exemption, so an empty email is flagged whenever the pattern does
                            // not match an empty string.
                            LoginInputComponent(
                                Modifier, false, state.value, LocalAppLocalizator.current.engine.translateById(
                                    R.string.email_invalid_error
                                ),
                                value = text,
                                onClick = { newValue: String ->
                                    state2.value = newValue
                                    state.value = newValue.isNotEmpty() && !pattern.matcher(newValue).matches()
                                },
                                onLongClick = {
                                    state.value = !pattern.matcher(state2.value).matches()
                                },
                                focusRequester = requester
                            )
                            Spacer(
                                modifier = Modifier.size(getAppDimens().value56dp)
                            )
                            // The click checks the same state1 flag that sets enabled, and only
                            // then passes the current email text to function1, called as (String)
                            // -> Unit.
                            StbCommonButton(
                                enabled = state1.value,
                                textRes = R.string.verify_continue,
                                width = getAppDimens().value500dp,
                                focusRequester = requester1,
                                onClick = {
                                    if (state1.value) {
                                        (function1 as (String) -> Unit).invoke(state2.value)
                                    }
                                }
                            )
                        }
                    }
                }
                (content as ComposableLambda).invoke(p1 as Boolean, p2 as Composer, p3 as Int)
                // The form has been composed, so the branch returns Unit.
                return Unit
            }
            else -> run {
                // Settings branch. function comes from f4 and receives profile PIN changes.
                // function1 comes from f2 and handles the click rows.
                val config: AppConfig = f0 as AppConfig
                val global: MobileSettingsUiState.Global = f1 as MobileSettingsUiState.Global
                val function: (Any?) -> Unit = f4 as (Any?) -> Unit
                val function1: (Any?) -> Unit = f2 as (Any?) -> Unit
                val s: String = f3 as String
                val dto: VideoPreviewParamsDTO? = f7 as VideoPreviewParamsDTO?
                val state: MutableState<Boolean> = f8 as MutableState<Boolean>
                val state1: MutableState<Boolean> = f9 as MutableState<Boolean>
                // f5 holds the profile PIN switch state, f8 the 24-hour format state and f9 the
                // PIN lock state.
                val profilePinState: MutableState<Boolean> = f5 as MutableState<Boolean>
                // Rows are emitted in a fixed order: the optional profile PIN switch, the language
                // row, the optional video preview row, the 24-hour format switch and the optional
                // PIN lock switch.
                val content: @Composable ColumnScope.() -> Unit = {
                    if (!config.getIsKidsProfileActive() && !config.isGuestMode) {
                        // An active kids profile or guest mode hides the profile PIN row entirely.
                        val settingsDataDTO: SettingsDataDTO? = global.model.settingsDataDTO
                        // Otherwise the row also needs settingsDataDTO to be present with
                        // profilePinSettingsEnabled set. If the DTO is null, the row is skipped.
                        if (settingsDataDTO != null && settingsDataDTO.profilePinSettingsEnabled) {
                            // onCheck updates the local state first so the switch redraws, then
                            // passes the Boolean to function as Any?.
                            MobileSettingsSwitchItem(
                                onCheck = { checked: Boolean ->
                                    profilePinState.value = checked
                                    function(checked)
                                },
                                staticText = LocalAppLocalizator.current.engine.translateById(
                                    R.string.secure_profile_acces
                                ),
                                checked = profilePinState
                            )
                        }
                    }
                    MobileSettingsClickItemState(
                        function1,
                        SettingsDomainState.GlobalScreen(InternalGlobalStates.Language),
                        LocalAppLocalizator.current.engine.translateById(R.string.interface_language),
                        s
                    )
                    if (AppConfigProvider.config.isTrailerOnBgEnabled) {
                        // Label precedence puts Wi-Fi-only above on. isEnableForWifi true shows
                        // wi_fi_only even when isEnable is true. isEnableForWifi false with
                        // isEnable true shows button_on. A null DTO, or both flags false, shows
                        // off.
                        MobileSettingsClickItemState(
                            function1,
                            SettingsDomainState.GlobalScreen(InternalGlobalStates.VideoPreviewPreferences),
                            LocalAppLocalizator.current.engine.translateById(R.string.video_previews),
                            (if (dto != null && dto.isEnableForWifi) LocalAppLocalizator.current.engine.translateById(
                                R.string.wi_fi_only
                            ) else if (dto != null && dto.isEnable) LocalAppLocalizator.current.engine.translateById(
                                R.string.button_on
                            ) else LocalAppLocalizator.current.engine.translateById(R.string.off)))
                    }
                    MobileSettingsSwitchItem(
                        onCheck = { checked: Boolean -> state.value = checked },
                        staticText = LocalAppLocalizator.current.engine.translateById(R.string.time_format_24h),
                        checked = state
                    )
                    if (AppConfigProvider.config.isPinLockInSettingsEnabled) {
                        // The content PIN lock goes to the settings view model (f10), not to the
                        // profile PIN switch's callback.
                        MobileSettingsSwitchItem(
                            onCheck = { checked: Boolean ->
                                state1.value = checked
                                (f10 as MobileSettingsViewModel).onAction(SettingsAction.OnShowLockedChanged(checked))
                            },
                            staticText = LocalAppLocalizator.current.engine.translateById(R.string.pin_protection),
                            checked = state1
                        )
                    }
                }
                (content as ComposableLambda).invoke(p1 as ColumnScope, p2 as Composer, p3 as Int)
                // The settings column has been composed, so the branch returns Unit.
                return Unit
            }
        }
    }
}
