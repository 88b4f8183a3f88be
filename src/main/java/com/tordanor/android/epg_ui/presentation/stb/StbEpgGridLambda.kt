/*
 * Holds many small UI callbacks in one Function1 class, picking the body to run by the integer
 * classId and taking its inputs from the three captured slots plus the single call argument. Each
 * branch casts first, second and third to the types it expects, then uses p1 when it needs one. A
 * branch may fill lazy list or grid content, forward user choices as actions to a view model or an
 * action callback, show or dismiss dialogs and errors, log analytics, or register navigation
 * routes. The secondary constructors fix the classId and place their arguments in the slots that
 * branches 6, 24 and 4 read.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.content.Context

import androidx.compose.animation.`AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1`
import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.navigation.NavArgumentKt
import androidx.navigation.NavGraphBuilder
import androidx.sqlite.SQLite

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.live_events.LiveEventsState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.utils.date_format.TimeFormatState
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.removeWhitespaces
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.action_helpers.formLiveEventsDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbHorizontalNavBarCenterItemsLambda
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.getPaymentMethod
import com.tordanor.android.base_ui.partners.stb.StbPartnersDetailsScreenItemsLambda
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbAppLangScreenItemsLambda
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.getNewItemForSelect
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda2
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenNavArgLambda
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenSingletons
import com.tordanor.android.vod_core.movies.MoviesUseCaseLambda
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsPlayerScreenLambda
import com.tordanor.media_ui.compose.MediaAction

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope

import kotlin.reflect.KFunction

/**
 * Shared callback holder for several composables; [classId] selects which callback body runs
 * and [first], [second] and [third] hold its captured values.
 */
class StbEpgGridLambda(val first: Any?, val classId: Int, val second: Any?, val third: Any?) :
    kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Fixes classId 6 and reorders the arguments so the view model lands in first, the nav bar
     * controller in second and the possibly null updater in third, which is the order branch 6
     * reads.
     */
    constructor(model: StbEpgViewModel, update: UiUpdater?, navBarController: NavBarController) :
            this(model, 6, navBarController, update)

    /**
     * Fixes classId 24 with the function in first, the state in second and the focus requester in
     * third, matching the casts in branch 24, where the function is used as a one-argument action
     * callback.
     */
    constructor(requester: FocusRequester, function: KFunction<*>, state: MutableState<*>) :
            this(function, 24, state, requester)

    /**
     * Fixes classId 4 with the nullable integer in first, the list in second and the function in
     * third, as branch 4 reads them.
     */
    constructor(list: PersistentList<*>, function: KFunction<*>, integer: Int?) :
            this(integer, 4, list, function)

    /**
     * Each branch trusts the slot types its classId implies, so a mismatched slot or p1 fails with
     * ClassCastException at the cast. Branches 0, 6, 7, 13, 16, 17 and 27 return a newly built
     * object; every other branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        // Any classId not matched by 0 to 28 falls through to the final else branch.
        when (classId) {
            0 -> {
                // Focus moves to the content when this value is non-null or the nav bar does not
                // hold focus; for example null with the bar focused leaves focus where it is.
                val tryToFocusOnMainContent = first as Int?
                val navBarController = second as NavBarController
                val contentFocusRequester = third as FocusRequester
                if (tryToFocusOnMainContent != null || !navBarController.getIsFocused()) {
                    try {
                        // A failing focus request is caught and ignored, so the branch still
                        // returns its result object.
                        contentFocusRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                }
                // Returns a new instance of the imported class built with 15, not Unit.
                return `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(15)
            }

            1 -> {
                val toContentFromUp = first as () -> Unit
                val onScrollUp = second as (Boolean) -> Unit
                val onScrollDown = third as (Boolean) -> Unit
                // True runs the move to content before the upward scroll callback; false only
                // scrolls down. Both scroll callbacks always get true.
                if (p1 as Boolean) {
                    toContentFromUp()
                    onScrollUp.invoke(true)
                } else {
                    onScrollDown.invoke(true)
                }
                return Unit
            }

            2 -> {
                val uiErrorController = first as CommonErrorController
                val stringSomethingWentWrong = second as String
                val stbAppColors = third as StbAppColors
                // True shows the captured message with a yellow fill and constant dark text; false
                // dismisses whatever error is shown.
                if (p1 as Boolean) {
                    uiErrorController.showError(
                        errorData = stringSomethingWentWrong,
                        fillBackgroundColor = stbAppColors.additional.yellow,
                        textColor = stbAppColors.textAndIcons.constantDark
                    )
                } else {
                    uiErrorController.dismissError()
                }
                return Unit
            }

            3 -> {
                val groupsList = first as List<Any?>
                val currentEpgTypeClick = second as (type: Any?, modifier: Any?, item: Any, index: Any?) -> Unit
                val currentEpgTypeLongClick = third as (type: Any?) -> Unit
                // Adds one lazy list item per group with no key, so items are keyed by their
                // position, and builds the content type and item content from the same list and
                // click callbacks.
                val content = p1 as LazyListIntervalContent
                content.items(
                    count = groupsList.size,
                    key = null,
                    contentType = StbEpgScreenTypesItemsLambda(groupsList, 21),
                    itemContent = ComposableLambdaImpl(
                        802480018,
                        StbHorizontalNavBarCenterItemsLambda(groupsList, currentEpgTypeClick, currentEpgTypeLongClick, 1),
                        true
                    )
                )
                return Unit
            }

            4 -> {
                // The slots are read in the order the classId 4 constructor fills them: integer
                // first, list second, function third.
                val pagingSourceDataHolderFun = third as KFunction<*>
                val uiLiveUpdate = first as Int?
                val uiSourceItems = second as PersistentList<Any?>
                val content = p1 as LazyListIntervalContent
                // One list item per entry of the persistent list, with no key; the item content
                // gets the list, the function and the nullable integer.
                content.items(
                    count = uiSourceItems.size,
                    key = null,
                    contentType = StbEpgScreenTypesItemsLambda(uiSourceItems, 24),
                    itemContent = ComposableLambdaImpl(
                        802480018,
                        StbHorizontalNavBarCenterItemsLambda(uiSourceItems, pagingSourceDataHolderFun, uiLiveUpdate),
                        true
                    )
                )
                return Unit
            }

            5 -> {
                val que = first as PersistentList<Any?>
                val traceModel = second as Long?
                val requestNewItems = third as (Any?) -> Unit
                // Fills a lazy grid with one cell per queue entry; no key or content type is
                // passed, only the cell content built from the queue, the Long value and the
                // request callback.
                val content = p1 as LazyGridIntervalContent
                content.items(
                    count = que.size,
                    itemContent = ComposableLambdaImpl(
                        1546723942,
                        StbPartnersDetailsScreenItemsLambda(que, 2, traceModel, requestNewItems),
                        true
                    )
                )
                return Unit
            }

            6 -> {
                val viewModel = first as StbEpgViewModel
                val navBarController = second as NavBarController
                val updater = third as UiUpdater?
                viewModel.uiUpdater = updater
                navBarController.updateBarDefaultVisibility(true)
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(viewModel, 21)
            }

            7 -> {
                val currentTabTypeState = (first as MobileLiveEventsMainUiState.Content).state
                val onAction = second as (Any?) -> Unit
                val uiState = third as MutableState<MobileLiveEventsMainUiState.Content>
                // The paging items come from the live state holder, while the tab to show comes
                // from the Content captured in first, so the two can differ.
                val pagingSourceItems = uiState.value.pagingSourceItems
                val currentTabTypeStateId = currentTabTypeState.type.typeId
                // Refresh only when the loaded items don't already belong to the current tab
                if (pagingSourceItems == null || currentTabTypeStateId != pagingSourceItems.specialId()) {
                    // If the current tab type is still in the type list it is refreshed; otherwise
                    // the first known type is loaded. For example tab id 3 with loaded items of id
                    // 2 and types [1, 3] refreshes tab 3; with types [1, 2] it loads type 1; with
                    // no types nothing is sent.
                    val currentType = uiState.value.types.firstOrNull {
                        currentTabTypeState.type.typeId == it.typeId
                    }
                    if (currentType != null) {
                        onAction(LiveEventsAction.RefreshDataAction(currentTabTypeState))
                    } else if (uiState.value.types.isNotEmpty()) {
                        onAction(LiveEventsAction.RefreshDataAction(LiveEventsState.Main(uiState.value.types.first())))
                    }
                }
                return `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(17)
            }

            8 -> {
                val nav = first as NavigationItems
                val typeEpgGrid = second as SourceDataType
                val navigateTo = third as (Any?) -> Unit
                // Only LiveEvent arguments open details; any other value is ignored and the branch
                // returns Unit.
                if (p1 is LiveEvent) {
                    val actionType = p1.formLiveEventsDetailsAction(nav, typeEpgGrid)
                    navigateTo(actionType)
                }
                return Unit
            }

            9 -> {
                val loginStateAction = first as (Any?) -> Unit
                val currentState = second as LoginDomainState
                val logic = third as MutableState<TextFieldValue>
                // Sends the current text of the field together with the login state captured when
                // the callback was built.
                loginStateAction(
                    LoginAction.InitLoginViaPhoneNumberAction(
                        text = logic.value.annotatedString.text,
                        state = currentState
                    )
                )
                return Unit
            }

            10 -> {
                val loginStateAction = first as (Any?, Context) -> Unit
                val context = second as Context
                val logic = third as MutableState<TextFieldValue>
                // Passes only the plain field text and the context; the text is read at call time,
                // so edits made after the callback was built are included.
                loginStateAction(logic.value.annotatedString.text, context)
                return Unit
            }

            11 -> {
                val deleteLastPinChar = first as () -> Unit
                val stbKeyboardController = second as StbKeyboardController
                val fieldCurrentValue = third as MutableState<String>
                // A null or empty key press deletes the last PIN character; any other string is
                // appended, for example "12" plus "5" becomes "125", and the new value is pushed
                // to the keyboard controller as a PIN field.
                val pinChar = p1 as String?
                if (pinChar.isNullOrEmpty()) deleteLastPinChar()
                else {
                    fieldCurrentValue.value += pinChar
                    stbKeyboardController.updateFieldData(fieldCurrentValue.value, KeyboardFieldType.PinCode)
                }
                return Unit
            }

            12 -> {
                val keyboardState = first as StbKeyboardState
                val onlyNumericKeyboardController = second as StbKeyboardController
                val onConfirmAction = third as () -> Unit
                val inputString = p1 as String
                // The confirm action gets the text after removeWhitespaces, while the keyboard
                // field gets the raw input, so "12 34" reaches the two as different strings; the
                // confirm callback runs last.
                keyboardState.additionalConfirmAction(inputString.removeWhitespaces())
                onlyNumericKeyboardController.updateFieldData(inputString, keyboardState.activeFieldType)
                onConfirmAction.invoke()
                return Unit
            }

            13 -> {
                val coroutineScope = first as CoroutineScope
                val randomJob = second as MutableState<*>
                val endTransition = third as () -> Unit
                // Returns a new instance of the imported class built from the scope, the selector
                // 4, the job state and the end callback; nothing runs here before that.
                return `AnimatedContentKt$AnimatedContent$6$1$5$1$1$invoke$$inlined$onDispose$1`(
                    coroutineScope,
                    4,
                    randomJob,
                    endTransition
                )
            }

            14 -> {
                val dataProvider = first as DataProvider<*, *, *, *>
                val receiver = second as DialogManager
                val action = third as (Any?) -> Unit
                val data = p1 as RowItemClickData
                // The page view carries the index of the first row whose type matches the clicked
                // row, or -1 when none matches. It is only computed when an analytics engine
                // exists, and the provider data must then be RowsContent or the cast throws.
                AnalyticsEngineProvider.getAnalyticsEngine()?.apply {
                    val rowIndex =
                        (dataProvider.data.value as RowsContent).content.indexOfFirst {
                            it.type == data.type
                        }
                    onEvent(AnalyticsEvent.PageView(screenName = AnalyticsScreenType.HOMEPAGE, rowIndex = rowIndex))
                }

                val item = data.item
                val currentScreenState = data.action
                val name = data.name

                // See-all tiles send no shelf click event; every other item reports its shelf
                // name, its index as text and its name.
                if (item !is BaseSeeAll) {
                    AnalyticsEngineProvider.getAnalyticsEngine()?.apply {
                        onEvent(
                            AnalyticsEvent.MoenShelfClick(
                                shelfName = data.type.defaultName,
                                itemPosition = data.index.toString(),
                                itemName = name
                            )
                        )
                    }
                }

                // Order of checks: an ACL block wins over availability and shows a popup with
                // background; content that is unavailable only gets the purchase popup if it is a
                // channel outside guest mode; every other case runs the row action.
                if (data.isBlockedAcl) {
                    receiver.updateDialogDto(
                        PopupDto(
                            description = name.orEmpty(),
                            priceSettings = data.priceSettings,
                            isBackgroundVisible = true,
                            contentId = item.id
                        )
                    )
                } else if (!data.isContentAvailable) {
                    if (item is ChannelItem && !AppConfigProvider.config.isGuestMode) {
                        // For channels sold per set the popup refers to the content set of the
                        // first price setting, which is null when there are no price settings;
                        // otherwise it refers to the channel itself.
                        val contentSetId =
                            if (getPaymentMethod(item.channel.priceSettings) == PaymentMethod.PER_SET) {
                                item.channel.priceSettings?.firstOrNull()?.contentSet?.externalId
                            } else {
                                item.channel.externalId
                            }
                        // Unlike the ACL popup, this one is shown without background and also
                        // carries the content set id.
                        receiver.updateDialogDto(
                            PopupDto(
                                description = name.orEmpty(),
                                priceSettings = data.priceSettings,
                                isBackgroundVisible = false,
                                contentId = item.id,
                                contentSetId = contentSetId
                            )
                        )
                    } else {
                        action(currentScreenState)
                    }
                } else {
                    action(currentScreenState)
                }
                return Unit
            }

            15 -> {
                val tvShowAction = first as (CommonAction) -> Unit
                val movieAction = second as (CommonAction) -> Unit
                val liveAction = third as (CommonAction) -> Unit
                val bannersContentEntity = p1 as BannersContentEntity
                val currentContent = bannersContentEntity.content
                // The favorite flag is flipped: toAdd is the negation of the current flag, read
                // from the channel for a ChannelItem. Content of any other type sends nothing.
                if (currentContent is TvShow) {
                    tvShowAction(CommonAction.UpdateFavoriteStateAction(item = currentContent, toAdd = !currentContent.isFavorite))
                } else if (currentContent is Movie) {
                    movieAction(CommonAction.UpdateFavoriteStateAction(item = currentContent, toAdd = !currentContent.isFavorite))
                } else if (currentContent is ChannelItem) {
                    liveAction(CommonAction.UpdateFavoriteStateAction(item = currentContent, toAdd = !currentContent.channel.isFavorite))
                }
                return Unit
            }

            16 -> {
                val viewModel = first as MainScreenViewModel
                val updater = second as UiUpdater
                val mediaController = third as MediaController
                // The updater is set before the player reset; the reset does not pause, checks the
                // parent, and passes false as its third argument.
                viewModel.uiUpdater = updater
                mediaController.resetPlayerIfNeed(
                    needPause = false,
                    checkParent = true,
                    false
                )
                // The returned object is built from the same view model with 27; the otherwise
                // identical branch 17 uses 28.
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(viewModel, 27)
            }

            17 -> {
                val viewModel = first as MobileCustomModuleViewModel
                val updater = second as UiUpdater
                val mediaController = third as MediaController
                // Same steps as branch 16, but for the custom module view model.
                viewModel.uiUpdater = updater
                mediaController.resetPlayerIfNeed(
                    needPause = false,
                    checkParent = true,
                    false
                )
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(viewModel, 28)
            }

            18 -> {
                val passwordStateOfLoginAction = first as (PasswordLogic, Any?) -> Unit
                val passwordLogic = second as PasswordLogic
                val passwordContent = third as MutableState<*>
                // The password content is read when the callback runs, so the latest value of the
                // state is passed.
                passwordStateOfLoginAction(passwordLogic, passwordContent.value)
                return Unit
            }

            19 -> {
                val kidsProfilesTypes = first as List<KidsProfileType>?
                val viewModel = second as MobileSettingsViewModel
                val currentAddEditProfile = third as Profile
                // For a kids profile, more than one kids type opens type selection, exactly one
                // creates the profile with that type set, and a null or empty list changes no
                // screen. False always creates an adult profile from the current data.
                if (p1 as Boolean) {
                    if (kidsProfilesTypes != null && kidsProfilesTypes.size > 1) {
                        viewModel.changeScreen(
                            SettingsDomainState.ProfileScreen(
                                state = InternalProfileStates.SelectKidsProfileType(
                                    kidsProfileTypes = kidsProfilesTypes,
                                    profileData = currentAddEditProfile
                                )
                            )
                        )
                    } else if (kidsProfilesTypes != null && kidsProfilesTypes.size == 1) {
                        viewModel.changeScreen(
                            SettingsDomainState.ProfileScreen(
                                state = InternalProfileStates.CreateProfile(
                                    currentAddEditProfile.copy(
                                        isKidsProfile = true,
                                        currentKidsProfileType = kidsProfilesTypes.first().id
                                    )
                                )
                            )
                        )
                    }
                } else {
                    viewModel.changeScreen(
                        SettingsDomainState.ProfileScreen(
                            state = InternalProfileStates.CreateProfile(
                                currentAddEditProfile.copy(isKidsProfile = false)
                            )
                        )
                    )
                }
                return Unit
            }

            20 -> {
                val viewModel = first as MobileSettingsViewModel
                val timeFormatStateUi = second as MutableState<Boolean>
                val context = third as Context
                val isTimeFormat24 = p1 as Boolean
                if (isTimeFormat24) {
                    // Stores the ordinal of the chosen time format enum, then updates the UI
                    // state, then logs the toggle; both storage paths differ only in the format
                    // constant.
                    viewModel.presenter.useCase.repository.dataSource.sharedPreferencesGet
                        .setTimeFormat(TimeFormatState.DATE_FORMAT_24.ordinal)
                } else {
                    viewModel.presenter.useCase.repository.dataSource.sharedPreferencesGet
                        .setTimeFormat(TimeFormatState.DATE_FORMAT_12.ordinal)
                }
                timeFormatStateUi.value = isTimeFormat24
                // The logged button state is "24" or "12", matching the value just stored.
                GtmAnalyticsUtils.forceLogClick(
                    event_name = "time_format_24_toggle",
                    item = null,
                    context = context,
                    screen = "mobile_settings_screen",
                    mapOf(
                        "button_state" to if (isTimeFormat24) "24" else "12",
                        "feature_category" to "application_settings"
                    )
                )
                return Unit
            }

            21 -> {
                val uiState = first as StbSettingsUiState
                val stbViewModel = second as StbSettingsViewModel
                val currentAddEditProfile = third as MutableState<Boolean>
                val isKidsProfile = p1 as Boolean
                // The flag is cleared before the new screen is requested, and the new profile
                // starts from defaults apart from the kids flag.
                currentAddEditProfile.value = false
                val newProfile = Profile(isKidsProfile = isKidsProfile)
                stbViewModel.onAction(
                    action = SettingsAction.UpdateModelAction(
                        modelState = SettingsDomainState.ProfileScreen(
                            if (isKidsProfile)
                                InternalProfileStates.SelectKidsProfileType(
                                    (uiState as StbSettingsUiState.ProfilesMain).profilesUiData?.kidsProfileTypes
                                        ?: emptyList(),
                                    newProfile
                                )
                            else
                                InternalProfileStates.CreateProfile(newProfile.copy(isKidsProfile = isKidsProfile))
                        )
                    )
                )
                return Unit
            }

            22 -> {
                val stbViewModel = first as StbSettingsViewModel
                val newProfile = second as StbSettingsUiState
                val currentAddEditProfile = third as Profile
                val param = p1 as ProfileAvatar
                // The cast result is unused, but it throws unless the state is SelectAvatar, so
                // this branch only works on the avatar screen.
                newProfile as StbSettingsUiState.SelectAvatar
                // The edited profile is a copy carrying the avatar name; the captured Profile
                // itself is not changed.
                currentAddEditProfile.copy(avatar = param.name).run {
                    stbViewModel.onAction(
                        SettingsAction.UpdateModelAction(
                            SettingsDomainState.ProfileScreen(
                                InternalProfileStates.CreateProfile(this)
                            )
                        )
                    )
                }
                return Unit
            }

            23 -> {
                val groupsList = first as List<Any?>
                val currentEpgTypeClick = second as StbSettingsUiState.AccountSettings
                val currentEpgTypeLongClick = third as KFunction<*>
                val content = p1 as LazyListIntervalContent
                // One list item per group with no key; content type and item content are built
                // from the group list, the account settings state and the function.
                content.items(
                    count = groupsList.size,
                    key = null,
                    contentType = StbAppLangScreenItemsLambda(groupsList, 7),
                    itemContent = ComposableLambdaImpl(
                        2039820996,
                        StbHorizontalNavBarCenterItemsLambda(groupsList, currentEpgTypeClick, currentEpgTypeLongClick, 3),
                        true
                    )
                )
                return Unit
            }

            24 -> {
                val nestedSelectChannel = third as FocusRequester
                val action = first as (Any?) -> Unit
                val uiState = second as MutableState<TvPlayerUiState.UiPlayer>
                val categoryChannelDto = p1 as CategoryChannelDto
                val channel = categoryChannelDto.channelItem
                try {
                    // Focus is requested before any action is sent; a failed request is ignored so
                    // the selection still proceeds.
                    nestedSelectChannel.requestFocus()
                } catch (e: Exception) {
                }
                val category = categoryChannelDto.category
                // A category switches the player model to that category with this channel
                // selected; without one, a channel is only selected when its id differs from the
                // current one, so re-clicking channel 7 while 7 is selected does nothing.
                if (category != null) {
                    action(
                        TvAction.UpdateModelAction(
                            modelState = TvModel.GlobalTvModelState.PLAYER(category),
                            selected = categoryChannelDto.channelItem,
                            openedByRootItem = NavigationItems.TV_PLAYER,
                            false
                        )
                    )
                } else if (channel?.id != uiState.value.selectedChannel?.id) {
                    action(TvAction.SelectChannelAction(channel))
                }
                return Unit
            }

            25 -> {
                // The channel list comes from the captured Content, while the selected channel is
                // read from the live state each time.
                val pagingSourceChannels = (first as TvPlayerUiState.UiPlayer).pagingSourceChannels
                val action = second as (Any?) -> Unit
                val uiState = third as MutableState<TvPlayerUiState.UiPlayer>
                when (p1 as MediaAction) {
                    MediaAction.Next -> {
                        // Next and Prev ask for the neighbouring channel in their direction and
                        // only select it when one exists and it is not the current channel, or
                        // when nothing is selected yet.
                        val newItem = getNewItemForSelect(uiState.value.selectedChannel, true, pagingSourceChannels)
                        if (newItem != null && (uiState.value.selectedChannel == null || newItem.id != uiState.value.selectedChannel?.id)) {
                            action(TvAction.SelectChannelAction(item = newItem))
                        }
                    }

                    MediaAction.Prev -> {
                        val newItem = getNewItemForSelect(uiState.value.selectedChannel, false, pagingSourceChannels)
                        if (newItem != null && (uiState.value.selectedChannel == null || newItem.id != uiState.value.selectedChannel?.id)) {
                            action(TvAction.SelectChannelAction(item = newItem))
                        }
                    }

                    MediaAction.ClickPaid -> {
                        // The re-select action for the current channel is built before the guest
                        // check and is only used outside guest mode.
                        val nextAction = TvAction.SelectChannelAction(item = uiState.value.selectedChannel)

                        // Guests are sent to sign in or register; other users get a payment check
                        // that carries the current channel and a callback built from the action
                        // sink and the re-select action.
                        if (AppConfigProvider.config.isGuestMode) {
                            action(BrainAction.SignRegAction)
                        } else {
                            action(
                                CommonAction.CheckPaymentStateAction(
                                    action = MoviesUseCaseLambda(
                                        4,
                                        action,
                                        nextAction
                                    ),
                                    channel = uiState.value.selectedChannel
                                )
                            )
                        }
                    }

                    MediaAction.Back -> {
                        action(TvAction.OnBackAction)
                    }

                    else -> {
                    }
                }
                return Unit
            }

            26 -> {
                val onNavigate = first as () -> Unit
                val onBackBtn = second as () -> Unit
                val action = third as (Action) -> Unit
                val navGraphBuilder = p1 as NavGraphBuilder
                // Registers one destination per fixed navigation item in the order shown; most
                // screens get a new MobileMainAppScreenLambda that captures onNavigate with its
                // own selector.
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.LOGIN.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-814377899, MobileMainAppScreenLambda(onNavigate, 0), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.LIVE.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-1498274868, MobileMainAppScreenLambda(onNavigate, 3), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.MOVIES.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-16251443, MobileMainAppScreenLambda(onNavigate, 4), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.TV_SHOW.internalIdentifier,
                    null,
                    ComposableLambdaImpl(1465771982, MobileMainAppScreenLambda(onNavigate, 5), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.EPG.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-1347171889, MobileMainAppScreenLambda(onNavigate, 6), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.HOME.internalIdentifier,
                    null,
                    ComposableLambdaImpl(134851536, MobileMainAppScreenLambda(onNavigate, 7), true),
                    254
                )
                // Core, my list, bundle list, partner product and movie night reuse prebuilt
                // screen objects instead of new lambdas.
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.CORE.internalIdentifier,
                    null,
                    MobileMainAppScreenSingletons.coreScreen,
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.SETTINGS.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-1196068910, MobileMainAppScreenLambda(onNavigate, 8), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.LIVE_EVENTS_MAIN.internalIdentifier,
                    null,
                    ComposableLambdaImpl(285954515, MobileMainAppScreenLambda(onNavigate, 9), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.CATCH_UP.internalIdentifier,
                    null,
                    ComposableLambdaImpl(1767977940, MobileMainAppScreenLambda(onNavigate, 10), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.MY_LIST_MAIN.internalIdentifier,
                    null,
                    MobileMainAppScreenSingletons.myListMainScreen,
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.BUNDLE_LIST.internalIdentifier,
                    null,
                    MobileMainAppScreenSingletons.bundleListScreen,
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.PARTNER_PRODUCT.internalIdentifier,
                    null,
                    MobileMainAppScreenSingletons.partnerProductScreen,
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.GLOBAL_SEARCH.internalIdentifier,
                    null,
                    ComposableLambdaImpl(-586952253, MobileMainAppScreenLambda(onNavigate, 11), true),
                    254
                )
                // The error screen is the only one given the back callback instead of onNavigate.
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.ERROR.internalIdentifier,
                    null,
                    ComposableLambdaImpl(895071172, MobileMainAppScreenLambda(onBackBtn, 2), true),
                    254
                )
                SQLite.`composable$default`(
                    navGraphBuilder,
                    NavigationItems.MOVIE_NIGHT.internalIdentifier,
                    null,
                    MobileMainAppScreenSingletons.movieNightScreen,
                    254
                )
                // The dynamic route "dynamic/{identifier}" is the only one with a declared
                // argument, and its screen gets both the action callback and onNavigate.
                SQLite.`composable$default`(
                    navGraphBuilder,
                    "dynamic/{" + "identifier" + "}",
                    listOf(
                        NavArgumentKt.navArgument(MobileMainAppScreenNavArgLambda(20)),
                    ),
                    ComposableLambdaImpl(
                        -435849274,
                        MobileMainAppScreenLambda2(action, onNavigate, 0),
                        true
                    ),
                    252
                )
                return Unit
            }

            27 -> {
                val previewUiState = first as TvShowPreviewUiState.Content
                val openDetails = second as (Any?) -> Unit
                val content = third as MutableState<TvShowPreviewUiState.Content>
                val selectedItem = previewUiState.selectedItem
                // A show without seasons and episodes is not opened
                if (!(selectedItem != null && selectedItem.episodeCount == 0 && selectedItem.seasonCount == 0)) {
                    openDetails(TvShowAction.SelectTvShowAction(item = selectedItem, showSeasons = true))
                }

                // The page view is sent whatever happened above and reads its values from the
                // state holder, not from the captured Content; missing names, stars or directors
                // become empty strings.
                AnalyticsEngineProvider.getAnalyticsEngine()?.apply {
                    onEvent(
                        AnalyticsEvent.PageView(
                            AnalyticsScreenType.TVSHOWVIEW,
                            0,
                            "",
                            0,
                            "TvSHOW",
                            content.value.selectedItem?.name.orEmpty(),
                            "",
                            content.value.state.type.defaultName,
                            "",
                            "1",
                            "1",
                            content.value.selectedItem?.stars.orEmpty(),
                            content.value.selectedItem?.directors.orEmpty()
                        )
                    )
                }

                // Returns a new instance of the imported class built with 26.
                return `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(26)
            }

            28 -> {
                val uiState = first as TvShowListUiState.Content
                val bottomMenuManager = second as DialogManager
                val selectTvShowDetails = third as (Any?) -> Unit
                val tvShow = p1 as TvShow
                // A show id of -1 is ignored; for any other show the details action is built first
                // and is either sent straight away or, for locked shows, wrapped in the locked
                // dialog.
                if (tvShow.id != -1) {
                    val action = tvShow.formTvShowDetailsAction(
                        currentScreenState = NavigationItems.TV_SHOW_LIST,
                        type = uiState.state.type
                    )
                    if (tvShow.isLocked) bottomMenuManager.updateDialogDto(
                        LockedDialogDto(
                            item = tvShow,
                            action = StbTvShowsPlayerScreenLambda(selectTvShowDetails, action, 2)
                        )
                    )
                    else selectTvShowDetails(action)
                }
                return Unit
            }

            else -> {
                val openBottomMenu = first as (Any?) -> Unit
                val bottomMenuManager = second as DialogManager
                val uiState = third as MutableState<TvShowPlayerUiState.Content>
                // Reached for classId 28's successor and any other unmatched id; only TvShow
                // arguments do anything.
                val item = p1
                if (item is TvShow) {
                    val action = item.formTvShowDetailsAction(
                        currentScreenState = null,
                        type = uiState.value.state.type
                    )
                    // Checks run in order: locked, then ACL block, then content availability from
                    // the free flag and purchase info. A locked show gets the details action
                    // straight away, and a blocked one gets a popup with background and no price
                    // settings.
                    if (item.isLocked) openBottomMenu(action)
                    else if (item.isBlockedByAcl) bottomMenuManager.updateDialogDto(
                        PopupDto(
                            description = item.name,
                            priceSettings = null,
                            isBackgroundVisible = true,
                            contentId = item.id
                        )
                    )
                    else {
                        if (!isContentAvailable(
                                item.free, item.purchaseInfo
                            )
                        ) {
                            // Guests with unavailable content get the plain details action; other
                            // users get a payment check for this show whose callback is built from
                            // the menu callback and the details action.
                            if (AppConfigProvider.config.isGuestMode) {
                                openBottomMenu(action)
                            } else {
                                openBottomMenu(
                                    CommonAction.CheckPaymentStateAction(
                                        action = StbTvShowsPlayerScreenLambda(
                                            openBottomMenu,
                                            action,
                                            0
                                        ), tvShow = item
                                    )
                                )
                            }
                        } else openBottomMenu(action)
                    }
                }
                return Unit
            }
        }
    }
}
