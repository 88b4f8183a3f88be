/*
 * Draws the set-top home screen and routes clicks on its rows. StbMainScreen gives the view model
 * a UiUpdater and picks an empty, skeleton or content view from the view model's UI state. For
 * content, it passes the use cases' onAction references down through StbMainScreenContent, which
 * owns the grid's focus requester and the quick channel switch controller. StbMainScreenContent
 * hands them to StbMainScreenParent, which builds the item click handler for the vertical grid.
 * Each click ends in onHomeRowItemClick, which logs analytics and then shows a lock, price or
 * unavailable popup or dispatches the main screen action.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.StbSkeletonBaseMainScreen
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbQCSComponentKeyHandler
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentPopupDialog
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGrid
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import kotlinx.coroutines.CoroutineScope

@Composable
fun StbMainScreen(
    viewModel: StbMainViewModel,
) {
    // Remembered without keys, so one updater lives as long as the screen; this same instance is
    // set on the view model and provided through LocalUiUpdater, so both sides share it.
    val uiUpdater = remember { UiUpdater() }
    // Keyed on Unit, so the view model posts its events to this updater while the screen is
    // composed and drops it once, when the screen leaves composition.
    DisposableEffect(Unit) {
        viewModel.uiUpdater = uiUpdater
        onDispose {
            viewModel.uiUpdater = null
        }
    }
    CompositionLocalProvider(
        LocalUiUpdater provides uiUpdater
    ) {
        // Runs on every composition of this block, so the nav bar is set back to visible by
        // default whenever the screen recomposes.
        LocalNavBarController.current.updateBarDefaultVisibility(true)
        // The branch taken follows the state value read here; only Content builds the grid, while
        // Empty and Loading draw fixed placeholders.
        when (val targetState = viewModel.uiState.value) {
            is MainScreenUiStateMain.Empty -> StbNoContentDefault()
            is MainScreenUiStateMain.Loading -> StbSkeletonBaseMainScreen()
            is MainScreenUiStateMain.Content -> {
                // Bound references to each use case's onAction are passed down as KFunction values
                // and invoked deep in the row tree.
                StbMainScreenContent(
                    viewModel = viewModel,
                    onTvActionFunc = viewModel.tvUseCase::onAction,
                    movieOnAction = viewModel.moviesUseCase::onAction,
                    tvShowOnAction = viewModel.tvShowUseCase::onAction,
                    targetState = targetState,
                    modifier = Modifier.fillMaxSize(),
                    // The home screen is the root: keys its rows leave unhandled stay with the main frame.
                    onExternalKeyEvents = { false }
                )
            }
        }
        // The logo is shown only while content is displayed; with no logo controller provided, the
        // safe call skips this.
        LocalStbLogoController.current?.updateLogoVisibility(viewModel.uiState.value is MainScreenUiStateMain.Content)
        // Keyed on the view model, so a new StbMainScreenActions is built only when a different
        // view model is passed in.
        StbUnAvailableContentPopupDialog(remember(viewModel) { StbMainScreenActions(viewModel, 0) })
    }
}

@Composable
fun StbMainScreenContent(
    modifier: Modifier,
    viewModel: StbMainViewModel,
    onTvActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    targetState: MainScreenUiStateMain.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Only the source's dataProvider is read here; it feeds the grid's rows.
    val source: RowsPagingSource = targetState.source
    val requester: FocusRequester = remember { FocusRequester() }
    val navBarController: NavBarController = LocalNavBarController.current

    // Runs once after the first composition: after a frame the nav bar gets the grid's requester
    // (so Down from the bar reaches the grid), and D-pad input starts in the grid.
    LaunchedEffect(Unit) {
        setBarContentRequesterAfterFrame(navBarController, requester)
        requester.requestFocus()
    }

    // Remembered once so StbQCSScreen always gets the same lambda, which puts focus back on the
    // grid's requester.
    val restoreFocus: () -> Unit = remember { { requester.requestFocus() } }
    // Remembered without keys, so it keeps the view model from the first composition even if a
    // later one passes another.
    val onQcsItemSelected: (Any?) -> Unit = remember { StbMainScreenActions(viewModel, 1) }
    val scope: CoroutineScope = rememberCoroutineScope()
    val uiUpdater: UiUpdater = LocalUiUpdater.current
    // created once for the whole screen; channel actions from the QCS go straight to the view model
    val qcsController: StbQCSController = remember {
        // Remembered without keys, so the uiUpdater and scope from the first composition are kept
        // for the controller's lifetime.
        StbQCSController(uiUpdater, scope, viewModel.tvUseCase::onAction, false, true)
    }

    // Digit keys anywhere on the screen go to the quick channel switch; other keys pass on.
    val qcsKeyHandler: (KeyEvent) -> Boolean = remember { StbQCSComponentKeyHandler(qcsController) }

    CompositionLocalProvider(LocalQcsController provides qcsController) {
        // onKeyEvent sees a key only after the focused descendant inside the grid has left it
        // unconsumed, so row navigation takes priority over the QCS handler.
        Box(modifier = modifier.onKeyEvent(qcsKeyHandler)) {
            // targetState.subItem?.id is null when there is no sub item; sourceDataType is
            // likewise nullable here.
            StbMainScreenParent(
                onMainScreenAction = viewModel.mainScreenUseCase::onAction,
                onTvActionFunction = onTvActionFunc,
                movieActionFunction = movieOnAction,
                tvShowActionFunction = tvShowOnAction,
                focusRequester = requester,
                isScrollHorizontal = targetState.isAutoScrollEnable,
                lastUpdateTime = targetState.autoScrollInterval,
                onExternalKeyEvents = onExternalKeyEvents,
                dataProvider = source.dataProvider,
                sourceDataType = targetState.selectedType,
                internalConfigurationCount = targetState.subItem?.id,
            )
            // Placed after the grid in the same Box, so it is drawn above the rows.
            StbQCSScreen(restoreFocus, onQcsItemSelected)
        }
    }
}

@Composable
fun StbMainScreenParent(
    onMainScreenAction: KFunction<*>,
    onTvActionFunction: KFunction<*>,
    movieActionFunction: KFunction<*>,
    tvShowActionFunction: KFunction<*>,
    focusRequester: FocusRequester,
    isScrollHorizontal: Boolean,
    lastUpdateTime: Long,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    dataProvider: DataProvider,
    sourceDataType: SourceDataType?,
    internalConfigurationCount: Int?,
) {
    // Both values are captured by the key-less remember blocks below, so later changes to them do
    // not reach the click handlers.
    val context: Context = LocalContext.current
    // The dialog manager comes from the composition local, not from the view model, so popups are
    // shown by whichever manager the caller provided.
    val dialogManager: DialogManager = LocalDialogManager.current
    // An unavailable channel opens the unavailable-content popup for it.
    val onUnavailableChannelClick: (RowItemClickData) -> Unit = remember {
        { clickData -> dialogManager.showUnavailableContentDialog(clickData.name.orEmpty(), clickData.item.id) }
    }
    // A row item becomes the main screen's select action (see-all tiles their list's action), and
    // onHomeRowItemClick shows the lock, price or unavailable popup or runs it. Remembered without
    // keys, so the first composition's context and dialog manager are kept.
    val itemClick: (BaseNameEntity, SourceDataType, Int) -> Unit = remember {
        { item, type, position ->
            val onClickData: (RowItemClickData) -> Unit = { clickData ->
                @Suppress("UNCHECKED_CAST")
                onHomeRowItemClick(clickData, dialogManager, onUnavailableChannelClick, onMainScreenAction as KFunction1<Action, Unit>)
            }
            // Supplied to the click helpers so that every resulting action is a
            // MainScreenAction.SelectAction tagged with the row type, item and HOME as origin.
            val resultActionProvider = { rowType: SourceDataType, selected: BaseNameEntity?, action: Action, to: NavigationItems ->
                MainScreenAction.SelectAction(rowType, selected, action, to)
            }
            // See-all tiles and media items go through different helpers but share onClickData, so
            // both end in onHomeRowItemClick.
            if (item is BaseSeeAll) {
                doSeeAllAction(item, NavigationItems.HOME, type, context, onClickData, position, resultActionProvider)
            } else {
                doMediaItemClick(item, NavigationItems.HOME, type, context, onClickData, position, resultActionProvider)
            }
        }
    }

    // Arguments are positional, and several have the same KFunction<*> type, so swapping two of
    // them still compiles; their order must match StbMainScreenVerticalGrid's parameters.
    StbMainScreenVerticalGrid(
        onMainScreenAction,
        onExternalKeyEvents,
        isScrollHorizontal,
        lastUpdateTime,
        onTvActionFunction,
        movieActionFunction,
        tvShowActionFunction,
        focusRequester,
        dataProvider,
        sourceDataType,
        internalConfigurationCount,
        itemClick
    )
}

/**
 * Home-row version of the custom module's click routing (StbCustomModuleScreenParent). It adds a
 * page-view event and an isLocked check that runs before the ACL check.
 */
internal fun onHomeRowItemClick(
    rowItemClickData: RowItemClickData,
    dialogManager: DialogManager,
    onUnavailableChannelClick: (RowItemClickData) -> Unit,
    onAction: KFunction1<Action, Unit>,
) {
    // Sent for every click, see-all tiles included; with no analytics engine set, the safe calls
    // send nothing.
    AnalyticsEngineProvider.analyticsEngine?.onEvent(
        AnalyticsEvent.PageView(AnalyticsScreenType.HOMEPAGE, rowItemClickData.index)
    )
    val item = rowItemClickData.item
    val action = rowItemClickData.action
    val name = rowItemClickData.name
    val sourceType = rowItemClickData.type
    // Shelf and movie-of-the-night events are logged only for real items, never for see-all tiles.
    if (item !is BaseSeeAll) {
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.MoenShelfClick(sourceType.defaultName, rowItemClickData.index.toString(), name)
        )
        val movieNightItem = item as? MovieNightItem
        if (movieNightItem != null) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.UiAction(
                    "poster",
                    "movie_of_the_night_poster",
                    "tap",
                    movieNightItem.title,
                    sourceType.openFrom,
                    when (movieNightItem.showType) {
                        // SERIES maps to "tv" and MOVIE to "vod"; any other show type is sent as
                        // an empty string.
                        MovieNightItemType.SERIES -> "tv"
                        MovieNightItemType.MOVIE -> "vod"
                        else -> ""
                    }
                )
            )
        }
    }
    // The checks run in this order, so an item that is both locked and ACL-blocked shows only the
    // lock dialog, and availability is checked only when neither flag is set. The lock dialog
    // receives a callback that dispatches the click's action.
    if (rowItemClickData.isLocked) {
        dialogManager.updateDialogDto(
            LockedDialogDto(item) { onAction(rowItemClickData.action) }
        )
    } else if (rowItemClickData.isBlockedAcl) {
        // A null name is sent as an empty string, and the item's price settings and id go to the
        // popup.
        dialogManager.updateDialogDto(
            PopupDto(name ?: "", rowItemClickData.priceSettings, true, item.id)
        )
    } else if (!rowItemClickData.isContentAvailable) {
        // Only unavailable channels get a popup; other unavailable items fall through to onAction.
        // For example, with isLocked and isBlockedAcl both false, isContentAvailable false, guest
        // mode off and the kids profile on, a ChannelItem opens a lock dialog whose callback shows
        // the unavailable-content dialog with the item's name, or an empty string if it has none,
        // and its id.
        if (item is ChannelItem) {
            if (!AppConfigProvider.config.isGuestMode) {
                if (AppConfigProvider.config.getIsKidsProfileActive()) {
                    dialogManager.updateDialogDto(
                        LockedDialogDto(item) { onUnavailableChannelClick(rowItemClickData) }
                    )
                } else {
                    onUnavailableChannelClick(rowItemClickData)
                }
            } else {
                // In guest mode an unavailable channel shows no popup, and its action is
                // dispatched anyway.
                onAction(action)
            }
        } else {
            onAction(action)
        }
    } else {
        onAction(action)
    }
}
