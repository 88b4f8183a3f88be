/*
 * A two-argument function object whose behaviour is picked by the integer classId, carrying two
 * captured values that each branch casts to the types it expects. Most branches treat the first
 * argument as a Composer and call one screen with it. Some also read the second argument as a
 * changed mask and skip when nothing changed. Others run plain actions: a login request, a
 * password change or a locked-content dialog. Branch 18 builds a nested instance with classId 19
 * that shares its remembered banner state, which its launched effect receives and branch 19 reads.
 * Every call returns Unit, and arguments of the wrong type fail with ClassCastException.
 */
package com.tordanor.android.ui_stb.mainframe

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.LifecycleOwner
import coil3.util.DrawableUtils
import com.bumptech.glide.RegistryFactory
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.ExitPopupController
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgScreenKt$$ExternalSyntheticLambda7`
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginForgotPasswordScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginLogoComponent
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreen
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$StbMyListScreen$2$onExternalKeyEvents$1$1`
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoAudioSettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountWebPage
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.list.MobileTvListScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.player.StbTvPlayerScreen
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_mobile.compose.MobileCoreStateComponent
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$$ExternalSyntheticLambda27`
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$$ExternalSyntheticLambda59`
import com.tordanor.android.ui_mobile.compose.ShowContentIsNotAvailable
import com.tordanor.android.ui_stb.mainframe.compose.ActivityScreenKt
import com.tordanor.android.ui_stb.mainframe.compose.`ActivityScreenKt$StbAnnouncementsScreen$2$1$1`
import com.tordanor.android.ui_stb.mainframe.compose.`ActivityScreenKt$StbAnnouncementsScreen$2$1$4$1$1`
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.`ScreenSaverActivity$onCreate$1$2$1`
import com.tordanor.android.ui_stb.mainframe.screensaver.`ScreenSaverActivity$onCreate$1$onGlobalKeyListener$1$1`
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialog
import com.tordanor.android.vod_core.movies.`MoviesUseCase$$ExternalSyntheticLambda2`
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.MobileMoviesDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.list.MovieMovieListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsListScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsEpisodesListScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieListUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodBgImageTrailer
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEpisodesListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.media_ui.cast.`ChromeCastDeviceDialogKt$$ExternalSyntheticLambda13`
import com.tordanor.media_ui.players.exo_media3.`ExoPlayerMedia3$$ExternalSyntheticLambda5`
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import okio.internal.`ResourceFileSystem$$ExternalSyntheticLambda0`
import unnamed.StbVodComponentsKt

/**
 * Holds which body to run and two captured values. Each branch reads captured0 and captured1 only
 * through casts, so a creator must pair a classId with values of exactly the types that branch
 * casts to. For example, classId 12 needs a KFunction first and a TvPlayerUiState.UiPlayer second.
 */
class StbSingleActivityLambda(
    val classId: Int,
    val captured0: Any?,
    val captured1: Any?,
) : (Any?, Any?) -> Any? {
    /**
     * Swaps the argument order so the LocalKeyEventsManager lands in captured1, where branches 0,
     * 18 and 21 read it; the other captured value goes to captured0.
     */
    constructor(manager: LocalKeyEventsManager, captured0: Any?, classId: Int) : this(classId, captured0, manager)

    /**
     * The marker argument is accepted but not stored; only classId and the two captured values
     * reach the primary constructor.
     */
    constructor(captured0: Any?, captured1: Any?, marker: Int, classId: Int) : this(classId, captured0, captured1)

    // Each classId selects one of the lambda bodies sharing this class.
    override fun invoke(first: Any?, second: Any?): Any? {
        // The root Modifier, used as the start of the modifier chains built in branches 16 and 19.
        val companion: Modifier = Modifier
        // Sentinel that rememberedValue returns for a slot that has never been written. Every
        // remember block below compares against it by identity to decide whether to create and
        // store a new value.
        val empty = Composer.Empty
        // Values from 0 to 28 select a named branch, and any other value falls to the final
        // branch, which expects a String and a Modifier. No branch returns early, so control
        // always reaches the Unit return.
        when (classId) {
            0 -> {
                // Branch 0 sets up the activity window and then composes the main app screen with
                // the activity's view model, exit handler, use-case provider and the captured
                // key-events manager.
                val activity = captured0 as StbSingleActivity
                val manager = captured1 as LocalKeyEventsManager
                val changed = second as Int
                StbSingleActivity.currentUnifiedScreenName
                val impl = first as ComposerImpl
                // The low bits of the changed mask feed shouldExecute. When the body does not run,
                // skipToGroupEnd keeps what the previous composition emitted, so the window
                // colours, the observer registration and MainAppScreen are all left as they were.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val window = activity.window
                    // Both bar colours are set to transparent on every execution of the body, not
                    // just once, since nothing here remembers that they were already set.
                    window.statusBarColor = Color.Transparent.toArgb()
                    activity.window.navigationBarColor = Color.Transparent.toArgb()
                    (impl.consume(LocalLifecycleOwner) as LifecycleOwner).lifecycle.addObserver(activity.viewModel)
                    // MainAppScreen gets its composer as impl and a changed value of 0. Its model
                    // argument is read from viewModel.useCase.mainFrameModel each time, so it
                    // reflects whatever the use case holds at this composition.
                    ActivityScreenKt.MainAppScreen(activity.viewModel, activity.viewModel.useCase.mainFrameModel, activity.exit, manager, activity.useCaseProvider, impl, 0)
                } else {
                    // Skipping leaves the previous lifecycle observer registration and screen
                    // output untouched.
                    impl.skipToGroupEnd()
                }
            }

            1 -> {
                // Branch 1 is an action, not a composable. first is the security code the user
                // typed, and second is never read.
                val model = captured0 as MobileLoginViewModel
                val state = captured1 as LoginDomainState
                val securityCode = first as String
                // Precondition: the captured state must be LoginDomainState.SecurityCode, or the
                // cast throws. Its pid, user name, password and link code are reused unchanged so
                // the login can be retried with the code added.
                val code = state as LoginDomainState.SecurityCode
                // Sends a single login action that combines the stored credentials with the new
                // security code. The remaining nullable fields are null and the final flag is
                // false.
                model.onAction(LoginAction.OnLoginAction(code.pid, code.userName, code.psw, code.lincCode, securityCode, null, null, false))
            }

            // Branches 2, 3, 4, 6, 8 to 15, 17, 20, 22 and 24 to 28 only forward both captured
            // values and the composer to one screen. The second argument is never read in these
            // wrapper branches.
            2 -> {
                val function = captured0 as KFunction<*>
                val password = captured1 as LoginDomainState.ForgotPassword
                val composer = first as Composer
                StbLoginForgotPasswordScreen(function, password, composer, updateChangedFlags(1))
            }

            3 -> {
                val state = captured0 as LoginScreenUiState
                val modifier = captured1 as Modifier
                val composer = first as Composer
                StbLoginLogoComponent(state, modifier, composer, updateChangedFlags(1))
            }

            4 -> {
                // The StbLoginViewModel and a no-argument callback are handed straight to
                // StbLoginScreen.
                val model = captured0 as StbLoginViewModel
                val function = captured1 as Function0<*>
                val composer = first as Composer
                StbLoginScreen(model, function, composer, updateChangedFlags(1))
            }

            5 -> {
                // Branch 5 composes the "my list" screen. Its output depends on the derived UI
                // state of the captured StbMyListViewModel, and the captured function is used both
                // as the content callback and as the handler for the unavailable-content dialog.
                val function = captured0 as KFunction<*>
                val model = captured1 as StbMyListViewModel
                val changed = second as Int
                val impl = first as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The derived state is remembered with no key. It is built once per slot from
                    // the model captured at that time, and a later different model would not
                    // rebuild it.
                    var derived = impl.rememberedValue()
                    if (derived === empty) {
                        derived = derivedStateOf(`ResourceFileSystem$$ExternalSyntheticLambda0`(model, 4))
                        impl.updateRememberedValue(derived)
                    }
                    val state = derived as State<*>
                    var keyEvents = impl.rememberedValue()
                    if (keyEvents === empty) {
                        // The external key handler is also remembered without keys, so it keeps
                        // the first function, model and state it was built with.
                        keyEvents = `MyListScreenKt$StbMyListScreen$2$onExternalKeyEvents$1$1`(model, function, state)
                        impl.updateRememberedValue(keyEvents)
                    }
                    val onExternalKeyEvents = keyEvents as Function1<*, *>
                    (impl.consume(LocalNavBarController) as NavBarController).updateBarDefaultVisibility(true)
                    // Picks one of three replace groups from the current state. Empty shows the
                    // no-content placeholder, Loading shows the skeleton, and Content shows the
                    // list.
                    val value = state.value as MyListUiStateMain
                    if (value is MyListUiStateMain.Empty) {
                        impl.startReplaceGroup(-947939189)
                        StbTypeKt.StbNoContentDefault(false, null, impl, 0, 3)
                        impl.end(false)
                    } else if (value is MyListUiStateMain.Loading) {
                        impl.startReplaceGroup(-947840795)
                        StbSkeletonBaseMainScreen(0, impl)
                        impl.end(false)
                    } else {
                        // Any state other than Empty, Loading or Content opens and closes an empty
                        // group and then throws NoWhenBranchMatchedException, so new
                        // MyListUiStateMain subtypes must be handled here.
                        if (value !is MyListUiStateMain.Content) {
                            impl.startReplaceGroup(-1554601383)
                            impl.end(false)
                            throw NoWhenBranchMatchedException()
                        }
                        impl.startReplaceGroup(-947732884)
                        // Precondition: the captured KFunction must also be a Function1, because
                        // it is passed as the content's item callback.
                        MyListScreenKt.StbMyListMainScreenContent(value, function as Function1<*, *>, onExternalKeyEvents, impl, 384)
                        impl.end(false)
                    }
                    // The logo is shown only for Content and hidden for Empty and Loading. Each
                    // case has its own replace group, so switching state swaps the group rather
                    // than updating it in place.
                    if (state.value is MyListUiStateMain.Content) {
                        impl.startReplaceGroup(-947496881)
                        (impl.consume(LocalStbLogoController) as StbLogoController).updateLogoVisibility(true)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-947410546)
                        (impl.consume(LocalStbLogoController) as StbLogoController).updateLogoVisibility(false)
                        impl.end(false)
                    }
                    // Unlike the earlier remembered values, the dialog callback is rebuilt
                    // whenever the function argument changes, so the popup always calls the
                    // current function.
                    val functionChanged = impl.changed(function)
                    var onDialogAction = impl.rememberedValue()
                    if (functionChanged || onDialogAction === empty) {
                        onDialogAction = `StbEpgScreenKt$$ExternalSyntheticLambda7`(function, 26)
                        impl.updateRememberedValue(onDialogAction)
                    }
                    // The unavailable-content popup is composed in every state, after the main
                    // content, not only when the list has content.
                    StbUnAvailableContentPopupDialog(0, 0, impl, onDialogAction as Function1<*, *>)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            6 -> {
                val function = captured0 as Function1<*, *>
                val url = captured1 as String
                val composer = first as Composer
                MobileSettingsAccountWebPage(function, url, composer, updateChangedFlags(1))
            }

            7 -> {
                // Branch 7 is a submit action for the password change form. first is the
                // PasswordLogic holding the three fields, and second is a Boolean carried into the
                // ChangePasswordDto.
                val controller = captured0 as CommonErrorController
                @Suppress("UNCHECKED_CAST")
                val onAction = captured1 as (Any?) -> Any?
                val logic = first as PasswordLogic
                val flag = second as Boolean
                val oldPswValue = logic.oldPswValue
                val newPswValue = logic.newPswValue
                val confirmPswValue = logic.confirmPswValue
                // Nothing happens unless all three field holders are non-null. If any is null, no
                // validation runs and no action is sent.
                if (oldPswValue != null && newPswValue != null) {
                    val newState = newPswValue.state
                    if (confirmPswValue != null) {
                        val confirmState = confirmPswValue.state
                        // Validation runs in a fixed order: old password, new password checked
                        // against the confirmation, then confirmation checked against the new
                        // password. Only after all three does isAllInputsValid report the result.
                        logic.oldPswSetAndCheck(oldPswValue.state.value as TextFieldValue)
                        logic.newPswSetAndCheck(newState.value as TextFieldValue, confirmState.value as TextFieldValue)
                        logic.confirmPswSetAndCheck(confirmState.value as TextFieldValue, newState.value as TextFieldValue)
                        // On success the shown error is dismissed before the change is sent. When
                        // validation fails, any current error stays in place and onAction is not
                        // called.
                        if (logic.isAllInputsValid()) {
                            controller.dismissError()
                            // The old password is read from logic again, falling back to
                            // logic.emptyTextField if it became null, while the new password comes
                            // from newPasswordText rather than from the field state read above.
                            val oldValue = logic.oldPswValue?.state?.value as TextFieldValue? ?: logic.emptyTextField
                            val oldText = oldValue.annotatedString.text
                            val newText = logic.newPasswordText.annotatedString.text
                            val dto = ChangePasswordDto(oldText, newText, flag)
                            // onAction receives a SettingsAction.OnChangePassword wrapping the old
                            // text, the new text and the flag. Its return value is ignored.
                            onAction.invoke(SettingsAction.OnChangePassword(dto))
                        }
                    }
                }
            }

            8 -> {
                val profile = captured0 as Profile
                val function = captured1 as KFunction<*>
                val composer = first as Composer
                // Deletes nothing itself; it only composes the delete-profile screen with the
                // profile and its callback.
                RegistryFactory.StbDeleteProfileScreen(profile, function, composer, updateChangedFlags(1))
            }

            9 -> {
                val function = captured0 as KFunction<*>
                val settings = captured1 as VideoAudioSettings
                val composer = first as Composer
                StbVodComponentsKt.StbSettingsVideoAudioPrefs(function, settings, composer, updateChangedFlags(1))
            }

            10 -> {
                val function = captured0 as KFunction<*>
                val dto = captured1 as VideoPreviewParamsDTO
                val composer = first as Composer
                DrawableUtils.StbSettingsVideoPreviewScreen(function, dto, composer, updateChangedFlags(1))
            }

            11 -> {
                val content = captured0 as TvListUiState.Content
                val function = captured1 as KFunction<*>
                val composer = first as Composer
                MobileTvListScreen(content, function, composer, updateChangedFlags(1))
            }

            12 -> {
                val function = captured0 as KFunction<*>
                val player = captured1 as TvPlayerUiState.UiPlayer
                val composer = first as Composer
                StbTvPlayerScreen(function, player, composer, updateChangedFlags(1))
            }

            13 -> {
                val model = captured0 as MobileMainFrameViewModel
                val function = captured1 as Function0<*>
                val composer = first as Composer
                // Branches 13, 15, 22, 26 and the final branch pass updateChangedFlags(49) instead
                // of the 1 used by the other wrapper branches.
                MobileCoreStateComponent(model, function, composer, updateChangedFlags(49))
            }

            14 -> {
                val controller = captured0 as CrutchDialogController
                val function = captured1 as Function0<*>
                val composer = first as Composer
                ShowContentIsNotAvailable(controller, function, composer, updateChangedFlags(1))
            }

            15 -> {
                val model = captured0 as StbMainFrameViewModel
                val function = captured1 as Function0<*>
                val composer = first as Composer
                ActivityScreenKt.StbCoreStateComponent(model, function, composer, updateChangedFlags(49))
            }

            16 -> {
                // Branch 16 composes the announcements screen as a full-size centred column. It
                // shows one announcement at a time with a counter, subject and message, then
                // either "close all" and "next" buttons, or a single "remember" button for the
                // last item.
                val controller = captured0 as AnnouncementsController
                val requester = captured1 as FocusRequester
                val changed = second as Int
                val centerVertically = Alignment.CenterVertically
                val impl = first as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The column fills the screen, forms one focus group and gets the app's
                    // default background from provideDefaultBg.
                    val modifier = StbTypeKt.provideDefaultBg(impl, companion.fillMaxSize(1.0f).focusGroup())
                    val centerHorizontally = Alignment.CenterHorizontally
                    val center = Arrangement.Center
                    val columnPolicy = columnMeasurePolicy(center, centerHorizontally, impl, 54)
                    val columnHash = impl.compositeKeyHashCode.hashCode()
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnModifier = impl.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emitting a layout node follows one fixed sequence: start a reusable node,
                    // create it when inserting or reuse the existing one, then set the measure
                    // policy, composition locals, key hash and modifier. The counter row and the
                    // button rows below repeat it. Each node must later be closed with end(true).
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(impl, columnLocals, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(impl, columnHash, setCompositeKeyHash)
                    val applyOnDeactivatedNodeAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, applyOnDeactivatedNodeAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(impl, columnModifier, setModifier)
                    // The list is held in a Ref because the launched effect replaces it.
                    val ref = Ref.ObjectRef<Any?>()
                    // The ref starts from the controller's current announcement value on each
                    // execution, and the launched effect is given the same ref so that it can
                    // replace the list.
                    ref.element = controller.announcement.value
                    val tokens = controller.tokens.value as Map<*, *>
                    var closeAllValue = impl.rememberedValue()
                    // The "close all" enabled flag starts as false and is remembered without keys.
                    // Only the launched effect, which receives this state, can change it here.
                    if (closeAllValue === empty) {
                        closeAllValue = mutableStateOf(false)
                        impl.updateRememberedValue(closeAllValue)
                    }
                    val closeAllState = closeAllValue as MutableState<*>
                    // The effect restarts whenever controller.announcement.value changes, and it
                    // receives the focus requester, controller, list ref and close-all state.
                    Updater.LaunchedEffect(impl, controller.announcement.value, `ActivityScreenKt$StbAnnouncementsScreen$2$1$1`(requester, controller, ref, closeAllState, null))
                    var closeValue = impl.rememberedValue()
                    if (closeValue === empty) {
                        // The close handler is built once from the captured controller and shared
                        // by both the "close all" and "remember" buttons.
                        closeValue = `MobileMainAppScreenKt$$ExternalSyntheticLambda27`(controller, 5)
                        impl.updateRememberedValue(closeValue)
                    }
                    val onClose = closeValue as Function0<*>
                    // A null list counts as size 0. For example, three announcements give size 3
                    // and null gives 0.
                    val size = (ref.element as List<*>?)?.size ?: 0
                    // The index is remembered with the announcement list as its key, so it starts
                    // again from 0 when the list is replaced.
                    val listChanged = impl.changed(ref.element)
                    var indexValue = impl.rememberedValue()
                    if (listChanged || indexValue === empty) {
                        indexValue = mutableIntStateOf(0)
                        impl.updateRememberedValue(indexValue)
                    }
                    val indexState = indexValue as MutableIntState
                    // A null or empty list skips all content. The empty group it opens is closed
                    // by the shared end(false) after the branch, just as that call closes the
                    // content group.
                    if (!(ref.element as Collection<*>?).isNullOrEmpty()) {
                        impl.startReplaceGroup(592154238)
                        // The counter row is always laid out, but with alpha 0 when there is only
                        // one announcement. This keeps the space it takes the same while hiding
                        // the "1/1" text.
                        val counterAlpha = if ((ref.element as List<*>).size > 1) 1.0f else 0.0f
                        val counterModifier = companion.fillMaxWidth(0.5083f).alpha(counterAlpha)
                        val counterPolicy = rowMeasurePolicy(Arrangement.End, Alignment.Top, impl, 6)
                        val counterHash = impl.compositeKeyHashCode.hashCode()
                        val counterLocals = impl.currentCompositionLocalScope()
                        val counterRowModifier = impl.materializeModifier(counterModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, counterPolicy, setMeasurePolicy)
                        Updater.set_impl(impl, counterLocals, setResolvedCompositionLocals)
                        Updater.init_impl(impl, counterHash, setCompositeKeyHash)
                        Updater.reconcile_impl(impl, applyOnDeactivatedNodeAssertion)
                        Updater.set_impl(impl, counterRowModifier, setModifier)
                        // The counter shows a 1-based position: with index 0 and size 3 it reads
                        // "1/3", and at index 2 it reads "3/3".
                        StbTypeKt.StbTextBody1Bold_LMWNAf0(
                            "${indexState.intValue + 1}/$size",
                            StbTypeKt.getAppColors(impl).textAndIcons.tertiary, 0, 0, null, null, 0, null, impl, 0, 252
                        )
                        impl.end(true)
                        val subjectModifier = companion.fillMaxWidth(0.5083f)
                        // Indexing relies on the index staying below the list size. The index
                        // resets to 0 whenever the list object changes, and the next button only
                        // appears while index < size − 1. A null subject shows as an empty string.
                        val subject = ((ref.element as List<*>)[indexState.intValue] as Announcement).subject ?: ""
                        StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(
                            2, 0, 24960, 8, StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, subjectModifier,
                            TextAlign.Center, subject
                        )
                        OffsetKt.Spacer(impl, companion.size(StbTypeKt.getAppDimens(impl).value32dp))
                        val messageModifier = companion.fillMaxWidth(0.5083f)
                        val message = ((ref.element as List<*>)[indexState.intValue] as Announcement).message
                        // A null message is treated as an empty string before tokens from the
                        // controller are substituted by formAnnouncementMessage.
                        val messageText = formAnnouncementMessage(message ?: "", tokens).toString()
                        val secondary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                        StbTypeKt.StbTextTitle2Bold_8GsrgG4(5, 0, 24960, 8, impl, messageModifier, secondary, TextAlign.Center, messageText)
                        OffsetKt.Spacer(impl, companion.size(StbTypeKt.getAppDimens(impl).value56dp))
                        // With size 3, indexes 0 and 1 show "close all" and "next", and index 2
                        // shows only "remember". With size 1, index 0 equals size − 1, so only
                        // "remember" appears.
                        if (indexState.intValue < size - 1) {
                            impl.startReplaceGroup(593569791)
                            val buttonsModifier = companion.fillMaxWidth(1.0f).wrapContentHeight()
                            val buttonsPolicy = rowMeasurePolicy(center, centerVertically, impl, 54)
                            val buttonsHash = impl.compositeKeyHashCode.hashCode()
                            val buttonsLocals = impl.currentCompositionLocalScope()
                            val buttonsRowModifier = impl.materializeModifier(buttonsModifier)
                            impl.startReusableNode()
                            if (impl.inserting) {
                                impl.createNode(constructor)
                            } else {
                                impl.useNode()
                            }
                            Updater.set_impl(impl, buttonsPolicy, setMeasurePolicy)
                            Updater.set_impl(impl, buttonsLocals, setResolvedCompositionLocals)
                            Updater.init_impl(impl, buttonsHash, setCompositeKeyHash)
                            Updater.reconcile_impl(impl, applyOnDeactivatedNodeAssertion)
                            Updater.set_impl(impl, buttonsRowModifier, setModifier)
                            val closeAllWidth = StbTypeKt.getAppDimens(impl).value460dp
                            // "Close all" is enabled only through the remembered closeAllState
                            // flag, which starts as false, while "next" is always enabled.
                            val closeAllFlag = closeAllState.value as Boolean
                            val closeAllText = com.net11tvplayer.android.R.string.close_all_button
                            var closeAllClick = impl.rememberedValue()
                            if (closeAllClick === empty) {
                                // The click handler wraps the shared close handler and is
                                // remembered once, since onClose itself never changes.
                                closeAllClick = `ChromeCastDeviceDialogKt$$ExternalSyntheticLambda13`(onClose, 12)
                                impl.updateRememberedValue(closeAllClick)
                            }
                            StbTypeKt.StbCommonButton__UtchM0(
                                null, closeAllFlag, closeAllText, null, closeAllWidth, 0.0f, requester, false,
                                closeAllClick as Function0<*>, impl, 817889280, 345
                            )
                            OffsetKt.Spacer(impl, companion.size(StbTypeKt.getAppDimens(impl).value16dp))
                            val nextWidth = StbTypeKt.getAppDimens(impl).value460dp
                            val nextText = com.net11tvplayer.android.R.string.next
                            val sizeChanged = impl.changed(size)
                            var nextClick = impl.rememberedValue()
                            // The next handler is rebuilt when size changes, so it always works
                            // from the current count and the shared index state it advances.
                            if (sizeChanged || nextClick === empty) {
                                nextClick = `MobileMainAppScreenKt$$ExternalSyntheticLambda59`(size, indexState, 2)
                                impl.updateRememberedValue(nextClick)
                            }
                            StbTypeKt.StbCommonButton__UtchM0(
                                null, true, nextText, null, nextWidth, 0.0f, requester, false,
                                nextClick as Function0<*>, impl, 12582960, 345
                            )
                            // Closes the buttons row node and then the replace group for the
                            // non-last case, in that order.
                            impl.end(true)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(595030232)
                            val buttonsModifier = companion.fillMaxWidth(1.0f).wrapContentHeight()
                            val buttonsPolicy = rowMeasurePolicy(center, centerVertically, impl, 54)
                            val buttonsHash = impl.compositeKeyHashCode.hashCode()
                            val buttonsLocals = impl.currentCompositionLocalScope()
                            val buttonsRowModifier = impl.materializeModifier(buttonsModifier)
                            impl.startReusableNode()
                            if (impl.inserting) {
                                impl.createNode(constructor)
                            } else {
                                impl.useNode()
                            }
                            Updater.set_impl(impl, buttonsPolicy, setMeasurePolicy)
                            Updater.set_impl(impl, buttonsLocals, setResolvedCompositionLocals)
                            Updater.init_impl(impl, buttonsHash, setCompositeKeyHash)
                            Updater.reconcile_impl(impl, applyOnDeactivatedNodeAssertion)
                            Updater.set_impl(impl, buttonsRowModifier, setModifier)
                            // The last-item case reads the current focus manager. The focus effect
                            // is rebuilt when the manager instance changes.
                            val focusManager = impl.consume(LocalFocusManager) as FocusManager
                            val index = indexState.intValue
                            val managerChanged = impl.changedInstance(focusManager)
                            var focusEffect = impl.rememberedValue()
                            if (managerChanged || focusEffect === empty) {
                                focusEffect = `ActivityScreenKt$StbAnnouncementsScreen$2$1$4$1$1`(focusManager, null)
                                impl.updateRememberedValue(focusEffect)
                            }
                            // The focus effect reruns each time the index changes, so reaching the
                            // last item again triggers it again.
                            Updater.LaunchedEffect(Unit, index, focusEffect as Function2<*, *, *>, impl)
                            val rememberWidth = StbTypeKt.getAppDimens(impl).value460dp
                            val rememberText = com.net11tvplayer.android.R.string.i_remember_button
                            var rememberClick = impl.rememberedValue()
                            if (rememberClick === empty) {
                                // Uses the same close handler as "close all", but as a separately
                                // remembered click wrapper.
                                rememberClick = `ChromeCastDeviceDialogKt$$ExternalSyntheticLambda13`(onClose, 13)
                                impl.updateRememberedValue(rememberClick)
                            }
                            StbTypeKt.StbCommonButton__UtchM0(
                                null, true, rememberText, null, rememberWidth, 0.0f, requester, false,
                                rememberClick as Function0<*>, impl, 817889328, 345
                            )
                            impl.end(true)
                            impl.end(false)
                        }
                    } else {
                        impl.startReplaceGroup(555020113)
                    }
                    // Closes whichever replace group was opened above, the content group or the
                    // empty-list group. The final end(true) then closes the column node.
                    impl.end(false)
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            17 -> {
                // Composes the exit confirmation dialog with its controller and callback.
                val controller = captured0 as ExitPopupController
                val function = captured1 as Function0<*>
                val composer = first as Composer
                ActivityScreenKt.StbExitDialog(controller, function, composer, updateChangedFlags(1))
            }

            18 -> {
                // Branch 18 is the screen saver's root content. It wraps the theme around a nested
                // classId 19 body and starts a launched effect that shares the banner state with
                // that body.
                val manager = captured1 as LocalKeyEventsManager
                val activity = captured0 as ScreenSaverActivity
                val changed = second as Int
                val impl = first as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var keyListener = impl.rememberedValue()
                    if (keyListener === empty) {
                        // The global key listener is a shared INSTANCE, remembered once.
                        keyListener = `ScreenSaverActivity$onCreate$1$onGlobalKeyListener$1$1`.INSTANCE
                        impl.updateRememberedValue(keyListener)
                    }
                    val onGlobalKeyListener = keyListener as Function1<*, *>
                    var bannersValue = impl.rememberedValue()
                    if (bannersValue === empty) {
                        // The banner state starts as null. Branch 19 shows a black screen until
                        // the state becomes a list.
                        bannersValue = mutableStateOf<Any?>(null)
                        impl.updateRememberedValue(bannersValue)
                    }
                    val state = bannersValue as MutableState<*>
                    // The theme is read from AppConfigProvider.config each time the body runs, so
                    // a changed selection applies on the next recomposition.
                    val selectedAppTheme = AppConfigProvider.config.selectedAppTheme
                    StbTypeKt.StbAppMaterialTheme(
                        ThemeItem(null, selectedAppTheme), onGlobalKeyListener,
                        impl.consume(LocalNavBarController) as NavBarController, manager, null,
                        Thread_jvmKt.rememberComposableLambda(-1458191672, StbSingleActivityLambda(19, activity, state), impl),
                        impl, 221232
                    )
                    // The effect is keyed on Unit, so it starts once per composition. The
                    // remembered effect lambda is rebuilt only when the activity instance changes.
                    val activityChanged = impl.changedInstance(activity)
                    var effect = impl.rememberedValue()
                    if (activityChanged || effect === empty) {
                        effect = `ScreenSaverActivity$onCreate$1$2$1`(activity, state, null)
                        impl.updateRememberedValue(effect)
                    }
                    Updater.LaunchedEffect(impl, Unit, effect as Function2<*, *, *>)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            19 -> {
                // Branch 19 chooses what the screen saver shows from the shared banner state.
                val activity = captured0 as ScreenSaverActivity
                val state = captured1 as State<*>
                val changed = second as Int
                val impl = first as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var dismissValue = impl.rememberedValue()
                    if (dismissValue === empty) {
                        // The dismiss callback is built once from the captured activity and passed
                        // to both the banner and the plain view.
                        dismissValue = `ResourceFileSystem$$ExternalSyntheticLambda0`(activity, 14)
                        impl.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Function0<*>
                    // There are three cases: a non-empty list shows the banners, a non-null empty
                    // list shows the plain screen-saver view, and null shows a full-screen black
                    // box.
                    val banners = state.value as List<*>?
                    if (!banners.isNullOrEmpty()) {
                        impl.startReplaceGroup(-1688643498)
                        activity.ScreenSaverBanner(onDismiss, state.value as List<*>, impl, 6)
                        impl.end(false)
                    } else {
                        val currentBanners = state.value as List<*>?
                        if (currentBanners != null && currentBanners.isEmpty()) {
                            impl.startReplaceGroup(-1688509454)
                            activity.ScreenSaverView(onDismiss, impl, 6)
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-1688430900)
                            Box(companion.fillMaxSize(1.0f).background(Color.Black, RectangleShape), impl, 6)
                            impl.end(false)
                        }
                    }
                } else {
                    impl.skipToGroupEnd()
                }
            }

            20 -> {
                val activity = captured0 as ScreenSaverActivity
                val function = captured1 as Function0<*>
                val composer = first as Composer
                // Branch 20 composes the plain screen-saver view directly, with
                // updateChangedFlags(7).
                activity.ScreenSaverView(function, composer, updateChangedFlags(7))
            }

            21 -> {
                val manager = captured1 as LocalKeyEventsManager
                // Branch 21 wraps the warning dialog in the app theme. It uses the second shared
                // key listener, INSTANCE$1, and has no launched effect.
                val dialog = captured0 as ScreenSaverWarningDialog
                val changed = second as Int
                val impl = first as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    var keyListener = impl.rememberedValue()
                    if (keyListener === empty) {
                        keyListener = `ScreenSaverActivity$onCreate$1$onGlobalKeyListener$1$1`.`INSTANCE$1`
                        impl.updateRememberedValue(keyListener)
                    }
                    val onGlobalKeyListener = keyListener as Function1<*, *>
                    val selectedAppTheme = AppConfigProvider.config.selectedAppTheme
                    StbTypeKt.StbAppMaterialTheme(
                        ThemeItem(null, selectedAppTheme), onGlobalKeyListener,
                        impl.consume(LocalNavBarController) as NavBarController, manager, null,
                        Thread_jvmKt.rememberComposableLambda(1558934621, `ExoPlayerMedia3$$ExternalSyntheticLambda5`(dialog, 7), impl),
                        impl, 221232
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }

            22 -> {
                val model = captured0 as MobileMoviesViewModel
                val function = captured1 as Function0<*>
                val composer = first as Composer
                MobileMoviesScreen(model, function, composer, updateChangedFlags(49))
            }

            23 -> {
                // Branch 23 is an action: first is the Movie and second is the BaseAction. Nothing
                // is composed here.
                val manager = captured0 as DialogManager
                val function = captured1 as KFunction<*>
                val movie = first as Movie
                val action = second as BaseAction
                // The unlock callback captures the function and the action, so unlocking carries
                // out the action that was requested for this movie.
                val onUnlock = `MoviesUseCase$$ExternalSyntheticLambda2`(7, function, action)
                // Setting the dialog DTO on the manager is the only effect, and it replaces
                // whatever DTO the manager held.
                manager.updateDialogDto(LockedDialogDto(movie, onUnlock))
            }

            24 -> {
                val function = captured0 as KFunction<*>
                val content = captured1 as MoviePreviewUiState.Content
                val composer = first as Composer
                MobileMoviesDetailsScreen(function, content, composer, updateChangedFlags(1))
            }

            25 -> {
                val content = captured0 as MovieListUiState.Content
                val function = captured1 as KFunction<*>
                val composer = first as Composer
                MovieMovieListScreen(content, function, composer, updateChangedFlags(1))
            }

            26 -> {
                val model = captured0 as MobileTvShowViewModel
                val function = captured1 as Function0<*>
                val composer = first as Composer
                MobileTvShowsScreen(model, function, composer, updateChangedFlags(49))
            }

            27 -> {
                val content = captured0 as TvShowListUiState.Content
                val function = captured1 as KFunction<*>
                val composer = first as Composer
                MobileTvShowsListScreen(content, function, composer, updateChangedFlags(1))
            }

            28 -> {
                val content = captured0 as TvShowEpisodesListUiState.EpisodesListContent
                val function = captured1 as KFunction<*>
                val composer = first as Composer
                MobileTvShowsEpisodesListScreen(content, function, composer, updateChangedFlags(1))
            }

            else -> {
                // Any classId outside 0 to 28 lands here. Precondition: captured0 must be a String
                // url and captured1 a Modifier.
                val url = captured0 as String
                val modifier = captured1 as Modifier
                val composer = first as Composer
                // Arguments are passed in a different order from the other wrappers: flags first,
                // then composer, modifier and url.
                StbVodBgImageTrailer(updateChangedFlags(49), composer, modifier, url)
            }
        }
        // Every branch returns Unit. Composable branches act through the composer, and action
        // branches act through the view models, controllers or managers they call.
        return Unit
    }
}
