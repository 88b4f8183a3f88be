/*
 * Bundles many small UI callbacks behind one no-argument function object. Each instance carries an
 * integer `$r8$classId` and two captured values, `f$0` and `f$1`, and invoke casts them to the
 * types that id expects before it runs that id's branch. The branches cover the program-guide date
 * header for STB and mobile, catchup, EPG and bundle clicks, focus recovery, login and PIN
 * keyboard handling, a wrapping banner pager index, and settings actions for profiles, time format
 * and video quality. Many branches pass a value or a newly built action to a captured callback and
 * return Unit; the header, catchup subheader and pager branches return a computed value instead.
 * The holder keeps no mutable state of its own, but some branches also read
 * AppConfigProvider.config or DateFormatUtilsProvider.utils.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.content.Context

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.entity.AccessTokenData
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.mobile.compose.formatSubHeaderString
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.LoginScreenUiState
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.SettingsItemVideoParams
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.TvGridContent

// Shared lambda holder: the class id selects which captured action runs on invoke.
class `StbEpgGridKt$$ExternalSyntheticLambda4`(
    @JvmField
    val `$r8$classId`: Int,
    @JvmField
    val `f$0`: Any,
    @JvmField
    val `f$1`: Any
) : () -> Any? {
    /**
     * Picks a branch by `$r8$classId`. Each branch casts `f$0` and `f$1` to fixed types, so an
     * instance built with captures that do not match its id throws ClassCastException when
     * invoked.
     */
    override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val controller = `f$0` as StbEpgController
                val dimensions = `f$1` as ProgramGuidePxDimensions
                return try {
                    val translate = controller.state.minaBoxState.translate
                    // A missing translate counts as offset 0, so the header then uses the first
                    // interval that starts at or after x = 0.
                    val offsetX = translate?.x ?: 0.0f
                    // Takes the first interval whose xRange starts at or to the right of the
                    // current scroll offset. For example, offset 250 with intervals starting at 0,
                    // 200 and 400 picks the one at 400, and the start of its timeRange is
                    // formatted.
                    val interval = dimensions.intervals
                        .first { it.xRange.first >= offsetX }
                    DateFormatUtilsProvider.utils.getDateEpgStartPart(interval.timeRange.first)
                } catch (e: Exception) {
                    // If no interval starts at or beyond the offset, first throws and the header
                    // falls back to the first interval. An empty intervals list throws again here,
                    // and that exception is not caught.
                    val interval = dimensions.intervals.first()
                    DateFormatUtilsProvider.utils.getDateEpgStartPart(interval.timeRange.first)
                }
            }
            1 -> {
                val context = `f$0` as Context
                val state = `f$1` as MutableState<CatchupPlayerUiState.Content>
                // Builds the subheader from the catchup content state as it is at invoke time, not
                // at capture time.
                return formatSubHeaderString(state.value, context)
            }
            // Branches 2 to 5 only pass the captured value to the captured callback.
            2 -> {
                val callback = `f$0` as Function1<CatchupAction.SelectCatchupAction, Unit>
                val action = `f$1` as CatchupAction.SelectCatchupAction
                callback.invoke(action)
                return Unit
            }
            3 -> {
                val callback = `f$0` as Function1<CatchupAction.SelectProgramAction, Unit>
                val action = `f$1` as CatchupAction.SelectProgramAction
                callback.invoke(action)
                return Unit
            }
            4 -> {
                val callback = `f$0` as Function1<EpgCompositeUiProgram.GroupPrograms, Unit>
                val group = `f$1` as EpgCompositeUiProgram.GroupPrograms
                callback.invoke(group)
                return Unit
            }
            5 -> {
                val callback = `f$0` as Function1<EpgCompositeUiProgram.Program, Unit>
                val program = `f$1` as EpgCompositeUiProgram.Program
                callback.invoke(program)
                return Unit
            }
            // Same header lookup as branch 0, but it reads the scroll offset from a
            // MobileEpgController instead of the STB controller.
            6 -> {
                val controller = `f$0` as MobileEpgController
                val dimensions = `f$1` as ProgramGuidePxDimensions
                return try {
                    val translate = controller.state.minaBoxState.translate
                    val offsetX = translate?.x ?: 0.0f
                    val interval = dimensions.intervals
                        .first { it.xRange.first >= offsetX }
                    DateFormatUtilsProvider.utils.getDateEpgStartPart(interval.timeRange.first)
                } catch (e: Exception) {
                    val interval = dimensions.intervals.first()
                    DateFormatUtilsProvider.utils.getDateEpgStartPart(interval.timeRange.first)
                }
            }
            7 -> {
                val item = `f$0` as EpgItem
                val callback = `f$1` as Function1<EpgAction.MoveToPlayerAction, Unit>
                // Builds a model update that switches the TV state to the player with the default
                // source for the item's channel, tags it with NavigationItems.EPG and passes false
                // as its last flag.
                val updateAction = TvAction.UpdateModelAction(
                    TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType),
                    item.tvChannel,
                    NavigationItems.EPG,
                    false
                )
                // The move action carries both the update and the same channel, and is then handed
                // to the callback.
                val moveAction = EpgAction.MoveToPlayerAction(updateAction, item.tvChannel)
                callback.invoke(moveAction)
                return Unit
            }
            8 -> {
                val requester = `f$0` as FocusRequester
                val manager = `f$1` as FocusManager
                // If requestFocus throws, the captured FocusManager moves focus to the previous
                // element instead.
                try {
                    requester.requestFocus()
                } catch (e: Exception) {
                    manager.moveFocus(FocusDirection.Previous)
                }
                return Unit
            }
            9 -> {
                val callback = `f$0` as Function1<SourceDataType, Unit>
                val source = `f$1` as SourceDataType
                callback.invoke(source)
                return Unit
            }
            10 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                // When isNoraGo is set, LoginAction.BackAction goes to the callback. Otherwise
                // `f$1` is cast to a no-argument function and run, so `f$1` is only cast in that
                // case.
                if (AppConfigProvider.config.isNoraGo) {
                    callback.invoke(LoginAction.BackAction)
                    return Unit
                } else {
                    val fallback = `f$1` as Function0<Unit>
                    fallback.invoke()
                    return Unit
                }
            }
            11 -> {
                val viewModel = `f$0` as MobileLoginViewModel
                val dialogState = `f$1` as MutableState<Boolean>
                // The dialog flag is cleared before the log-out action is sent to the view model.
                dialogState.value = false
                viewModel.onAction(LoginAction.LogOutAction)
                return Unit
            }
            12 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val country = `f$1` as LoginDomainState
                // Wraps the captured login domain state in a language-selection action.
                callback.invoke(LoginAction.SelectLanguageStateAction(country))
                return Unit
            }
            13 -> {
                val callback = `f$0` as Function1<LoginScreenUiState, Unit>
                val newState = `f$1` as LoginScreenUiState
                callback.invoke(newState)
                return Unit
            }
            14 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val tokenData = `f$1` as AccessTokenData
                // Sends a login built only from the stored access token. The seven leading
                // arguments are null, the flag is false and the last argument is the literal
                // "auto".
                val loginAction = LoginAction.OnLoginAction(
                    null, null, null, null, null, null, null, false,
                    tokenData.accessToken, "auto"
                )
                callback.invoke(loginAction)
                return Unit
            }
            15 -> {
                val controller = `f$0` as StbKeyboardController
                val pinState = `f$1` as MutableState<String>
                // Removes the last PIN character, so "1234" becomes "123" and an empty PIN stays
                // empty. The shortened value is then pushed to the keyboard controller as the
                // PinCode field.
                pinState.value = pinState.value.dropLast(1)
                controller.updateFieldData(pinState.value, KeyboardFieldType.PinCode)
                return Unit
            }
            16 -> {
                val keyboardState = `f$0` as StbKeyboardState
                val fallback = `f$1` as Function0<Unit>
                // The optional extra back action runs first when it is present; the captured
                // fallback runs in every case.
                keyboardState.additionalBackAction?.invoke()
                fallback.invoke()
                return Unit
            }
            17 -> {
                val loginState = `f$0` as LoginScreenUiState
                val urlState = `f$1` as MutableState<String>
                // The captured state must be SignInMain or the cast throws. Its redirect URL is
                // copied into the captured string state.
                val signInState = loginState as LoginScreenUiState.SignInMain
                urlState.value = signInState.state.redirectUrl
                return Unit
            }
            18 -> {
                val callback = `f$0` as Function1<BannersContentEntity, Unit>
                val banner = `f$1` as BannersContentEntity
                callback.invoke(banner)
                return Unit
            }
            19 -> {
                val pagerState = `f$0` as PagerState
                val listDto = `f$1` as ListDto
                val currentPosition = pagerState.currentPage
                // Wraps the pager page onto the list, so page 7 with 3 items gives index 1. The
                // data list must be non-empty, or the modulo throws.
                return currentPosition % listDto.data.size
            }
            20 -> {
                val callback = `f$0` as Function2<String, Boolean, Unit>
                val inputState = `f$1` as MutableState<TextFieldValue>
                val text = inputState.value.annotatedString.text
                // Sends the field's text with surrounding whitespace trimmed, together with false.
                callback.invoke(text.trim().toString(), java.lang.Boolean.FALSE)
                return Unit
            }
            21 -> {
                val viewModel = `f$0` as MobileSettingsViewModel
                val profile = `f$1` as Profile
                // Activates the captured profile through the mobile settings view model.
                viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                return Unit
            }
            22 -> {
                val currentState = `f$0` as MobileSettingsUiState
                val viewModel = `f$1` as MobileSettingsViewModel
                // The current state must be ProfilesCreate, or the cast throws.
                val createState = currentState as MobileSettingsUiState.ProfilesCreate
                val profile = createState.profile
                val kidsTypes = createState.kidsProfileTypeList
                // A kids profile with more than one kids profile type goes to type selection;
                // anything else goes to the main profile screen. For example, two types select the
                // type, while one type or a null list (counted as 0) gives MainProfile.
                val targetState = if (profile.kidsProfile && (kidsTypes?.size ?: 0) > 1) {
                    if (kidsTypes != null) {
                        InternalProfileStates.SelectKidsProfileType(
                            kidsTypes,
                            (currentState as MobileSettingsUiState.ProfilesCreate).profile
                        )
                    } else {
                        InternalProfileStates.MainProfile
                    }
                } else {
                    InternalProfileStates.MainProfile
                }
                // Either target is wrapped as a ProfileScreen and set on the view model.
                viewModel.changeScreen(SettingsDomainState.ProfileScreen(targetState))
                return Unit
            }
            23 -> {
                val callback = `f$0` as Function1<SettingsDomainState, Unit>
                val newState = `f$1` as SettingsDomainState
                callback.invoke(newState)
                return Unit
            }
            24 -> {
                val callback = `f$0` as Function1<Action, Unit>
                val action = `f$1` as Action
                callback.invoke(action)
                return Unit
            }
            25 -> {
                val callback = `f$0` as Function1<SettingsAction, Unit>
                val profile = `f$1` as Profile
                // Deletion is requested by profile id, not by the profile object.
                callback.invoke(SettingsAction.OnDeleteProfile(profile.id))
                return Unit
            }
            26 -> {
                val callback = `f$0` as Function1<Int, Unit>
                val formatState = `f$1` as MutableIntState
                // Passes the next time format in the cycle 0 to 1, 1 to 2 and 2 to 0; any other
                // stored value restarts at 0.
                when (AppConfigProvider.config.timeFormat) {
                    0 -> { callback.invoke(1) }
                    1 -> { callback.invoke(2) }
                    2 -> { callback.invoke(0) }
                    else -> { callback.invoke(0) }
                }
                // The config is read again after the callback, so the state takes whatever value
                // the config holds at that point.
                formatState.intValue = AppConfigProvider.config.timeFormat
                return Unit
            }
            27 -> {
                val viewModel = `f$0` as StbSettingsViewModel
                val profile = `f$1` as Profile
                viewModel.onAction(SettingsAction.OnActivateProfile(profile))
                return Unit
            }
            28 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                val params = `f$1` as SettingsItemVideoParams
                // Only the quality value of the video parameters is passed on.
                callback.invoke(params.qualityValue)
                return Unit
            }
            else -> {
                // Every id not matched above lands here, not just the next one. The captures are
                // treated as grid content and a bundle item, and the content's bundleClick
                // receives the item.
                val content = `f$0` as TvGridContent.Content
                val bundle = `f$1` as BundleItem
                content.bundleClick.invoke(bundle)
                return Unit
            }
        }
    }
}
