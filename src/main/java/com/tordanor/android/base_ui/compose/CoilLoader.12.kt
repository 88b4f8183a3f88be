/*
 * Builds the custom module screens for the set-top UI. The main content moves initial focus once
 * when it enters composition: to the content item when the nav bar menu is hidden, otherwise back
 * to the nav bar. It then creates remembered callbacks and a QCS controller tied to the view
 * model's onTvAction, and publishes the controller to descendants. The vertical grid wraps item
 * clicks and previews in remembered lambdas and hands them, with the data provider, to
 * StbRowsMinaScreen.
 */
@file:JvmName("CoilLoader")

package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction3
import kotlinx.coroutines.flow.StateFlow

// Composable entry points for the custom module screens: the main screen content and the vertical grid.
// The main content wires focus, navigation and the QCS controller, then hands off to the content builders.

@Composable
fun StbCustomModuleMainScreenContent(
    viewModel: StbCustomModuleViewModel,
    onTvActionFunc: KFunction1<Action, Unit>,
    onCatchupAction: KFunction1<StbEvent.CatchUp, Unit>,
    mediaObjectStateFlowFunc: KFunction3<StbPlayerCallback, MediaItem, MediaObjectWrapper, StateFlow<AppState>>,
    targetState: StbCustomModuleUiStateMain.Content,
    onExternalKeyEvents: (StbActionWrapper?) -> Unit,
) {
    val source = targetState.source
    // The same FocusRequester instance is used by the launch effect, by contentFocusAction and by
    // the body, so all three move focus to the same item.
    val contentItemRequester = remember { FocusRequester() }

    val navBarController = LocalNavBarController.current
    // Keyed on Unit, so this runs once when the content enters composition and not on
    // recomposition. When the menu is visible, focus goes to the nav bar's unselected entry and a
    // sound effect plays instead.
    LaunchedEffect(Unit) {
        if (navBarController.isMenuHidden) {
            contentItemRequester.requestFocus()
        } else {
            navBarController.requestFocusToUnSelected()
            navBarController.playSoundEffect()
        }
    }

    // This gives the body a stable callback that returns focus to the content item, for example
    // after leaving the nav bar.
    val contentFocusAction = remember {
        fun() {
            contentItemRequester.requestFocus()
        }
    }

    // The view model is captured at first composition; later recompositions keep calling that
    // instance.
    val qcsSuccessAction = remember {
        fun(action: Action) {
            viewModel.onTvAction(action)
        }
    }

    val coroutineScope = rememberCoroutineScope()
    val uiUpdater = LocalUiUpdater.current
    // Created once per composition entry, so the controller keeps the first uiUpdater and this
    // composition's coroutine scope.
    val qcsController = remember {
        StbQCSController(uiUpdater, coroutineScope, viewModel::onTvAction, false, true)
    }

    // The controller is both provided through LocalQcsController and passed explicitly, so nested
    // composables can reach it either way.
    CompositionLocalProvider(LocalQcsController provides qcsController) {
        StbCustomModuleMainScreenContentBody(
            qcsController = qcsController,
            onTvAction = onTvActionFunc,
            model = viewModel,
            onCatchUpAction = onCatchupAction,
            contentItemRequester = contentItemRequester,
            playerItemStateFlow = mediaObjectStateFlowFunc,
            onExternalKeyEvents = onExternalKeyEvents,
            source = source,
            targetState = targetState,
            contentFocusAction = contentFocusAction,
            qcsSuccessAction = qcsSuccessAction
        )
    }
}

@Composable
fun StbCustomModuleScreenVerticalGrid(
    onTvActionFunc: KFunction1<Action, Unit>,
    onCatchupAction: KFunction1<StbEvent.CatchUp, Unit>,
    updateIsGridFocused: (Boolean) -> Unit,
    onMainActionFunc: KFunction1<StbAction, Unit>,
    contentRequester: FocusRequester,
    playerItemStateFlow: KFunction3<StbPlayerCallback, MediaItem, MediaObjectWrapper, StateFlow<AppState>>,
    dataProvider: DataProvider,
    sourceType: SourceDataType?,
    categoryIdFilter: Int?,
    itemClick: ((Int?, SourceDataType, MediaItem?) -> Unit)
) {
    val context = LocalContext.current
    // Remembered without keys, so context and itemClick come from the first composition. Every
    // click reports id, source type and item to itemClick first.
    val contentItemSource: @Composable (dataSourceProvider: DataSourceProvider) -> Unit = remember {
        { dataSourceProvider ->
            val dataSource = dataSourceProvider.getDataSource()
            defaultItems(context, dataSource) { mediaItem, sourceDataType, mediaObjectId, action ->
                itemClick.invoke(mediaObjectId, sourceDataType, mediaItem)
                // Only QcsCommand actions also go to onMainActionFunc; other action types stop
                // after itemClick.
                if (action is StbAction.QcsCommand) {
                    onMainActionFunc(action)
                }
            }
        }
    }

    // Forwards each preview's state, focus and modifier to DefaultPreviewContent together with the
    // player and action callbacks.
    val previewContent: @Composable (state: RenderItem, previewId: Int?, isFocused: Boolean, modifier: Modifier) -> Unit = remember {
        { state, previewId, isFocused, modifier ->
            DefaultPreviewContent(state, previewId, isFocused, modifier, playerItemStateFlow, onTvActionFunc, onCatchupAction)
        }
    }

    // With previewShowDelay 0 the preview appears without delay. If sourceType is null, sourceId
    // becomes null and categoryIdFilter passes through unchanged, because the Mixed check fails.
    StbRowsMinaScreen(
        rowsDataProvider = dataProvider,
        contentItemSource = contentItemSource,
        previewContent = previewContent,
        updateFocus = updateIsGridFocused,
        contentRequester = contentRequester,
        showEmptyRow = false,
        previewShowDelay = 0,
        sourceId = sourceType?.typeId,
        // Mixed content ignores the category filter
        categoryIdFilter = if (sourceType?.contentType is CustomContentType.Mixed) null else categoryIdFilter,
        useRememberFor404 = true
    )
}
