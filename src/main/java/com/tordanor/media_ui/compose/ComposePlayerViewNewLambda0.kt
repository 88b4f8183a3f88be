/*
 * Adapts one two-argument function object to eighteen branches chosen by classId. Branch 0 reacts
 * to player lifecycle events. Branches 6, 7, 8, 11, 12 and 16 compose screens or panels inline.
 * Every other value forwards the stored values to a single composable. invoke casts the three
 * untyped fields and flag to whatever its branch expects, so the constructor used and classId must
 * agree or a ClassCastException follows. classId 8 wraps a nested classId 7 instance in a Surface,
 * and the two share one derived ui state. In composing branches firstArg is the composer and
 * secondArg the changed-flag word, and remember and changed calls keep a fixed order inside keyed
 * replace groups.
 */
package com.tordanor.media_ui.compose

import android.app.Activity
import android.content.Context
import android.view.Window
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.unit.DensityKt
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileExtrasGridScreenSkeleton
import androidx.lifecycle.Lifecycle
import androidx.room.Room
import androidx.room.`RoomDatabase$closeBarrier$1`
import androidx.sqlite.SQLite
import androidx.tracing.Trace
import com.tordanor.android.base_ui.compose.mobile.components.MobileByTypeVerticalGridLoadingScreen
import coil3.decode.ImageSourceKt
import coil3.util.BitmapsKt
import coil3.util.FileSystemsKt
import com.bumptech.glide.RegistryFactory
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.rtt.internal.`Evaluator$$ExternalSyntheticLambda4`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.ScreensHistory
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.common.DataTypeUiUtilsKt
import com.tordanor.android.base_ui.compose.LocalMediaEngineProviderKt
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarControllerKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopAppBarControllerKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewTopContentKt
import com.tordanor.android.base_ui.compose.stb.StbAppColors
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.keyboard.AdditionalRowParams
import com.tordanor.android.base_ui.compose.stb.keyboard.BaseKeyboardUiSettings
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomAdditionalRowDirection
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersGridScreenCallbacks
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupPlayerUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupPlayerScreenKt
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupsMainScreenKt
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgScreenRowContent
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenCallbacks
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsListUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPreviewUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.list.MobileLiveEventsListScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.main.MobileLiveEventsMainScreenKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.MobileLiveEventsPlayerKt
import com.tordanor.android.live_events_ui.presentation.mobile.compose.preview.MobileLiveEventsPreviewScreenKt
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenBackCallback
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenCallbacks
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListScreenKt
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreenOnAction
import com.tordanor.android.repository.TVRepositoryImplCallbacks
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreenBackCallback
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.MobileTvMainRowScreenKt
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.MobileTvMainGridScreenKt
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenCallbacks
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.ShortsComponentKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content.MobileTvShowsCategoryContentScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list.MobileTvShowsListScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main.MobileTvShowsMainScreenKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTshowPlayerItemsComponentKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTvShowPlayerScreenKt
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEpisodesListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowUiState
import com.tordanor.media_ui.compose.mobile.MobilePipActivityKt
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsCallbacks
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandlerFunctionReference
import java.util.concurrent.TimeUnit
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.cancelChildren
import okio.internal.`ResourceFileSystem$$ExternalSyntheticLambda0`

/**
 * Composable contents and lifecycle callbacks of several screens, selected by [classId].
 */
@Suppress("UNCHECKED_CAST")
class ComposePlayerViewNewLambda0(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flag: Boolean,
    unusedFlags: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes flag before third and fixes unusedFlags at 0. For example, (a, b, true, c, 3) stores
     * first = a, second = b, third = c, flag = true and classId = 3.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, third: Any?, classId: Int) :
        this(first, second, third, flag, 0, classId)

    /**
     * Uses the same argument order as the five-argument form above, but passes unusedFlags through
     * instead of fixing it at 0.
     */
    constructor(first: Any?, second: Any?, flag: Boolean, third: Any?, unusedFlags: Int, classId: Int) :
        this(first, second, third, flag, unusedFlags, classId)

    /**
     * Accepts flag in second position. For example, (a, true, b, c, 0, 9) stores first = a, second
     * = b, third = c, flag = true and classId = 9.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, third: Any?, unusedFlags: Int, classId: Int) :
        this(first, second, third, flag, unusedFlags, classId)

    /**
     * Always builds classId 8, with first = onBack, second = onAction and third = model. These are
     * exactly the slots the classId 8 branch casts, so the typed parameters keep the order from
     * being mixed up.
     */
    constructor(onBack: Function0<*>, onAction: KFunction<*>, model: MobileCatchupViewModel, flag: Boolean) :
        this(onBack, onAction, model, flag, 0, 8)

    /**
     * Always builds classId 11, storing onAction, model and onBack in first, second and third as
     * the classId 11 branch reads them. The parameter order here differs from the stored order:
     * flag comes second and onBack last.
     */
    constructor(onAction: KFunction<*>, flag: Boolean, model: MobileLiveEventsViewModel, onBack: Function0<*>) :
        this(onAction, model, onBack, flag, 0, 11)

    /**
     * Flag comes first here. unusedFlags is fixed at 0, and the remaining three values keep their
     * order.
     */
    constructor(flag: Boolean, first: Any?, second: Any?, third: Any?, classId: Int) :
        this(first, second, third, flag, 0, classId)

    /**
     * Composes the TV show area for classId 16. It reads first as onAction, second as the
     * MobileTvShowViewModel and third as onBack, derives a ui state from the model, and renders
     * the screen matching the current state while setting top and bottom bar visibility. It then
     * adds the unavailable-content popup and a back handler. composerArg must be a ComposerImpl
     * and changedArg an Int, or the casts throw.
     */
    private fun invokeTvShowsScreen(composerArg: Any?, changedArg: Any?): Any? {
        val onAction = first as KFunction<*>
        val model = second as MobileTvShowViewModel
        val onBack = third as Function0<Unit>
        val changed = changedArg as Int
        val currentComposer = composerArg as ComposerImpl
        // Runs the body only when the composer agrees, given the low bit of changed and whether
        // its low two bits differ from 2 (changed = 2 gives false). Otherwise skipToGroupEnd below
        // keeps what the previous composition emitted.
        if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            val empty = Composer.Empty
            // rememberedValue returns Composer.Empty for a slot never written, so the derived
            // state is created on the first composition only. It captures the model seen then and
            // is not rebuilt if a different model arrives later.
            var rememberedState: Any? = currentComposer.rememberedValue()
            if (rememberedState === empty) {
                rememberedState = Updater.derivedStateOf(`ResourceFileSystem$$ExternalSyntheticLambda0`(model, 18))
                currentComposer.updateRememberedValue(rememberedState)
            }
            // Reading uiState.value during composition subscribes this scope, so each new state
            // recomposes it. The second argument to resetPlayerIfNeed is true exactly when the
            // state is not any TvShowPlayerUiState, so it is true for main, category, list,
            // preview and episodes states.
            val uiState = rememberedState as State<*>
            (currentComposer.consume(LocalMediaEngineProviderKt.LocalMediaController) as MediaController)
                .resetPlayerIfNeed(false, (uiState.value as TvShowUiState) !is TvShowPlayerUiState, false)
            // The back callback for the non-main screens is built once from onAction and kept for
            // the life of this slot. It is handed to the empty, loading and skeleton views below.
            var rememberedBack: Any? = currentComposer.rememberedValue()
            if (rememberedBack === empty) {
                rememberedBack = PipComponentsCallbacks(onAction, 4)
                currentComposer.updateRememberedValue(rememberedBack)
            }
            val onBackClick = rememberedBack as Function0<Unit>
            val value = uiState.value as TvShowUiState
            // flag drives the top bar only in the three main states and the episodes-empty state,
            // and is also passed to the main screen. Every other state forces the top bar off.
            val showTopBar = flag
            // Each branch opens a replace group with its own key, so switching states drops the
            // previous branch's slots instead of reading them as this branch's remembered values.
            // Every startReplaceGroup must be matched by exactly one endReplaceGroup on every
            // path, or the slot table goes out of balance.
            when (value) {
                is TvShowMainUiState.UiMainEmpty -> {
                    // Main empty state: the top bar follows flag, the bottom bar is shown, and the
                    // default no-content view gets no back callback and no header.
                    currentComposer.startReplaceGroup(1879749981)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(showTopBar)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    // Passes false and null for the leading arguments, so no back action is wired
                    // here, unlike the category and list empty states below.
                    MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, currentComposer, 3078, 22)
                    currentComposer.endReplaceGroup()
                }

                is TvShowMainUiState.UiMainLoading -> {
                    // Main loading uses the same bar setup as main empty. The category loading
                    // placeholder gets an empty title, no back callback and false as its last
                    // argument.
                    currentComposer.startReplaceGroup(1880093368)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(showTopBar)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    BitmapsKt.MobileVodCategoryContentLoading(390, 2, currentComposer, "", null, false)
                    currentComposer.endReplaceGroup()
                }

                is TvShowMainUiState.Content -> {
                    // Main content: besides setting the bars, it tells the bottom bar which
                    // navigation item is current, taken from value.state.navItem.
                    currentComposer.startReplaceGroup(1880474482)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(showTopBar)
                    val bottomBarLocal = BottomBarControllerKt.LocalBottomBarController
                    (currentComposer.consume(bottomBarLocal) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    // The bottom bar controller is consumed a second time for setNavItem. Both
                    // consumes read the same composition local in the same scope, so they return
                    // the same controller.
                    val bottomBarController = currentComposer.consume(bottomBarLocal) as BottomBarController
                    bottomBarController.setNavItem(value.state.navItem)
                    // The main screen receives NavigationItems.TV_SHOW as its fixed navigation
                    // item, along with the state and flag.
                    MobileTvShowsMainScreenKt.MobileTvShowsMainScreen(
                        onAction,
                        NavigationItems.TV_SHOW,
                        value,
                        showTopBar,
                        currentComposer,
                        3072,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowCategoryContentUiState.Empty -> {
                    // Category empty hides the top bar regardless of flag. It wires the back
                    // action through onBackClick and uses getTypeHeader for the state's type as
                    // the header text.
                    currentComposer.startReplaceGroup(1881110757)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    MobileButtonsKt.MobileNoContentDefault(
                        true,
                        onBackClick,
                        DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 1),
                        false,
                        0,
                        currentComposer,
                        54,
                        24,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowCategoryContentUiState.Loading -> {
                    // Category loading shows the category placeholder with the type header and the
                    // back action. Unlike main loading, it passes true as its last argument.
                    currentComposer.startReplaceGroup(1881577214)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    BitmapsKt.MobileVodCategoryContentLoading(
                        432,
                        0,
                        currentComposer,
                        DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 1),
                        onBackClick,
                        true,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowCategoryContentUiState.Content -> {
                    // Category content mirrors main content, but uses the TV_SHOW_CATEGORY_CONTENT
                    // navigation item and passes no flag to the screen.
                    currentComposer.startReplaceGroup(1882054056)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    val bottomBarLocal = BottomBarControllerKt.LocalBottomBarController
                    (currentComposer.consume(bottomBarLocal) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    val bottomBarController = currentComposer.consume(bottomBarLocal) as BottomBarController
                    bottomBarController.setNavItem(value.state.navItem)
                    MobileTvShowsCategoryContentScreenKt.MobileTvShowsCategoryContentScreen(
                        onAction,
                        NavigationItems.TV_SHOW_CATEGORY_CONTENT,
                        value,
                        currentComposer,
                        0,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowListUiState.UiListLoading -> {
                    // List loading picks one of two skeletons by source type. The inner replace
                    // groups nest inside the outer one, so the endReplaceGroup after the if/else
                    // closes the outer group.
                    currentComposer.startReplaceGroup(1882645350)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    val listState = value.state
                    val type = listState.type
                    // Custom bundle sources get the vertical details skeleton, titled with the
                    // bundle name.
                    if (type is CustomSourceType.CustomBundleType) {
                        currentComposer.startReplaceGroup(1882907269)
                        // A null bundleItem or a null name falls back to an empty title.
                        val title = type.bundleItem?.name ?: ""
                        Trace.MobileDetailsVerticalTypeSkeleton(title, onBackClick, currentComposer, 48)
                        currentComposer.endReplaceGroup()
                    } else {
                        // Any other type gets the grid loading screen, headed by getTypeHeader
                        // with true as its second argument, and passes
                        // SourceDataType.MoviesLastAddedType.
                        currentComposer.startReplaceGroup(1883038802)
                        MobileByTypeVerticalGridLoadingScreen(
                            DataTypeUiUtilsKt.getTypeHeader(listState.type, true, currentComposer, 0),
                            onBackClick,
                            SourceDataType.MoviesLastAddedType,
                            currentComposer,
                            48,
                        )
                        currentComposer.endReplaceGroup()
                    }
                    currentComposer.endReplaceGroup()
                }

                is TvShowListUiState.UiListEmpty -> {
                    // List empty matches category empty, except that getTypeHeader receives true
                    // and 0 instead of false and 1.
                    currentComposer.startReplaceGroup(1883411298)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    MobileButtonsKt.MobileNoContentDefault(
                        true,
                        onBackClick,
                        DataTypeUiUtilsKt.getTypeHeader(value.state.type, true, currentComposer, 0),
                        false,
                        0,
                        currentComposer,
                        54,
                        24,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowListUiState.Content -> {
                    // List content sets the bars as for the other content states and the nav item,
                    // then draws the list screen with the state and onAction.
                    currentComposer.startReplaceGroup(1883869354)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    val bottomBarLocal = BottomBarControllerKt.LocalBottomBarController
                    (currentComposer.consume(bottomBarLocal) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    val bottomBarController = currentComposer.consume(bottomBarLocal) as BottomBarController
                    bottomBarController.setNavItem(value.state.navItem)
                    // The list screen takes the state first and onAction second, the reverse of
                    // the main and category screens.
                    MobileTvShowsListScreenKt.MobileTvShowsListScreen(value, onAction, currentComposer, 0)
                    currentComposer.endReplaceGroup()
                }

                is TvShowPreviewUiState.Empty -> {
                    // Preview empty shows the no-content view with a back action but a null
                    // header.
                    currentComposer.startReplaceGroup(1884317893)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    MobileButtonsKt.MobileNoContentDefault(true, onBackClick, null, false, 0, currentComposer, 54, 28)
                    currentComposer.endReplaceGroup()
                }

                is TvShowPreviewUiState.Loading -> {
                    // Preview loading uses the details skeleton with an empty title and the shared
                    // back callback.
                    currentComposer.startReplaceGroup(1884678950)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    Trace.MobileDetailsVerticalTypeSkeleton("", onBackClick, currentComposer, 54)
                    currentComposer.endReplaceGroup()
                }

                is TvShowPreviewUiState.Content -> {
                    // Preview content needs a handler bound to the model for the details screen,
                    // rebuilt below whenever the model changes.
                    currentComposer.startReplaceGroup(1884985633)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    val bottomBarLocal = BottomBarControllerKt.LocalBottomBarController
                    (currentComposer.consume(bottomBarLocal) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    val bottomBarController = currentComposer.consume(bottomBarLocal) as BottomBarController
                    bottomBarController.setNavItem(value.state.navItem)
                    // changed(model) is evaluated before rememberedValue on every pass, so the
                    // slot order stays fixed. A true result or an empty slot replaces the stored
                    // StbPlayerStateHandlerFunctionReference with one bound to the current model.
                    val modelChanged = currentComposer.changed(model)
                    var rememberedHandler: Any? = currentComposer.rememberedValue()
                    if (modelChanged || rememberedHandler === empty) {
                        rememberedHandler = StbPlayerStateHandlerFunctionReference(model, 9)
                        currentComposer.updateRememberedValue(rememberedHandler)
                    }
                    MobileTvShowsDetailsScreenKt.MobileTvShowDetailsScreen(
                        onAction,
                        value,
                        rememberedHandler as KFunction<*>,
                        currentComposer,
                        0,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowPlayerUiState.UiPlayerLoading -> {
                    // Player loading only hides both bars and emits no content of its own.
                    currentComposer.startReplaceGroup(1885539882)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(false, currentComposer, 6)
                    currentComposer.endReplaceGroup()
                }

                is TvShowPlayerUiState.Trailer -> {
                    // Trailer state: both bars are hidden. The trailer screen gets a model-bound
                    // handler, a back-to-preview callback built from onAction, and the selected
                    // item's name.
                    currentComposer.startReplaceGroup(1885783976)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(false, currentComposer, 6)
                    // Remembered with no key, so it keeps the onAction from the first composition
                    // of this group.
                    var rememberedBackToPreview: Any? = currentComposer.rememberedValue()
                    if (rememberedBackToPreview === empty) {
                        rememberedBackToPreview = PipComponentsCallbacks(onAction, 5)
                        currentComposer.updateRememberedValue(rememberedBackToPreview)
                    }
                    val backToPreview = rememberedBackToPreview as Function0<Unit>
                    // Handler number 10 is rebuilt when the model changes, the same pattern as the
                    // preview handler.
                    val modelChanged = currentComposer.changed(model)
                    var rememberedHandler: Any? = currentComposer.rememberedValue()
                    if (modelChanged || rememberedHandler === empty) {
                        rememberedHandler = StbPlayerStateHandlerFunctionReference(model, 10)
                        currentComposer.updateRememberedValue(rememberedHandler)
                    }
                    MobilePipActivityKt.MobileTrailerScreen(
                        rememberedHandler as KFunction<*>,
                        backToPreview,
                        value.selectedItem.name,
                        currentComposer,
                        48,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowPlayerUiState.ShortsContent -> {
                    // Shorts content: both bars are hidden. The shorts screen gets the state, a
                    // per-item content function, onAction and a model-bound handler.
                    currentComposer.startReplaceGroup(1886463837)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(false, currentComposer, 6)
                    // shortsItemContent is read once and stored, so the same item content function
                    // is passed on each recomposition.
                    var rememberedItemContent: Any? = currentComposer.rememberedValue()
                    if (rememberedItemContent === empty) {
                        rememberedItemContent = MobileTshowPlayerItemsComponentKt.shortsItemContent
                        currentComposer.updateRememberedValue(rememberedItemContent)
                    }
                    val itemContent = rememberedItemContent as Function7<*, *, *, *, *, *, *, *>
                    val modelChanged = currentComposer.changed(model)
                    var rememberedHandler: Any? = currentComposer.rememberedValue()
                    if (modelChanged || rememberedHandler === empty) {
                        rememberedHandler = StbPlayerStateHandlerFunctionReference(model, 11)
                        currentComposer.updateRememberedValue(rememberedHandler)
                    }
                    ShortsComponentKt.TvShowShortsScreen(
                        value,
                        itemContent,
                        onAction,
                        rememberedHandler as KFunction<*>,
                        currentComposer,
                        24624,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowPlayerUiState.Content -> {
                    // Player content needs two model-bound handlers, each held in its own
                    // remembered slot.
                    currentComposer.startReplaceGroup(1887054976)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(false, currentComposer, 6)
                    val modelChanged = currentComposer.changed(model)
                    var rememberedFirstHandler: Any? = currentComposer.rememberedValue()
                    if (modelChanged || rememberedFirstHandler === empty) {
                        rememberedFirstHandler = StbPlayerStateHandlerFunctionReference(model, 12)
                        currentComposer.updateRememberedValue(rememberedFirstHandler)
                    }
                    val firstHandler = rememberedFirstHandler as KFunction<*>
                    // changed(model) is called again rather than reusing modelChanged, because
                    // each changed call uses its own slot. Both compare the same model, so they
                    // agree within one pass.
                    val modelChangedAgain = currentComposer.changed(model)
                    var rememberedSecondHandler: Any? = currentComposer.rememberedValue()
                    if (modelChangedAgain || rememberedSecondHandler === empty) {
                        rememberedSecondHandler = StbPlayerStateHandlerFunctionReference(model, 13)
                        currentComposer.updateRememberedValue(rememberedSecondHandler)
                    }
                    MobileTvShowPlayerScreenKt.MobileTvShowPlayerScreen(
                        onAction,
                        value,
                        firstHandler,
                        rememberedSecondHandler as KFunction<*>,
                        currentComposer,
                        0,
                    )
                    currentComposer.endReplaceGroup()
                }

                is TvShowEpisodesListUiState.EpisodesListContent -> {
                    // Episodes content behaves like list content, but renders the episodes list
                    // screen.
                    currentComposer.startReplaceGroup(1887627298)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    val bottomBarLocal = BottomBarControllerKt.LocalBottomBarController
                    (currentComposer.consume(bottomBarLocal) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    val bottomBarController = currentComposer.consume(bottomBarLocal) as BottomBarController
                    bottomBarController.setNavItem(value.state.navItem)
                    MobileTvShowsListScreenKt.MobileTvShowsEpisodesListScreen(value, onAction, currentComposer, 0)
                    currentComposer.endReplaceGroup()
                }

                is TvShowEpisodesListUiState.EpisodesListEmpty -> {
                    // Episodes empty follows the main empty layout, including the flag-driven top
                    // bar and no back action.
                    currentComposer.startReplaceGroup(1888099645)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(showTopBar)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, currentComposer, 3078, 22)
                    currentComposer.endReplaceGroup()
                }

                is TvShowEpisodesListUiState.EpisodesListLoading -> {
                    // Episodes loading shows the grid loading screen with the type header from
                    // getTypeHeader (false, 0) and the back action.
                    currentComposer.startReplaceGroup(1888460361)
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    MobileByTypeVerticalGridLoadingScreen(
                        DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 0),
                        onBackClick,
                        SourceDataType.MoviesLastAddedType,
                        currentComposer,
                        48,
                    )
                    currentComposer.endReplaceGroup()
                }

                else -> throw `ViewBuilder$$ExternalSyntheticOutline0`.m(currentComposer, 1030474662, false)
            }
            // Any state type not matched above ends in a throw before this point. After the
            // branch, the popup's dismiss callback is bound to the model and rebuilt when the
            // model changes, so the popup is composed for every state.
            val modelChanged = currentComposer.changed(model)
            var rememberedDismiss: Any? = currentComposer.rememberedValue()
            if (modelChanged || rememberedDismiss === empty) {
                rememberedDismiss = `AbstractMap$$ExternalSyntheticLambda0`(model, 2)
                currentComposer.updateRememberedValue(rememberedDismiss)
            }
            // Composed after the state content on every executed pass, whatever the state.
            SQLite.MobileUnAvailableContentPopupDialog(0, 0, currentComposer, rememberedDismiss as Function1<*, *>)
            // Uses the eager or so both changed calls run on every pass. With ||, a true first
            // result would skip the second call and shift every later slot. The back callback
            // receives the State object itself, not its current value.
            val backChanged = currentComposer.changed(onBack) or currentComposer.changed(onAction)
            var rememberedBackHandler: Any? = currentComposer.rememberedValue()
            if (backChanged || rememberedBackHandler === empty) {
                rememberedBackHandler = MobileTvScreenBackCallback(onBack, onAction, uiState, 3)
                currentComposer.updateRememberedValue(rememberedBackHandler)
            }
            // Registered with true as its first argument, after the content and the popup.
            EventTimerKt.BackHandler(true, rememberedBackHandler as Function0<Unit>, currentComposer, 6, 0)
        } else {
            // Skipping leaves the whole group, including the popup and back handler, as it was
            // emitted last time.
            currentComposer.skipToGroupEnd()
        }
        // Returns Unit so that invoke can return this result directly for classId 16.
        return Unit
    }

    /**
     * Interprets its two arguments per branch. For classId 0, secondArg is a Lifecycle.Event and
     * firstArg is not read. In every other branch firstArg is the composer, and secondArg, where
     * read, is the Int changed word. All branches other than 16 fall through to return Unit.
     */
    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        // This is the value rememberedValue returns for slots never written, and the branches
        // below compare it by identity.
        val empty = Composer.Empty
        when (classId) {
            // Player lifecycle: first is the MediaController, second the PlayerStateHandler, and
            // third the Context used to reach the window. Each event is handled on its own, and
            // this object keeps no state between events.
            0 -> {
                val controller = first as MediaController
                val handler = second as PlayerStateHandler
                val context = third as Context
                // secondArg must be a Lifecycle.Event, or the cast throws.
                val event = secondArg as Lifecycle.Event
                when (event) {
                    // On create, updatePipModeState(false) is called only when flag is true. With
                    // flag false, only the log line runs.
                    Lifecycle.Event.ON_CREATE -> {
                        SPlog.d("PlayerLifeCycle", "create event")
                        if (flag) {
                            controller.updatePipModeState(false)
                        }
                    }

                    // Each start calls handler.startNew(), so a stop followed by a start runs the
                    // teardown in ON_STOP and then startNew.
                    Lifecycle.Event.ON_START -> {
                        SPlog.d("PlayerLifeCycle", "start event")
                        handler.startNew()
                    }

                    // The activity is looked up from the context on each resume. If getActivity
                    // yields null, the ?. chain skips the window call.
                    Lifecycle.Event.ON_RESUME -> {
                        val activity: Activity? = EventTimerKt.getActivity(context)
                        val window: Window? = activity?.window
                        // keep the screen on while playing
                        window?.addFlags(128)
                    }

                    Lifecycle.Event.ON_PAUSE -> SPlog.d("PlayerLifeCycle", "pause event")

                    // Stop undoes resume and winds down playback in a fixed order: clear the
                    // window flag set on resume, record the last position, report the watch time,
                    // cancel the handler's child coroutines, and finally reset the player.
                    Lifecycle.Event.ON_STOP -> {
                        val activity: Activity? = EventTimerKt.getActivity(context)
                        val window: Window? = activity?.window
                        window?.clearFlags(128)
                        // Runs before player.reset(), so anything it reads from the player is read
                        // before the reset.
                        handler.updateLastPlayingPosition(false)
                        // Watch time is sent as whole seconds in a string. For example,
                        // getTotalWatchTime() = 125400 ms truncates through TimeUnit to 125 and is
                        // sent as 125.
                        handler.player.updatePlayingParams(
                            true,
                            null,
                            contentId = null,
                            watchTime = TimeUnit.MILLISECONDS.toSeconds(handler.getTotalWatchTime()).toString(),
                        )
                        // cancelChildren cancels the running jobs in the handler's scope but
                        // leaves the scope's own Job active, so the same scope can launch again
                        // after the next ON_START.
                        handler.scope.coroutineContext.cancelChildren()
                        // Reset comes last, so the calls before it still see the player as it was.
                        handler.player.reset()
                        SPlog.d("PlayerLifeCycle", "stop event")
                    }

                    Lifecycle.Event.ON_DESTROY -> SPlog.d("PlayerLifeCycle", "destroy event")

                    Lifecycle.Event.ON_ANY -> {}
                }
            }

            // classId 1 and the similar branches below forward the stored values to one
            // composable. They pass firstArg as the composer and a fixed flag word through
            // Updater.updateChangedFlags, and do not read secondArg. The field-to-parameter order
            // differs per branch, so each branch's casts define what its constructor call must
            // store.
            1 -> {
                ImageSourceKt.StbAvatarItem(
                    first as FocusRequester,
                    second as ProfileAvatar,
                    flag,
                    third as Function1<*, *>,
                    firstArg as Composer,
                    Updater.updateChangedFlags(3079),
                )
            }

            // classId 2: first is the Function1 and third the FocusRequester, the reverse of
            // classId 1's order.
            2 -> {
                Room.StbKidsProfileTypeItem(
                    first as Function1<*, *>,
                    second as KidsProfileType,
                    flag,
                    third as FocusRequester,
                    firstArg as Composer,
                    Updater.updateChangedFlags(3079),
                )
            }

            // classId 3: first must be a String, second a Function0 and third a Modifier, with
            // flag passed second.
            3 -> {
                MobileButtonsKt.MobileCategoryItem(
                    first as String,
                    flag,
                    second as Function0<Unit>,
                    third as Modifier,
                    firstArg as Composer,
                    Updater.updateChangedFlags(385),
                )
            }

            // classId 4: flag is the last stored value passed, after the FocusRequester.
            4 -> {
                RegistryFactory.MobileFakeTextField(
                    first as Function0<Unit>,
                    second as Function1<*, *>,
                    third as FocusRequester,
                    flag,
                    firstArg as Composer,
                    Updater.updateChangedFlags(439),
                )
            }

            // classId 5: the colors and dimens come from second and third, rather than from
            // composition locals read in this branch.
            5 -> {
                StbMovieNightPreviewTopContentKt.QualityBadge(
                    first as String,
                    flag,
                    second as StbAppColors,
                    third as AppDimens,
                    firstArg as Composer,
                    Updater.updateChangedFlags(1),
                )
            }

            // Keyboard additional row: lays the buttons out in a Row when params.rowDirection is
            // LEFT and in a Column otherwise. The panel sits inside a rounded background in the
            // dark surface colour, padded by half the button spacing.
            6 -> {
                val params = first as AdditionalRowParams
                val settings = second as BaseKeyboardUiSettings
                val onClick = third as Function1<*, *>
                val changed = secondArg as Int
                val currentComposer = firstArg as ComposerImpl
                if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The row content is wrapped in a composable lambda once and remembered with
                    // no key, so it keeps the params, flag and onClick from the first composition
                    // of this slot.
                    var rememberedContent: Any? = currentComposer.rememberedValue()
                    if (rememberedContent === empty) {
                        val rowContent = MobileEpgScreenRowContent(params, flag, onClick)
                        val composableLambda = ComposableLambdaImpl(17450152, rowContent, true)
                        currentComposer.updateRememberedValue(composableLambda)
                        rememberedContent = composableLambda
                    }
                    val content = rememberedContent as Function2<Any?, Any?, Any?>
                    // Only LEFT selects the horizontal layout. Every other
                    // StbCustomAdditionalRowDirection value takes the column branch.
                    val isLeft = params.rowDirection == StbCustomAdditionalRowDirection.LEFT
                    val rectangleShape = ColorKt.RectangleShape
                    if (isLeft) {
                        currentComposer.startReplaceGroup(253792084)
                        // Used both as the corner radius and as the divisor for the padding. With
                        // buttonSpacing = 8, the panel padding is 8 / 2 = 4, while the buttons
                        // stay 8 apart.
                        val size = 2f
                        // Modifier order matters: clipping first rounds the background painted
                        // next, and the padding inside the background insets the buttons.
                        // focusGroup groups the focusable buttons inside.
                        val modifier = ImageKt.focusGroup(
                            OffsetKt.padding_3ABfNKs(
                                ImageKt.background_bw27NRU(
                                    ClipKt.clip(Modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(size)),
                                    StbTypeKt.getAppColors(currentComposer).surface.dark,
                                    rectangleShape,
                                ),
                                settings.buttonSpacing / size,
                            ),
                        )
                        // Buttons in the row are spaced by buttonSpacing and centred vertically.
                        val measurePolicy = RowKt.rowMeasurePolicy(
                            Arrangement.spacedBy_0680j_4(settings.buttonSpacing),
                            Alignment.CenterVertically,
                            currentComposer,
                            48,
                        )
                        val compositeKeyHashCode = currentComposer.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope = currentComposer.currentCompositionLocalScope()
                        // The modifier is materialized against the current composer before the
                        // node exists, so it is ready to set once the node is created or reused.
                        val materializedModifier = ZIndexModifierKt.materializeModifier(currentComposer, modifier)
                        val constructor = ComposeUiNode.Companion.Constructor_2
                        // Emits the layout node by hand. A fresh node is created while inserting,
                        // and the existing one is reused otherwise. The setters that follow must
                        // run after this and before the content, so the node has its measure
                        // policy, locals, key hash and modifier when children attach.
                        currentComposer.startReusableNode()
                        if (currentComposer.inserting) {
                            currentComposer.createNode(constructor)
                        } else {
                            currentComposer.useNode()
                        }
                        Updater.set_impl(currentComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(
                            currentComposer,
                            currentCompositionLocalScope,
                            ComposeUiNode.Companion.SetResolvedCompositionLocals,
                        )
                        Updater.init_impl(currentComposer, compositeKeyHashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(currentComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(currentComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                        // Children are composed between startReusableNode and endNode, so they
                        // attach to this node as its row items.
                        content.invoke(currentComposer, 6)
                        // endNode pairs with startReusableNode above. Leaving it out would
                        // unbalance the composer's node stack.
                        currentComposer.endNode()
                        currentComposer.endReplaceGroup()
                    } else {
                        // Column variant: the same background and padding, with buttons spaced
                        // vertically by buttonSpacing and centred horizontally.
                        currentComposer.startReplaceGroup(254376496)
                        val size = 2f
                        val modifier = ImageKt.focusGroup(
                            OffsetKt.padding_3ABfNKs(
                                ImageKt.background_bw27NRU(
                                    ClipKt.clip(Modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(size)),
                                    StbTypeKt.getAppColors(currentComposer).surface.dark,
                                    rectangleShape,
                                ),
                                settings.buttonSpacing / size,
                            ),
                        )
                        val horizontal = Alignment.CenterHorizontally
                        val measurePolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.spacedBy_0680j_4(settings.buttonSpacing),
                            horizontal,
                            currentComposer,
                            48,
                        )
                        val compositeKeyHashCode = currentComposer.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope = currentComposer.currentCompositionLocalScope()
                        val materializedModifier = ZIndexModifierKt.materializeModifier(currentComposer, modifier)
                        val constructor = ComposeUiNode.Companion.Constructor_2
                        currentComposer.startReusableNode()
                        if (currentComposer.inserting) {
                            currentComposer.createNode(constructor)
                        } else {
                            currentComposer.useNode()
                        }
                        Updater.set_impl(currentComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(
                            currentComposer,
                            currentCompositionLocalScope,
                            ComposeUiNode.Companion.SetResolvedCompositionLocals,
                        )
                        Updater.init_impl(currentComposer, compositeKeyHashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(currentComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                        Updater.set_impl(currentComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                        content.invoke(currentComposer, 6)
                        currentComposer.endNode()
                        currentComposer.endReplaceGroup()
                    }
                } else {
                    currentComposer.skipToGroupEnd()
                }
            }

            // Catchup body composed inside the Surface from classId 8. first is onAction, second
            // the MobileCatchupViewModel, and third the State derived there, so both branches read
            // the same state object.
            7 -> {
                val onAction = first as KFunction<*>
                val model = second as MobileCatchupViewModel
                val uiState = third as State<*>
                val changed = secondArg as Int
                val currentComposer = firstArg as ComposerImpl
                if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    (currentComposer.consume(LocalMediaEngineProviderKt.LocalMediaController) as MediaController)
                        .resetPlayerIfNeed(
                            false,
                            (uiState.value as CatchupUiState) !is CatchupPlayerUiState.Content,
                            false,
                        )
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(
                            (uiState.value as CatchupUiState) is CatchupMainUiState,
                            currentComposer,
                            0,
                        )
                    // Before this, the reset argument is true unless the state is
                    // CatchupPlayerUiState.Content, and the bottom bar is visible only for
                    // CatchupMainUiState states. value is read again so the when sees the current
                    // state.
                    val value = uiState.value as CatchupUiState
                    when (value) {
                        is CatchupPlayerUiState.Content -> {
                            // Player content hides the top bar and passes onAction as a Function1.
                            // The cast throws ClassCastException if the stored function does not
                            // implement that arity.
                            currentComposer.startReplaceGroup(6445744)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            val onPlayerAction = onAction as Function1<*, *>
                            // The handler is rebuilt when the model changes, the same slot pattern
                            // used for the TV show handlers.
                            val modelChanged = currentComposer.changed(model)
                            var rememberedHandler: Any? = currentComposer.rememberedValue()
                            if (modelChanged || rememberedHandler === empty) {
                                rememberedHandler = `RoomDatabase$closeBarrier$1`(model, 12)
                                currentComposer.updateRememberedValue(rememberedHandler)
                            }
                            MobileCatchupPlayerScreenKt.MobileCatchupPlayerScreen(
                                onPlayerAction,
                                value,
                                rememberedHandler as KFunction<*>,
                                currentComposer,
                                0,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        // Loading and Empty are matched by equality rather than is, so they are
                        // single instances. Player loading hides the top bar and shows a progress
                        // indicator.
                        CatchupPlayerUiState.Loading -> {
                            currentComposer.startReplaceGroup(6819728)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            MobileButtonsKt.MobileCircularProgress(false, currentComposer, 0, 1)
                            currentComposer.endReplaceGroup()
                        }

                        is CatchupMainUiState.Content -> {
                            // Main content lets flag drive both the top bar and the main screen's
                            // own argument.
                            currentComposer.startReplaceGroup(7011928)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(flag)
                            MobileCatchupsMainScreenKt.MobileCatchupsMainScreen(value, onAction, flag, currentComposer, 384)
                            currentComposer.endReplaceGroup()
                        }

                        // Main loading also lets flag drive the top bar, then shows the same
                        // progress indicator as player loading.
                        CatchupMainUiState.Loading -> {
                            currentComposer.startReplaceGroup(7253728)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(flag)
                            MobileButtonsKt.MobileCircularProgress(false, currentComposer, 0, 1)
                            currentComposer.endReplaceGroup()
                        }

                        // Main empty makes no updateBarVisibility call, so the top bar keeps
                        // whatever visibility was last set.
                        CatchupMainUiState.Empty -> {
                            currentComposer.startReplaceGroup(7453740)
                            MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, currentComposer, 3078, 22)
                            currentComposer.endReplaceGroup()
                        }

                        else -> throw `ViewBuilder$$ExternalSyntheticOutline0`.m(currentComposer, -1246719725, false)
                    }
                    // The dismiss callback here is keyed on onAction, unlike the TV show area,
                    // which keys it on the model.
                    val actionChanged = currentComposer.changed(onAction)
                    var rememberedDismiss: Any? = currentComposer.rememberedValue()
                    if (actionChanged || rememberedDismiss === empty) {
                        rememberedDismiss = StbEpgScreenCallbacks(onAction, 4)
                        currentComposer.updateRememberedValue(rememberedDismiss)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, currentComposer, rememberedDismiss as Function1<*, *>)
                } else {
                    currentComposer.skipToGroupEnd()
                }
            }

            // Catchup screen root: it derives the ui state from the model once and wraps the
            // classId 7 body in a transparent full-size Surface. The back handler is installed
            // after the Surface.
            8 -> {
                val onBack = first as Function0<Unit>
                val onAction = second as KFunction<*>
                val model = third as MobileCatchupViewModel
                val changed = secondArg as Int
                val currentComposer = firstArg as ComposerImpl
                if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Built only for an empty slot, so the derived state keeps the model from the
                    // first composition.
                    var rememberedState: Any? = currentComposer.rememberedValue()
                    if (rememberedState === empty) {
                        rememberedState = Updater.derivedStateOf(`Evaluator$$ExternalSyntheticLambda4`(model, 26))
                        currentComposer.updateRememberedValue(rememberedState)
                    }
                    val uiState = rememberedState as State<*>
                    val color = Color.Transparent
                    // fillMaxSize with fraction 1.0 over a focus group, so the Surface takes all
                    // available space and its focusable children form one group.
                    val modifier = SizeKt.fillMaxSize(ImageKt.focusGroup(Modifier), 1.0f)
                    // The nested instance is created with the (first, second, flag, third,
                    // classId) constructor, so it stores onAction, model, uiState and flag in the
                    // slots the classId 7 branch reads.
                    val content = Thread_jvmKt.rememberComposableLambda(
                        271328069,
                        ComposePlayerViewNewLambda0(onAction, model, flag, uiState, 7),
                        currentComposer,
                    )
                    // The Surface gets RectangleShape, Color.Transparent, and 0L, 0f and 0f for
                    // the next parameters. The remembered content lambda is its body.
                    SurfaceKt.Surface_T9BRK9s(
                        modifier,
                        ColorKt.RectangleShape,
                        color,
                        0L,
                        0.0f,
                        0.0f,
                        content,
                        currentComposer,
                        12583350,
                        120,
                    )
                    // The eager or keeps both changed calls on every pass. The back callback gets
                    // the shared uiState and is rebuilt when onBack or onAction changes.
                    val backChanged = currentComposer.changed(onBack) or currentComposer.changed(onAction)
                    var rememberedBackHandler: Any? = currentComposer.rememberedValue()
                    if (backChanged || rememberedBackHandler === empty) {
                        rememberedBackHandler = MobileTvScreenBackCallback(onBack, onAction, uiState, 1)
                        currentComposer.updateRememberedValue(rememberedBackHandler)
                    }
                    EventTimerKt.BackHandler(true, rememberedBackHandler as Function0<Unit>, currentComposer, 6, 0)
                } else {
                    currentComposer.skipToGroupEnd()
                }
            }

            // classId 9: both first and third are KFunction references, with the
            // EpgMainUiState.Content in second.
            9 -> {
                DensityKt.MobileEpgMainScreen(
                    first as KFunction<*>,
                    second as EpgMainUiState.Content,
                    flag,
                    third as KFunction<*>,
                    firstArg as Composer,
                    Updater.updateChangedFlags(385),
                )
            }

            // classId 10: flag is passed right after the FocusRequester, followed by two Function0
            // callbacks.
            10 -> {
                StbErrorScreenKt.StbGeoblockScreen(
                    first as FocusRequester,
                    flag,
                    second as Function0<Unit>,
                    third as Function0<Unit>,
                    firstArg as Composer,
                    Updater.updateChangedFlags(7),
                )
            }

            // Live events screen: everything is composed inside one full-size Box node, so the ui
            // state, popup and back handler all sit under that node. endNode closes it at the end
            // of the branch.
            11 -> {
                val onAction = first as KFunction<*>
                val model = second as MobileLiveEventsViewModel
                val onBack = third as Function0<Unit>
                val changed = secondArg as Int
                val currentComposer = firstArg as ComposerImpl
                if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxSize(Modifier, 1.0f)
                    // Box children are aligned to the top start.
                    val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHashCode = currentComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = currentComposer.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(currentComposer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    // Uses the same create-or-reuse node sequence as the keyboard row. The setters
                    // must follow it before any child is composed.
                    currentComposer.startReusableNode()
                    if (currentComposer.inserting) {
                        currentComposer.createNode(constructor)
                    } else {
                        currentComposer.useNode()
                    }
                    Updater.set_impl(currentComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(
                        currentComposer,
                        currentCompositionLocalScope,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals,
                    )
                    Updater.init_impl(currentComposer, compositeKeyHashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(currentComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(currentComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                    // The derived state is remembered after the Box node starts, so its slot sits
                    // inside the node's group and is created once from the model.
                    var rememberedState: Any? = currentComposer.rememberedValue()
                    if (rememberedState === empty) {
                        rememberedState = Updater.derivedStateOf(`ResourceFileSystem$$ExternalSyntheticLambda0`(model, 2))
                        currentComposer.updateRememberedValue(rememberedState)
                    }
                    // The reset argument is true for every state that is not a
                    // MobileLiveEventsPlayerUiState.
                    val uiState = rememberedState as State<*>
                    (currentComposer.consume(LocalMediaEngineProviderKt.LocalMediaController) as MediaController)
                        .resetPlayerIfNeed(
                            false,
                            (uiState.value as MobileLiveEventsUiState) !is MobileLiveEventsPlayerUiState,
                            false,
                        )
                    // onBackClick is built once from onAction for the empty and loading views.
                    var rememberedBack: Any? = currentComposer.rememberedValue()
                    if (rememberedBack === empty) {
                        rememberedBack = MobilePartnersGridScreenCallbacks(onAction, 8)
                        currentComposer.updateRememberedValue(rememberedBack)
                    }
                    val onBackClick = rememberedBack as Function0<Unit>
                    val value = uiState.value as MobileLiveEventsUiState
                    // States are dispatched as in the TV show area: each branch sets the bars,
                    // then draws. Only the main states let flag drive the top bar, and only the
                    // player states hide the bottom bar.
                    when (value) {
                        is MobileLiveEventsListUiState.Content -> {
                            currentComposer.startReplaceGroup(723098509)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // List content keeps the bottom bar and passes the state and onAction
                            // to the list screen.
                            MobileLiveEventsListScreenKt.MobileLiveEventsListScreen(value, onAction, currentComposer, 0)
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsListUiState.Empty -> {
                            currentComposer.startReplaceGroup(723428194)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // List empty uses getTypeHeader with false and 1 and wires the back
                            // action.
                            MobileButtonsKt.MobileNoContentDefault(
                                true,
                                onBackClick,
                                DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 1),
                                false,
                                0,
                                currentComposer,
                                54,
                                24,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsListUiState.Loading -> {
                            currentComposer.startReplaceGroup(723892264)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // List loading shows the extras grid skeleton with the type header and
                            // the back action.
                            MobileExtrasGridScreenSkeleton(
                                DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 1),
                                onBackClick,
                                currentComposer,
                                48,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsMainUiState.Content -> {
                            currentComposer.startReplaceGroup(724321397)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(flag)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // Main content passes flag to the screen as well as to the top bar.
                            MobileLiveEventsMainScreenKt.MobileLiveEventsMainScreen(
                                value,
                                onAction,
                                flag,
                                currentComposer,
                                384,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsPreviewUiState.Content -> {
                            currentComposer.startReplaceGroup(724798022)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // Preview content passes onAction before the state.
                            MobileLiveEventsPreviewScreenKt.MobileLiveEventsDetailsScreen(onAction, value, currentComposer, 0)
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsPreviewUiState.Empty -> {
                            currentComposer.startReplaceGroup(725137410)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            // Preview empty has the same layout as list empty.
                            MobileButtonsKt.MobileNoContentDefault(
                                true,
                                onBackClick,
                                DataTypeUiUtilsKt.getTypeHeader(value.state.type, false, currentComposer, 1),
                                false,
                                0,
                                currentComposer,
                                54,
                                24,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsPreviewUiState.Loading -> {
                            // Preview loading sets the bars but emits nothing else.
                            currentComposer.startReplaceGroup(725598504)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            currentComposer.endReplaceGroup()
                        }

                        is MobileLiveEventsPlayerUiState.Content -> {
                            // Player content hides both bars and passes a handler bound to the
                            // model, rebuilt when the model changes.
                            currentComposer.startReplaceGroup(725845202)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(false, currentComposer, 6)
                            val modelChanged = currentComposer.changed(model)
                            var rememberedHandler: Any? = currentComposer.rememberedValue()
                            if (modelChanged || rememberedHandler === empty) {
                                rememberedHandler = `RoomDatabase$closeBarrier$1`(model, 29)
                                currentComposer.updateRememberedValue(rememberedHandler)
                            }
                            MobileLiveEventsPlayerKt.MobileLiveEventsPlayer(
                                onAction,
                                value,
                                rememberedHandler as KFunction<*>,
                                currentComposer,
                                0,
                            )
                            currentComposer.endReplaceGroup()
                        }

                        // Player loading sets the bottom bar before the top bar, the reverse of
                        // the other branches, and shows a progress indicator with true as its
                        // first argument.
                        MobileLiveEventsPlayerUiState.Loading -> {
                            currentComposer.startReplaceGroup(726319750)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(false, currentComposer, 6)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(false)
                            MobileButtonsKt.MobileCircularProgress(true, currentComposer, 6, 0)
                            currentComposer.endReplaceGroup()
                        }

                        // Main empty and main loading let flag drive the top bar and keep the
                        // bottom bar visible.
                        MobileLiveEventsMainUiState.Empty -> {
                            currentComposer.startReplaceGroup(726620140)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(flag)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, currentComposer, 3078, 22)
                            currentComposer.endReplaceGroup()
                        }

                        MobileLiveEventsMainUiState.Loading -> {
                            currentComposer.startReplaceGroup(727006679)
                            (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                                .updateBarVisibility(flag)
                            (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                                .ChangeCurrentVisibility(true, currentComposer, 6)
                            MobileButtonsKt.MobileCircularProgress(true, currentComposer, 6, 0)
                            currentComposer.endReplaceGroup()
                        }

                        else -> throw `ViewBuilder$$ExternalSyntheticOutline0`.m(currentComposer, -1362146502, false)
                    }
                    // The dismiss callback is keyed on onAction and composed for every state.
                    val actionChanged = currentComposer.changed(onAction)
                    var rememberedDismiss: Any? = currentComposer.rememberedValue()
                    if (actionChanged || rememberedDismiss === empty) {
                        rememberedDismiss = StbEpgScreenCallbacks(onAction, 15)
                        currentComposer.updateRememberedValue(rememberedDismiss)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, currentComposer, rememberedDismiss as Function1<*, *>)
                    // The eager or runs both changed calls. The back callback receives the shared
                    // uiState and is rebuilt when onBack or onAction changes.
                    val backChanged = currentComposer.changed(onBack) or currentComposer.changed(onAction)
                    var rememberedBackHandler: Any? = currentComposer.rememberedValue()
                    if (backChanged || rememberedBackHandler === empty) {
                        rememberedBackHandler = MobileTvScreenBackCallback(onBack, onAction, uiState, 2)
                        currentComposer.updateRememberedValue(rememberedBackHandler)
                    }
                    EventTimerKt.BackHandler(true, rememberedBackHandler as Function0<Unit>, currentComposer, 6, 0)
                    // Closes the Box node opened at startReusableNode, so everything after the
                    // when, including the popup and back handler, is inside the Box.
                    currentComposer.endNode()
                } else {
                    currentComposer.skipToGroupEnd()
                }
            }

            // My list screen: first is onAction, second the MobileMyListViewModel, and third the
            // PersistentList of TopBarItem used as tabs. With flag true, the tab bar is not drawn
            // and the non-purchased rows are always shown.
            12 -> {
                val onAction = first as KFunction<*>
                val model = second as MobileMyListViewModel
                val topBarItems = third as PersistentList<*>
                val changed = secondArg as Int
                val currentComposer = firstArg as ComposerImpl
                if (currentComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Derived once from the model with no key, like the other screens.
                    var rememberedState: Any? = currentComposer.rememberedValue()
                    if (rememberedState === empty) {
                        rememberedState = Updater.derivedStateOf(MobileMyListScreenCallbacks(model, 0))
                        currentComposer.updateRememberedValue(rememberedState)
                    }
                    // Unlike the other screens, the bars are set once for all states: top bar
                    // hidden, bottom bar visible.
                    val uiState = rememberedState as State<*>
                    (currentComposer.consume(TopAppBarControllerKt.LocalTopBarController) as TopAppBarController)
                        .updateBarVisibility(false)
                    (currentComposer.consume(BottomBarControllerKt.LocalBottomBarController) as BottomBarController)
                        .ChangeCurrentVisibility(true, currentComposer, 6)
                    // The back callback is built from the model rather than onAction. It is reused
                    // by the header and by the back handler below.
                    var rememberedBack: Any? = currentComposer.rememberedValue()
                    if (rememberedBack === empty) {
                        rememberedBack = MobileMyListScreenCallbacks(model, 1)
                        currentComposer.updateRememberedValue(rememberedBack)
                    }
                    val onBackClick = rememberedBack as Function0<Unit>
                    val value = uiState.value as MyListUiStateMain
                    when (value) {
                        is MyListUiStateMain.Empty -> {
                            // Empty shows the default no-content view without a back action.
                            currentComposer.startReplaceGroup(-496934580)
                            MobileButtonsKt.MobileNoContentDefault(false, null, null, true, 0, currentComposer, 3078, 22)
                            currentComposer.endReplaceGroup()
                        }

                        is MyListUiStateMain.Loading -> {
                            // Loading shows the progress indicator with false as its first
                            // argument.
                            currentComposer.startReplaceGroup(-496786307)
                            MobileButtonsKt.MobileCircularProgress(false, currentComposer, 0, 1)
                            currentComposer.endReplaceGroup()
                        }

                        is MyListUiStateMain.Content -> {
                            // Content builds a Column that fills the screen with, in order, a
                            // spacer, the header, optional tabs, a spacer and the weighted list
                            // content.
                            currentComposer.startReplaceGroup(-496602322)
                            // Collects the data provider's flow as state. rowsState.value must be
                            // a RowsContent, or the casts below throw.
                            val rowsState = Updater.collectAsState(value.source.dataProvider.data, currentComposer)
                            val modifier = SizeKt.fillMaxSize(Modifier, 1.0f)
                            // The semantics lambda is built once, and semantics is applied with
                            // false for mergeDescendants.
                            var rememberedSemantics: Any? = currentComposer.rememberedValue()
                            if (rememberedSemantics === empty) {
                                rememberedSemantics = TVRepositoryImplCallbacks(22)
                                currentComposer.updateRememberedValue(rememberedSemantics)
                            }
                            val semanticsModifier = SemanticsModifierKt.semantics(
                                modifier,
                                false,
                                rememberedSemantics as Function1<*, *>,
                            )
                            // Children stack from the top, aligned to the start edge.
                            val measurePolicy = ColumnKt.columnMeasurePolicy(
                                Arrangement.Top,
                                Alignment.Start,
                                currentComposer,
                                0,
                            )
                            val compositeKeyHashCode = currentComposer.compositeKeyHashCode.hashCode()
                            val currentCompositionLocalScope = currentComposer.currentCompositionLocalScope()
                            val materializedModifier = ZIndexModifierKt.materializeModifier(currentComposer, semanticsModifier)
                            val constructor = ComposeUiNode.Companion.Constructor_2
                            currentComposer.startReusableNode()
                            if (currentComposer.inserting) {
                                currentComposer.createNode(constructor)
                            } else {
                                currentComposer.useNode()
                            }
                            Updater.set_impl(currentComposer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                            Updater.set_impl(
                                currentComposer,
                                currentCompositionLocalScope,
                                ComposeUiNode.Companion.SetResolvedCompositionLocals,
                            )
                            Updater.init_impl(currentComposer, compositeKeyHashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                            Updater.reconcile_impl(currentComposer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                            Updater.set_impl(currentComposer, materializedModifier, ComposeUiNode.Companion.SetModifier)
                            // Rows are split by isPurchasedType into two remembered lists with
                            // complementary filters. Both are stored without keys, so the split
                            // reflects rowsState as of the first composition of this group.
                            var rememberedMyListRows: Any? = currentComposer.rememberedValue()
                            if (rememberedMyListRows === empty) {
                                val myListRows = (rowsState.value as RowsContent).content.filter {
                                    !MobileMyListScreenKt.isPurchasedType((it as RowWrapper).type)
                                }
                                currentComposer.updateRememberedValue(myListRows)
                                rememberedMyListRows = myListRows
                            }
                            val myListRows = rememberedMyListRows as List<*>
                            var rememberedPurchasedRows: Any? = currentComposer.rememberedValue()
                            if (rememberedPurchasedRows === empty) {
                                val purchasedRows = (rowsState.value as RowsContent).content.filter {
                                    MobileMyListScreenKt.isPurchasedType((it as RowWrapper).type)
                                }
                                currentComposer.updateRememberedValue(purchasedRows)
                                rememberedPurchasedRows = purchasedRows
                            }
                            val purchasedRows = rememberedPurchasedRows as List<*>
                            // Sets the initial tab to the last item when selectedType is a
                            // purchased type, and to the first otherwise. topBarItems must not be
                            // empty, or first() or last() throws NoSuchElementException. For tabs
                            // [A, B] with a purchased selectedType, the tab starts at B.
                            var rememberedSelectedTab: Any? = currentComposer.rememberedValue()
                            if (rememberedSelectedTab === empty) {
                                rememberedSelectedTab = Updater.mutableStateOf(
                                    if (MobileMyListScreenKt.isPurchasedType(value.selectedType)) {
                                        topBarItems.last() as TopBarItem
                                    } else {
                                        topBarItems.first() as TopBarItem
                                    },
                                )
                                currentComposer.updateRememberedValue(rememberedSelectedTab)
                            }
                            val selectedTab = rememberedSelectedTab as MutableState<*>
                            // Tab clicks go through a callback built once around selectedTab, so
                            // it updates the same MutableState that the tab bar and the list
                            // choice read.
                            var rememberedTabClick: Any? = currentComposer.rememberedValue()
                            if (rememberedTabClick === empty) {
                                rememberedTabClick = MobileMainAppScreenCallbacks(selectedTab, 12)
                                currentComposer.updateRememberedValue(rememberedTabClick)
                            }
                            val onTabClick = rememberedTabClick as Function1<*, *>
                            // The top spacer is value16dp high.
                            OffsetKt.Spacer(
                                currentComposer,
                                SizeKt.height_3ABfNKs(Modifier, StbTypeKt.getAppDimens(currentComposer).value16dp),
                            )
                            // The title comes from the localizator's engine for R.string.my_list.
                            // The sixth argument is whether model.useCase.model.parts, cast to
                            // ScreensHistory, has a previous entry, and the cast throws if parts
                            // is another type.
                            MobileButtonsKt.MobileBaseHeaderPart_WH_ejsw(
                                (currentComposer.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                                    .translateById(R.string.my_list),
                                onBackClick,
                                null,
                                true,
                                0.0f,
                                (model.useCase.model.parts as ScreensHistory).hasPrevious(),
                                currentComposer,
                                3120,
                                20,
                            )
                            // With flag false, the tab bar is drawn from topBarItems and
                            // selectedTab. With flag true, an empty replace group with a different
                            // key is opened, so the single endReplaceGroup after the if/else
                            // closes either path.
                            if (!flag) {
                                currentComposer.startReplaceGroup(-1036451184)
                                val modelChanged = currentComposer.changed(model)
                                var rememberedHandler: Any? = currentComposer.rememberedValue()
                                if (modelChanged || rememberedHandler === empty) {
                                    rememberedHandler = StbMyListScreenOnAction(model, 11)
                                    currentComposer.updateRememberedValue(rememberedHandler)
                                }
                                FileSystemsKt.CustomTopBarComponentByItems(
                                    rememberedHandler as KFunction<*>,
                                    topBarItems,
                                    selectedTab.value as TopBarItem,
                                    onTabClick,
                                    currentComposer,
                                    24966,
                                )
                            } else {
                                currentComposer.startReplaceGroup(-1042993269)
                            }
                            currentComposer.endReplaceGroup()
                            // The spacer between the header or tabs and the list is value24dp
                            // high.
                            OffsetKt.Spacer(
                                currentComposer,
                                SizeKt.height_3ABfNKs(Modifier, StbTypeKt.getAppDimens(currentComposer).value24dp),
                            )
                            // flag true always shows the non-purchased rows. Otherwise the
                            // selected tab's name is compared with the first item's name, so with
                            // tabs [A, B] and B selected, the purchased rows are shown.
                            val dto = if (flag) {
                                ListDto(myListRows)
                            } else if ((selectedTab.value as TopBarItem).name == (topBarItems.first() as TopBarItem).name) {
                                ListDto(myListRows)
                            } else {
                                ListDto(purchasedRows)
                            }
                            // The weight used below is 1.0. This check throws
                            // IllegalArgumentException only for a weight that is not greater than
                            // zero.
                            if (!(1.0f > 0.0)) {
                                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                            }
                            // Weight 1 with fill true makes the list take the height the Column
                            // has left after the spacers, header and tabs, at full width.
                            val contentModifier = SizeKt.fillMaxWidth(LayoutWeightElement(1.0f, true), 1.0f)
                            val selectedType = value.selectedType
                            val subItem = value.subItem
                            // subItem may be null, in which case null is passed as the id.
                            MobileMyListScreenKt.MobileMyListContent(
                                contentModifier,
                                dto,
                                onAction,
                                selectedType,
                                subItem?.id,
                                currentComposer,
                                0,
                            )
                            // Closes the Column node before its replace group ends.
                            currentComposer.endNode()
                            currentComposer.endReplaceGroup()
                        }

                        else -> throw `ViewBuilder$$ExternalSyntheticOutline0`.m(currentComposer, 1923633000, false)
                    }
                    // The dismiss callback is keyed on onAction and composed for every my-list
                    // state.
                    val actionChanged = currentComposer.changed(onAction)
                    var rememberedDismiss: Any? = currentComposer.rememberedValue()
                    if (actionChanged || rememberedDismiss === empty) {
                        rememberedDismiss = StbEpgScreenCallbacks(onAction, 25)
                        currentComposer.updateRememberedValue(rememberedDismiss)
                    }
                    SQLite.MobileUnAvailableContentPopupDialog(0, 0, currentComposer, rememberedDismiss as Function1<*, *>)
                    // The back callback wraps onBackClick and is built once. It is registered with
                    // false as its first argument, unlike the true used by the other screens.
                    var rememberedBackHandler: Any? = currentComposer.rememberedValue()
                    if (rememberedBackHandler === empty) {
                        rememberedBackHandler = MobileMyListScreenBackCallback(onBackClick, 0)
                        currentComposer.updateRememberedValue(rememberedBackHandler)
                    }
                    EventTimerKt.BackHandler(false, rememberedBackHandler as Function0<Unit>, currentComposer, 48, 1)
                } else {
                    currentComposer.skipToGroupEnd()
                }
            }

            // classId 13: the row-style TV main screen, given onAction, the navigation item, the
            // row-type state and flag, in that order.
            13 -> {
                MobileTvMainRowScreenKt.MobileTvMainScreen(
                    first as KFunction<*>,
                    second as NavigationItems,
                    third as TvMainUiState.ContentRowType,
                    flag,
                    firstArg as Composer,
                    Updater.updateChangedFlags(3073),
                )
            }

            // classId 14: the grid-style TV main screen. Here the state comes first, before the
            // KFunction and the navigation item.
            14 -> {
                MobileTvMainGridScreenKt.MobileTvMainGridScreen(
                    first as TvMainUiState.ContentGridType,
                    second as KFunction<*>,
                    third as NavigationItems,
                    flag,
                    firstArg as Composer,
                    Updater.updateChangedFlags(3073),
                )
            }

            // classId 15: the movies main screen, in the same order as classId 13 but with a
            // MovieMainUiState.Content.
            15 -> {
                MobileMoviesMainScreenKt.MobileMoviesMainScreen(
                    first as KFunction<*>,
                    second as NavigationItems,
                    third as MovieMainUiState.Content,
                    flag,
                    firstArg as Composer,
                    Updater.updateChangedFlags(1),
                )
            }

            // classId 16 returns the helper's result directly instead of falling through.
            16 -> return invokeTvShowsScreen(firstArg, secondArg)

            else -> {
                // Every classId not listed, including negative values and anything above 16,
                // forwards to the TV shows main screen with a TvShowMainUiState.Content in third.
                MobileTvShowsMainScreenKt.MobileTvShowsMainScreen(
                    first as KFunction<*>,
                    second as NavigationItems,
                    third as TvShowMainUiState.Content,
                    flag,
                    firstArg as Composer,
                    Updater.updateChangedFlags(3073),
                )
            }
        }
        // All branches except 16 end here, returning Unit.
        return Unit
    }
}
