/*
 * Packs an integer selector and three captured values into one Function2 object, so a single class
 * can serve as many different composable content lambdas and one state-updating callback. The
 * constructors fill first, second and third in different argument orders. invoke switches on
 * arity, casts the captured values to the types each target screen expects, and for rendering
 * cases treats p1 as the Composer. Case 7 runs a whole composable body with remembered slots,
 * while case 28 renders nothing and only writes three MutableStates. A value stored in the wrong
 * slot is not caught when the object is built; it fails with a ClassCastException when invoke
 * runs.
 */
package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.core.viewtree.ViewTree
import androidx.room.Room
import androidx.sqlite.SQLite
import coil3.size.StbSettingsNetworkDetailsScreen
import coil3.util.MobileVodCategoryContentLoading
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.data_db.db.tv.TvDaoImplLambda12
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.stb.compose.preview.StbLiveEventsPreviewScreenNew
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginChooseProfileScreen
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginToaScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginChangePasswordScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginPinCodeScreen
import com.tordanor.android.login_ui.presentation.stb.compose.StbProfileNameLoginScreen
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleMainScreenEffect
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleUiState
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleVerticalRows
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenLambda8
import com.tordanor.android.settings_core.SettingsErrorBlock
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsGuest
import com.tordanor.android.settings_ui.presentation.mobile.compose.PartnersRow
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAboutBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAudioQualityPrefs
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsVideoPreviewScreen
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsVideoQualityPrefs
import com.tordanor.android.settings_ui.presentation.stb.compose.StbProfileNameSettingsScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsGuestScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsMainScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerScreen
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import com.tordanor.android.utils.device.UtilsNetworkLambda0
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content.MobileMovieCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.player.MobileMoviePlayerScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowDetailsScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerItemsSeasons
import com.tordanor.android.vod_ui.presentation.stb.common.StbTrailerPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsPlayerScreen
import kotlin.reflect.KFunction

/**
 * Shared two-argument lambda; [arity] selects which screen or callback is run
 * with the three captured values.
 */
class MyListScreenLambda : Function2<Any?, Any?, Any?> {

    /**
     * Selector read by invoke to choose a branch. It is not a parameter count: 0 through 28 each
     * have their own branch, and any other value falls through to the else branch.
     */
    val arity: Int
    /**
     * The three captured values are untyped. Each branch of invoke casts them, so what a caller
     * must store in each slot depends on the arity it picks.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(extra: Int, arity: Int, first: Any?, second: Any?, third: Any?) : super() {
        // Stores the values in the same order as the parameters, with the selector taken from
        // arity.
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Same slots as the first constructor, but the Function1 comes last in the parameter list and
     * is stored in second. The value passed as third therefore comes before it in the parameter
     * list.
     */
    constructor(extra: Int, arity: Int, first: Any?, third: Any?, function: Function1<*, *>) : super() {
        this.arity = arity
        this.first = first
        this.third = third
        this.second = function
    }

    /**
     * The first captured value comes before the selector here. Callers must keep that order or the
     * slots will not match what the chosen branch casts.
     */
    constructor(first: Any?, arity: Int, second: Any?, third: Any?) : super() {
        this.arity = arity
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes the selector at 10, which matches the MobileSettingsGuest branch. That branch reads
     * second and third as Function1 and first as Function0, which is how this constructor stores
     * them.
     */
    constructor(function: Function1<*, *>, function1: Function1<*, *>, function2: Function0<*>, extra: Int) : super() {
        this.arity = 10
        this.second = function
        this.third = function1
        this.first = function2
    }

    /**
     * Stores the Function1 in second, the KFunction in first and the settings state in third. This
     * layout fits branches 14 and 18, which read their slots in exactly that way.
     */
    constructor(function: Function1<*, *>, function1: KFunction<*>, state: StbSettingsUiState, extra: Int, arity: Int) : super() {
        this.arity = arity
        this.second = function
        this.first = function1
        this.third = state
    }

    /**
     * Every branch casts the untyped slots to concrete or generic types, so unchecked-cast
     * warnings are suppressed for the whole method.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only branches 7 and 28 read p2. The other rendering branches ignore it and pass a fixed
        // value through Updater.updateChangedFlags instead.
        when (this.arity) {
            // Hands the My List content state and its two callbacks to the set-top-box content
            // composable, using p1 as the Composer.
            0 -> {
                StbMyListMainScreenContent(
                    first as MyListUiStateMain.Content,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            // The order differs from the slot order: third, a KFunction, is passed before second,
            // a Function1.
            1 -> {
                StbLiveEventsPreviewScreenNew(
                    first as StbLiveEventsPreviewUiState.Content,
                    third as KFunction<Unit>,
                    second as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            // Login profile chooser: the profiles data comes first, followed by two Function1
            // callbacks.
            2 -> {
                MobileLoginChooseProfileScreen(
                    first as ProfilesUiData,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            3 -> {
                MobileLoginToaScreen(
                    first as LoginAnnouncement,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            // Here the first slot holds the callback rather than the data. Profile and error block
            // follow in second and third.
            4 -> {
                StbProfileNameLoginScreen(
                    first as KFunction<Unit>,
                    second as Profile,
                    third as LoginStateErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            5 -> {
                StbLoginChangePasswordScreen(
                    first as KFunction<Unit>,
                    second as LoginStateErrorBlock,
                    third as RegisterData,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // The pin-code screen takes a two-argument callback from first and a no-argument
            // callback from second.
            6 -> {
                StbLoginPinCodeScreen(
                    first as Function2<Any?, Any?, Unit>,
                    second as Function0<Unit>,
                    third as LoginStateErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // Unlike the other branches, this one holds a full composable body. Remembered values
            // are read by position, so the order of rememberedValue calls here must stay the same
            // on every composition.
            7 -> {
                val model = first as MobileCustomModuleViewModel
                val controller = second as BottomBarController
                val onBack = third as Function0<Unit>
                // p2 carries the change flags from the caller. They are used only to decide
                // whether the body can be skipped.
                val changed = p2 as Int
                val impl = p1 as ComposerImpl
                // shouldExecute gets whether the low two bits of changed differ from 2, together
                // with bit 1. When it returns false, the else branch calls skipToGroupEnd and
                // nothing below runs.
                if (impl.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Reads the view model's current state once, and every branch below uses that
                    // same snapshot. A state that is none of Empty, Loading or Content reaches the
                    // throw further down.
                    val value = model.uiState.value as MobileCustomModuleUiState
                    val currentNavItem: NavigationItems? = value.currentNavItem
                    // The effect object is rebuilt whenever the controller instance or the state
                    // value changes. Otherwise the instance remembered on an earlier pass is
                    // reused.
                    val effectChanged = impl.changedInstance(controller) or impl.changed(value)
                    var effect = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (effectChanged || effect === empty) {
                        effect = MobileCustomModuleMainScreenEffect(controller, value, null)
                        impl.updateRememberedValue(effect)
                    }
                    // currentNavItem is passed as the key together with the remembered effect. The
                    // controller and the state snapshot travel inside the effect object.
                    Updater.LaunchedEffect(impl, currentNavItem, effect as Function2<Any?, Any?, Any?>)
                    // The back handler wrapper is recreated only when onBack changes, so the
                    // handler stays in step with the latest callback.
                    val backChanged = impl.changed(onBack)
                    var backHandler = impl.rememberedValue()
                    if (backChanged || backHandler === empty) {
                        backHandler = MobileMyListScreenLambda8(onBack, 20)
                        impl.updateRememberedValue(backHandler)
                    }
                    BackHandler(false, backHandler as Function0<Unit>, impl, 0, 1)
                    // Each state branch opens a replace group with its own key. Switching between
                    // Empty, Loading and Content then swaps a whole group of slots, instead of
                    // mixing up their remembered values.
                    if (value is MobileCustomModuleUiStateMain.Empty) {
                        // Every one of the three state branches shows the top bar through the
                        // LocalTopBarController before drawing its own content.
                        impl.startReplaceGroup(-1126280566)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        MobileNoContentDefault(false, null, null, true, 0, impl, 3078, 22)
                        impl.endReplaceGroup()
                    } else if (value is MobileCustomModuleUiStateMain.Loading) {
                        impl.startReplaceGroup(-1126029187)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        // This remember has no key check, because the UtilsNetworkLambda0 instance
                        // captures nothing from this scope. It is built once and reused on every
                        // later Loading pass.
                        var onRetry = impl.rememberedValue()
                        if (onRetry === empty) {
                            onRetry = UtilsNetworkLambda0(13)
                            impl.updateRememberedValue(onRetry)
                        }
                        MobileVodCategoryContentLoading(438, 0, impl, "", onRetry as Function0<Unit>, false)
                        impl.endReplaceGroup()
                    } else {
                        // Any state that is not Content ends here. The exception is built by the
                        // helper from the composer and a group key.
                        if (value !is MobileCustomModuleUiStateMain.Content) {
                            throw `ViewBuilder$$ExternalSyntheticOutline0`.m(impl, -867617096, false)
                        }
                        impl.startReplaceGroup(-1125698138)
                        (impl.consume(LocalTopBarController) as TopAppBarController).updateBarVisibility(true)
                        // Each action reads impl.changed(model) separately, and each call takes
                        // its own slot. All four actions capture the same model and differ only in
                        // the selector: 7, 8, 9 or 10.
                        val firstActionChanged = impl.changed(model)
                        var firstAction = impl.rememberedValue()
                        if (firstActionChanged || firstAction === empty) {
                            firstAction = StbMyListScreenOnAction(model, 7)
                            impl.updateRememberedValue(firstAction)
                        }
                        val secondActionChanged = impl.changed(model)
                        var secondAction = impl.rememberedValue()
                        if (secondActionChanged || secondAction === empty) {
                            secondAction = StbMyListScreenOnAction(model, 8)
                            impl.updateRememberedValue(secondAction)
                        }
                        val thirdActionChanged = impl.changed(model)
                        var thirdAction = impl.rememberedValue()
                        if (thirdActionChanged || thirdAction === empty) {
                            thirdAction = StbMyListScreenOnAction(model, 9)
                            impl.updateRememberedValue(thirdAction)
                        }
                        val fourthActionChanged = impl.changed(model)
                        var fourthAction = impl.rememberedValue()
                        if (fourthActionChanged || fourthAction === empty) {
                            fourthAction = StbMyListScreenOnAction(model, 10)
                            impl.updateRememberedValue(fourthAction)
                        }
                        // The arguments are not in creation order. Worked through: selector 7 goes
                        // first, then the state, then selector 8, then 10 (fourthAction), then 9
                        // (thirdAction).
                        MobileCustomModuleVerticalRows(
                            firstAction as KFunction<Unit>,
                            value,
                            secondAction as KFunction<Unit>,
                            fourthAction as KFunction<Unit>,
                            thirdAction as KFunction<Unit>,
                            impl,
                            0
                        )
                        impl.endReplaceGroup()
                    }
                    // This code sits outside the three state branches, so the unavailable-content
                    // popup is composed in every state. Its handler is rebuilt only when the model
                    // changes.
                    val popupChanged = impl.changed(model)
                    var onPopupAction = impl.rememberedValue()
                    if (popupChanged || onPopupAction === empty) {
                        onPopupAction = TvDaoImplLambda12(model, 12)
                        impl.updateRememberedValue(onPopupAction)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, impl, onPopupAction as Function1<Any?, Unit>)
                } else {
                    // Taken when shouldExecute returns false. The composer jumps past this group
                    // and keeps every slot written on the last pass.
                    impl.skipToGroupEnd()
                }
            }
            8 -> {
                MobileSettingsAboutBlock(
                    first as SettingsUiModel,
                    second as Function1<Any?, Unit>,
                    third as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(385)
                )
            }
            9 -> {
                MobileSettingsAudioQualityPrefs(
                    first as MobileAudioQualitySettings,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // This is the layout built by the fixed-selector constructor: two Function1 callbacks
            // from second and third, then the Function0 from first.
            10 -> {
                MobileSettingsGuest(
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    first as Function0<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(3079)
                )
            }
            // third is cast to a nullable Int, so this slot may hold null.
            11 -> {
                PartnersRow(
                    first as RowWrapper,
                    second as KFunction<Unit>,
                    third as Int?,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            12 -> {
                MobileSettingsVideoPreviewScreen(
                    first as VideoPreviewParamsDTO,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            13 -> {
                MobileSettingsVideoQualityPrefs(
                    first as MobileVideoQualitySettings,
                    second as Function1<Any?, Unit>,
                    third as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // second is passed first here. Together with branch 18, this matches the constructor
            // that takes a KFunction and a StbSettingsUiState.
            14 -> {
                StbSettingsMainScreen(
                    second as Function1<Any?, Unit>,
                    first as KFunction<Unit>,
                    third as StbSettingsUiState.MainScreen,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            15 -> {
                StbProfileNameSettingsScreen(
                    first as KFunction<Unit>,
                    second as Profile,
                    third as SettingsErrorBlock,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            16 -> {
                ViewTree.StbSettingsAccountInfoScreen(
                    first as SettingsDataDTO,
                    second as KFunction<Unit>,
                    third as StbSettingsUiState.AccountSettings,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            17 -> {
                Room.StbSettingsEditProfileMainScreen(
                    first as Profile,
                    second as KFunction<Unit>,
                    third as Profile,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // This branch has the same slot layout as branch 14, but third must be the GuestScreen
            // state instead of MainScreen.
            18 -> {
                StbSettingsGuestScreen(
                    second as Function1<Any?, Unit>,
                    first as KFunction<Unit>,
                    third as StbSettingsUiState.GuestScreen,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            19 -> {
                StbSettingsNetworkDetailsScreen(
                    first as SettingsDataDTO,
                    second as ConnectionEngine,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            20 -> {
                MobileTvPlayerScreen(
                    first as KFunction<Unit>,
                    second as TvPlayerUiState.UiPlayer,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // The screensaver banner is a member of the activity stored in first, so it is called
            // on that instance and not as a top-level function.
            21 -> {
                val activity = first as ScreenSaverActivity
                activity.ScreenSaverBanner(
                    second as Function0<Unit>,
                    third as List<*>,
                    p1 as Composer,
                    Updater.updateChangedFlags(7)
                )
            }
            22 -> {
                MobileMovieCategoryContentScreen(
                    first as KFunction<Unit>,
                    second as NavigationItems,
                    third as MovieCategoryContentUiState.Content,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            23 -> {
                MobileMoviePlayerScreen(
                    first as KFunction<Unit>,
                    second as MoviePlayerUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            24 -> {
                MobileTvShowsCategoryContentScreen(
                    first as KFunction<Unit>,
                    second as NavigationItems,
                    third as TvShowCategoryContentUiState.Content,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            25 -> {
                MobileTvShowDetailsScreen(
                    first as KFunction<Unit>,
                    second as TvShowPreviewUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // third, the paging source, is passed ahead of second, the season selection callback.
            26 -> {
                MobileTvShowPlayerItemsSeasons(
                    first as TvShowSeason,
                    third as PagingSource<*>,
                    second as Function1<Any?, Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
            // Trailer player: a no-argument callback, then the entity and its source type.
            27 -> {
                StbTrailerPlayerScreen(
                    first as Function0<Unit>,
                    second as BaseNameEntity,
                    third as SourceDataType,
                    p1 as Composer,
                    Updater.updateChangedFlags(7)
                )
            }
            // Used as a selection callback and not as content: p1 is the picked episode and p2 is
            // its focus requester. Nothing is composed in this branch.
            28 -> {
                val selectedEpisode = first as MutableState<TvShowEpisode?>
                val focusedRequester = second as MutableState<FocusRequester?>
                val showDetails = third as MutableState<Boolean>
                val episode = p1 as TvShowEpisode
                val requester = p2 as FocusRequester
                val value = selectedEpisode.value
                // Only replace the selection when a different episode is picked
                if (value == null || episode.id != value.id) {
                    selectedEpisode.value = episode
                }
                // These two writes run on every call, even when the selection stays the same. For
                // example, if the selection holds episode id 5 and id 5 is picked again, the
                // selection is left as it is, but the requester is replaced and showDetails is set
                // to true.
                focusedRequester.value = requester
                showDetails.value = true
            }
            else -> {
                // Catches every selector outside 0 to 28, so an unexpected value renders the
                // set-top-box TV show player instead of failing.
                StbTvShowsPlayerScreen(
                    first as KFunction<Unit>,
                    second as TvShowPlayerUiState.Content,
                    third as KFunction<Unit>,
                    p1 as Composer,
                    Updater.updateChangedFlags(1)
                )
            }
        }
        // Every branch returns Unit, whether it rendered a screen or only updated state.
        return Unit
    }
}
