/*
 * Packs many small no-argument callbacks into one function type: each instance holds three untyped
 * values and an integer id that picks which branch of invoke runs. Invoke casts the three values
 * to the types that branch expects, then forwards them to a captured callback, writes Compose
 * state, or calls into a use case, view model or controller. Every branch except id 4 returns
 * Unit, and id 4 returns a formatted string. Callers must put values in the slot order each branch
 * casts, because a wrong id or slot order only fails, with ClassCastException, when invoke runs.
 */
package com.tordanor.android.vod_core.movies

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeMovie
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.login.InAppRegistration
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.formatSubHeaderString
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewKtExternalSyntheticLambda12
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlin.jvm.internal.Ref

/** Runs one of several captured actions, chosen by [classId], on its three captured values. */
class MoviesUseCaseExternalSyntheticLambda0(
    val arg0: Any?,
    val classId: Int,
    val arg1: Any?,
    val arg2: Any?,
) : () -> Any? {

    /**
     * Puts the two texts in arg0 and arg1 and the state in arg2 under id 4, which is the order
     * branch 4 casts them in.
     */
    constructor(context: Context, firstText: String, secondText: String, state: MutableState<*>) :
        this(firstText, 4, secondText, state)

    /**
     * Reorders the values to list, type and use case under id 24, so branch 24 calls
     * requestRowsData(false, list, false, type) on the use case.
     */
    constructor(useCase: MoviesUseCase, list: ArrayList<*>, type: SourceDataType) :
        this(list, 24, type, useCase)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Ids 0 to 28 have their own branches, and any other id falls through to the else branch.
        when (classId) {
            0 -> {
                val state = arg0 as MoviesModel.GlobalMoviesModelState
                val types = arg1 as List<*>
                val useCase = arg2 as MoviesUseCase
                // Only the Main subtype is accepted here, and any other global state throws on
                // this cast.
                val main = state as MoviesModel.GlobalMoviesModelState.Main
                // The first requestRowsData flag is the inverse of isFromMovieScreens, whereas
                // branch 24 always passes false.
                val notFromMovieScreens = !main.isFromMovieScreens
                val list = ArrayList<SourceDataType>()
                // Expands the row types in order: for types [A with subcategories, B without], the
                // list becomes [A, subcategory row for A, B]. A null or empty subcategory list
                // adds the type alone.
                for (item in types) {
                    val type = item as SourceDataType
                    val subCategories = type.getCategoryFromTypeMovie().subCategories
                    if (!subCategories.isNullOrEmpty()) {
                        list.add(type)
                        val categoryFromTypeMovie = type.getCategoryFromTypeMovie()
                        // Followed by a sub category row for the same category
                        list.add(
                            CustomSourceType.CustomSubCategoryType(
                                categoryFromTypeMovie,
                                CustomContentType.Category,
                                sourceName = "Movies",
                            )
                        )
                        // Skips the plain add below, so a type with subcategories is not added a
                        // second time.
                        continue
                    }
                    list.add(type)
                }
                // Requests rows for the expanded list with the third flag set to true and the type
                // held by the Main state.
                useCase.requestRowsData(notFromMovieScreens, list, true, main.type)
                return Unit
            }
            1 -> {
                val onHintClick = arg0 as (Any?, Any?) -> Any?
                val data = arg1 as SearchHintItemData
                val requester = arg2 as FocusRequester
                val hintValue = data.hintValue
                // A null hint becomes an empty string, so the callback always receives a String
                // together with the focus requester.
                onHintClick(hintValue ?: "", requester)
                return Unit
            }
            2 -> {
                val onAction = arg0 as (Any?) -> Any?
                val type = arg1 as SourceDataType
                val item = arg2 as PartnerProductItem
                // Sends the item together with a Preview state built from the captured type.
                onAction(PartnerProductAction.UpdateModel(PartnersProductState.Preview(type), item))
                return Unit
            }
            3 -> {
                val controller = arg0 as NavBarController
                val onAction = arg1 as (Any?) -> Any?
                if ((arg2 as State<*>).value is CatchupMainUiState) {
                    controller.updateNavBarState(true)
                } else {
                    onAction(CatchupAction.OnBack)
                    controller.updateNavBarState(false, null, false)
                }
                return Unit
            }
            4 -> {
                val firstText = arg0 as String
                val secondText = arg1 as String
                // The state value must be Content at invoke time, because any other player state
                // throws on the cast.
                return formatSubHeaderString(
                    (arg2 as MutableState<*>).value as MobileLiveEventsPlayerUiState.Content,
                    firstText,
                    secondText,
                )
            }
            // Passes the live event and the captured lambda to the two-argument callback.
            5 -> {
                (arg0 as (Any?, Any?) -> Any?)(arg1 as LiveEvent, arg2 as StbLiveEventsPreviewKtExternalSyntheticLambda12)
                return Unit
            }
            // Forwards in the same way as branch 5.
            6 -> {
                (arg0 as (Any?, Any?) -> Any?)(arg1 as LiveEvent, arg2 as StbLiveEventsPreviewKtExternalSyntheticLambda12)
                return Unit
            }
            7 -> {
                val onAction = arg0 as (Any?) -> Any?
                val state = arg1 as LoginDomainState
                val phoneState = arg2 as MutableState<*>
                // Sends only the plain text of the phone field, without its selection or
                // annotations, along with the current login state.
                onAction(
                    LoginAction.InitLoginViaPhoneNumberAction(
                        (phoneState.value as TextFieldValue).annotatedString.text,
                        state,
                    )
                )
                return Unit
            }
            8 -> {
                val state = arg0 as LoginDomainState
                val onAction = arg1 as (Any?) -> Any?
                val onFallback = arg2 as () -> Any?
                if ((state as LoginDomainState.CredentialUsPsw).isInAppEnable) {
                    onAction(LoginAction.InAppRegistrationAction(InAppRegistration.SelectBeginStateAction))
                } else {
                    onFallback()
                }
                return Unit
            }
            9 -> {
                val ref = arg0 as Ref.LongRef
                val first = arg1 as () -> Any?
                val second = arg2 as () -> Any?
                ref.element = 0L
                first()
                second()
                return Unit
            }
            10 -> {
                val onSend = arg0 as (Any?, Any?) -> Any?
                val value = arg1 as TextFieldValue
                val context = arg2 as Context
                // Hands the plain field text and the context to the send callback.
                onSend(value.annotatedString.text, context)
                return Unit
            }
            11 -> {
                val provider = arg0 as LoginDomainState.PROVIDER
                val onAction = arg1 as (Any?) -> Any?
                val onFallback = arg2 as () -> Any?
                if (provider.showBackButton) {
                    onAction(LoginAction.BackAction)
                } else {
                    onFallback()
                }
                return Unit
            }
            12 -> {
                val password = arg0 as LoginDomainState.ForgotPassword
                val passwordState = arg1 as MutableState<Any?>
                val otherState = arg2 as MutableState<Any?>
                // Copies the password state from the ForgotPassword state into the first holder.
                passwordState.value = password.passwordState
                // Clears the second holder after the copy.
                otherState.value = null
                return Unit
            }
            13 -> {
                val controller = arg0 as StbKeyboardController
                val textState = arg1 as MutableState<Any?>
                val flagState = arg2 as MutableState<Any?>
                // Removes the last character, so "1234" becomes "123". An empty string stays empty
                // because dropLast does not fail on it.
                textState.value = (textState.value as String).dropLast(1)
                // Pushes the shortened text to the keyboard as the PID field, and then clears the
                // flag.
                controller.updateFieldData(textState.value as String, KeyboardFieldType.PID)
                flagState.value = false
                return Unit
            }
            14 -> {
                (arg0 as (Any?, Any?) -> Any?)(arg1 as PasswordLogic, (arg2 as MutableState<*>).value)
                return Unit
            }
            15 -> {
                val controller = arg0 as MediaController
                val onReset = arg1 as () -> Any?
                val onAction = arg2 as (Any?) -> Any?
                controller.resetPlayerIfNeed(false, true, false)
                onReset()
                onAction(BrainAction.ChangeProviderAction)
                return Unit
            }
            16 -> {
                val model = arg0 as MobileSettingsViewModel
                val profile = arg1 as Profile
                val onAction = arg2 as (Any?) -> Any?
                model.presenter.useCase.model.callFactory = profile
                onAction(SettingsDomainState.ProfileScreen(InternalProfileStates.EditProfileMain))
                return Unit
            }
            17 -> {
                val state = arg0 as MobileSettingsUiState
                val onExit = arg1 as () -> Any?
                val model = arg2 as MobileSettingsViewModel
                // Back on any settings screen other than MainSimple or MainGuest navigates within
                // settings, while on those two it exits.
                if (state !is MobileSettingsUiState.MainSimple && state !is MobileSettingsUiState.MainGuest) {
                    model.onAction(SettingsAction.OnBackAction)
                } else {
                    onExit()
                }
                return Unit
            }
            18 -> {
                val state = arg0 as StbKeyboardState
                val controller = arg1 as StbKeyboardController
                val onAction = arg2 as (Any?) -> Any?
                val activeFieldType = state.activeFieldType
                // While a password, new-password or confirm-password field is active, back goes to
                // the keyboard controller. Every other field type dispatches the settings back
                // action.
                if (activeFieldType !is KeyboardFieldType.Password &&
                    activeFieldType !is KeyboardFieldType.NewPassword &&
                    activeFieldType !is KeyboardFieldType.ConfirmPassword
                ) {
                    onAction(SettingsAction.OnBackAction)
                } else {
                    controller.updateKeyboardVisibility()
                }
                return Unit
            }
            19 -> {
                val state = arg0 as StbSettingsUiState
                val controller = arg1 as NavBarController
                val model = arg2 as StbSettingsViewModel
                // On the STB main or guest settings screen, back shows the nav bar. Deeper screens
                // send back to the view model.
                if (state !is StbSettingsUiState.MainScreen && state !is StbSettingsUiState.GuestScreen) {
                    model.onAction(SettingsAction.OnBackAction)
                } else {
                    controller.updateNavBarState(true, null, false)
                }
                return Unit
            }
            20 -> {
                val onVertical = arg0 as (Any?) -> Any?
                val requester = arg1 as FocusRequester
                val onHorizontal = arg2 as (Any?) -> Any?
                if (AppConfigProvider.config.isVerticalNavBar) {
                    onVertical(requester)
                } else {
                    onHorizontal(requester)
                }
                return Unit
            }
            21 -> {
                val controller = arg0 as StbKeyboardController
                val onAction = arg1 as (Any?) -> Any?
                if ((arg2 as State<*>).value as Boolean) {
                    controller.updateKeyboardVisibility()
                } else {
                    onAction(SettingsAction.OnBackAction)
                }
                return Unit
            }
            22 -> {
                val handler = arg0 as StbPlayerStateHandler
                val controller = arg1 as StbPLayerExtendedStateController
                val requester = arg2 as FocusRequester
                val controlsHelper = handler.controlsHelper
                // When a controls helper exists, its pending timer job is cancelled and the
                // controls are hidden, with Gone wrapping the previous controls state and a hide
                // event logged.
                if (controlsHelper != null) {
                    controlsHelper.timerJob?.cancel(null)
                    val gone = StbControlsState.Gone(controlsHelper.controlsState.value as StbControlsState)
                    controlsHelper._controlsState.value = gone
                    // Analytics events are skipped silently when no engine is set.
                    AnalyticsEngineProvider.analyticsEngine
                        ?.onEvent(AnalyticsEvent.UiChangeEvent("view", "player_controls", "hide"))
                }
                AnalyticsEngineProvider.analyticsEngine
                    ?.onEvent(AnalyticsEvent.UiChangeEvent("button", "channel_switcher", "tap"))
                // Opens the EPG extended state with the focus requester, which happens whether or
                // not the controls were hidden above.
                controller.updateExtendedState(PlayerExtendedState.EPG(requester))
                return Unit
            }
            23 -> {
                val showContentIsNotAvailable = arg0 as MutableState<Any?>
                val otherState = arg1 as MutableState<Any?>
                val controller = arg2 as CrutchDialogController
                // While the not-available dialog is hidden, this sets the second flag to true.
                // While it is shown, it clears the dialog item and then hides it.
                if (!(showContentIsNotAvailable.value as Boolean)) {
                    otherState.value = true
                } else {
                    controller.updateCrutchDialogItem(null)
                    showContentIsNotAvailable.value = false
                }
                return Unit
            }
            24 -> {
                (arg2 as MoviesUseCase).requestRowsData(
                    false,
                    arg0 as ArrayList<SourceDataType>,
                    false,
                    arg1 as SourceDataType,
                )
                return Unit
            }
            25 -> {
                val onExit = arg0 as () -> Any?
                val model = arg1 as MobileMoviesViewModel
                // On the movie main screen, back exits; on any other movie screen, it sends
                // OnBackAction to the mobile view model.
                if ((arg2 as State<*>).value is MovieMainUiState) {
                    onExit()
                } else {
                    model.onAction(MovieAction.OnBackAction())
                }
                return Unit
            }
            26 -> {
                val content = arg0 as TvShowPreviewUiState.Content
                val onAction = arg1 as (Any?) -> Any?
                val selectedItem = ((arg2 as MutableState<*>).value as TvShowPreviewUiState.Content).selectedItem
                // Nothing is dispatched when no item is selected.
                if (selectedItem != null) {
                    // Builds a play action that originates from the TV show preview, using the
                    // content's type, true as the fourth argument and null for the last two.
                    val action = formTvShowPlayAction(
                        selectedItem,
                        NavigationItems.TV_SHOW_PREVIEW,
                        content.state.type,
                        true,
                        null,
                        null,
                    )
                    onAction(action)
                }
                return Unit
            }
            27 -> {
                val controller = arg0 as NavBarController
                val model = arg1 as StbMoviesViewModel
                val state = arg2 as State<*>
                // On the main screen, back shows the nav bar. In player content nothing happens,
                // and every other screen goes back through the use case.
                if (state.value is MovieMainUiState) {
                    controller.updateNavBarState(true)
                } else if (state.value !is MoviePlayerUiState.Content) {
                    val action = MovieAction.OnBackAction()
                    model.useCase.onAction(action)
                }
                return Unit
            }
            28 -> {
                val entity = arg0 as BaseNameEntity
                val content = arg1 as MoviePreviewUiState.Content
                val onAction = arg2 as (Any?) -> Any?
                val movie = entity as Movie
                // Requests the opposite of the current favorite flag.
                val newFavorite = !movie.isFavorite
                val dataList = content.pagingSourceItems.dataList
                // Position of the movie in the loaded items, -1 when absent, null without items
                val index: Int? = dataList?.indexOfFirst { item ->
                    val other = item as BaseIdEntity?
                    other != null && other.id == movie.id
                }
                // The index locates the movie in the loaded page. For example, id 7 at position 2
                // gives 2, a missing id gives -1, and an absent data list gives null.
                val action = CommonAction.UpdateFavoriteStateAction(entity, newFavorite, false, index)
                onAction(action)
                return Unit
            }
            else -> {
                (arg0 as (Any?, Any?) -> Any?)(arg1 as BaseNameEntity, arg2 as MovieAction.UpdateModelState)
                // Handles every id outside 0 to 28 by passing the entity and the model-state
                // action to the two-argument callback.
                return Unit
            }
        }
    }
}
