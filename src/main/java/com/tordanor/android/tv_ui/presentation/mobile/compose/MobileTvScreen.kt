/*
 * Renders the mobile live-TV screen by reading the view model's current TvUiState and picking one
 * composable for each state: list loading, content or empty; main row or grid loading, content or
 * empty; or player loading or player. On entering composition it tells the view model the message
 * was shown, then refreshes message, player and tab-bar state through a UiUpdater that it provides
 * to descendants. In list and main states it sets top and bottom bar visibility, and in content
 * states the selected navigation item, before drawing. System back opens the exit dialog on main
 * content states and otherwise sends TvAction.OnBackAction. An unavailable-content popup is
 * composed after the state content and reloads TV shows.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsBundleGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainScreenSkeleton
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.list.MobileTvListScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.MobileTvMainScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.MobileTvMainGridScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerScreen

@Composable
fun MobileTvScreen(viewModel: MobileTvViewModel, exitDialog: () -> Unit) {
    // remember keeps one UiUpdater across recompositions, so descendants reading LocalUiUpdater
    // keep seeing the same instance.
    val uiUpdater = remember { UiUpdater() }
    // The Unit key runs this block once per entry into composition. OnMessageShown goes to the
    // view model before the updater refreshes run, and the empty onDispose undoes nothing on
    // leave.
    DisposableEffect(Unit) {
        viewModel.onAction(TvAction.OnMessageShown)
        uiUpdater.updateMessageState()
        uiUpdater.updatePlayerState()
        uiUpdater.updateTabBarState()
        onDispose { }
    }

    CompositionLocalProvider(LocalUiUpdater provides uiUpdater) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("mobile_tv_screen_container"),
            contentAlignment = Alignment.TopStart
        ) {
            // Keyed on viewModel, so children get the same function reference across
            // recompositions unless the view model changes.
            val onAction = remember(viewModel) { viewModel::onAction }
            val topBarController = LocalTopBarController.current
            // Worked out once with no keys; a null top bar controller gives false.
            val topBarEnable = remember { topBarController?.isTopBarEnable(NavigationItems.LIVE) ?: false }
            // Reading viewState.value inside composition subscribes to tvUiState, so a new state
            // recomposes this block and re-runs the when below.
            val viewState: State<TvUiState> = remember { derivedStateOf { viewModel.tvUiState.value } }

            // Keeps the player only while a player state is on screen
            LocalMediaController.current.resetPlayerIfNeed(false, viewState.value !is TvPlayerUiState, false)
            // The state is read when back is pressed, not when the lambda is built. Pressing back
            // in ContentGridType calls exitDialog, while in TvListUiState.Content it sends
            // OnBackAction. The trailing Unit makes the lambda return Unit.
            val onBackLocal = remember(exitDialog, onAction) { {
                if (viewState.value is TvMainUiState.ContentRowType || viewState.value is TvMainUiState.ContentGridType) {
                    exitDialog.invoke()
                } else onAction.invoke(TvAction.OnBackAction)
                Unit
            }
            }
            // Always sends OnBackAction. It is passed to skeletons and the empty-list header, so
            // their back controls never open the exit dialog.
            val onBack: () -> Unit = remember { { onAction.invoke(TvAction.OnBackAction) } }
            // System back follows onBackLocal, so its result depends on the state at the time of
            // the press.
            BackHandler(onBack = onBackLocal)
            // Binding the state to value lets each branch read its own fields, such as
            // value.state, without casts.
            when (val value: TvUiState = viewState.value) {
                is TvListUiState.Loading -> {
                    // List states always hide the top bar, whatever topBarEnable holds, and show
                    // the bottom bar.
                    topBarController?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // A custom bundle type gets the bundle skeleton. Every other type gets the
                    // grid skeleton with a header from getTypeHeader(false).
                    if (value.state.type is CustomSourceType.CustomBundleType) {
                        MobileChannelsBundleGridScreenSkeleton(onBack)
                    } else
                        MobileChannelsGridScreenSkeleton(value.state.type.getTypeHeader(false), onBack)
                }
                is TvListUiState.Content -> {
                    topBarController?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // The list screen always selects TV_LIST, whereas main content states take the
                    // item from value.state.navValue.
                    LocalBottomBarController.current.setNavItem(NavigationItems.TV_LIST)
                    MobileTvListScreen(
                        uiState = value,
                        onAction = onAction,
                    )
                }
                is TvListUiState.Empty -> {
                    topBarController?.updateBarVisibility(false)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // shiftActiveOnly and the header's back action use onBack, so leaving an empty
                    // list sends OnBackAction.
                    MobileNoContentDefault(
                        showHeader = true,
                        onAction = onBack,
                        headerTitle = value.state.type.getTypeHeader(false),
                        shiftActiveOnly = true
                    )
                }
                is TvMainUiState.LoadingRowsType -> {
                    // In main states the top bar appears only when topBarEnable is true, and the
                    // skeleton gets the same flag.
                    topBarController?.updateBarVisibility(topBarEnable)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileChannelsMainScreenSkeleton(topBarEnable)
                }
                is TvMainUiState.LoadingGridType -> {
                    topBarController?.updateBarVisibility(topBarEnable)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    MobileChannelsMainGridScreenSkeleton(topBarEnable)
                }
                is TvMainUiState.ContentRowType -> {
                    topBarController?.updateBarVisibility(topBarEnable)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // The selected bottom item comes from the state rather than a fixed value.
                    LocalBottomBarController.current.setNavItem(value.state.navValue)
                    MobileTvMainScreen(
                        onActionFunc = onAction,
                        currentNavigationItems = NavigationItems.LIVE,
                        uiState = value,
                        isVisible = topBarEnable
                    )
                }
                is TvMainUiState.ContentGridType -> {
                    topBarController?.updateBarVisibility(topBarEnable)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    LocalBottomBarController.current.setNavItem(value.state.navValue)
                    // isEpgPage is false, and the navigation item passed is fixed to LIVE.
                    MobileTvMainGridScreen(
                        value,
                        onActionFunc = onAction,
                        currentNavigationItems = NavigationItems.LIVE,
                        isEpgPage = false
                    )
                }
                is TvMainUiState.Empty -> {
                    topBarController?.updateBarVisibility(topBarEnable)
                    LocalBottomBarController.current.ChangeCurrentVisibility(true)
                    // No header is shown, so there is no back control here and only system back
                    // applies.
                    MobileNoContentDefault(
                        showHeader = false,
                        shiftActiveOnly = true
                    )
                }
                is TvPlayerUiState.UiPlayerLoading -> {
                    // Player branches leave top and bottom bar visibility as the last list or main
                    // state set it.
                    MobileCircularProgress()
                }
                is TvPlayerUiState.UiPlayer -> {
                    // Keyed on viewModel like onAction, so MobileTvPlayerScreen gets a stable
                    // state-change callback.
                    val onStateChange = remember(viewModel) { viewModel::onStateChange }
                    MobileTvPlayerScreen(onAction, value, onStateChange)
                }
            }
        }
        // Composed outside the Box but still inside the provider. Its callback calls the view
        // model directly to send LoadTvShows.
        MobileUnAvailableContentPopupDialog {
            viewModel.onAction(TvAction.LoadTvShows)
        }
    }
}
