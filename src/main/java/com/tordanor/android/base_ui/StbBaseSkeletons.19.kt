/*
 * Builds the set-top-box preview area and the movies screen. StbMainScreenPreviewItem reads the
 * current PreviewData and hands it to a launched effect that drives the player. It also passes the
 * selected entity to StbMainScreenPreviewImage, which stacks a player box and a background image,
 * and to the entity's own previewContent renderer. StbMoviesScreen wires view-model state and
 * callbacks into StbMainVodAssetScreen inside a UiUpdater composition local, and invalidates that
 * updater when the screen leaves composition.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.PreviewData
import com.tordanor.android.base_ui.compose.stb.horizontal_row.SelectedRowValues
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.my_list_ui.StbPlayerPreviewBox
import com.tordanor.android.utils.device.StbPreviewItemBgImage
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction2

@Composable
fun StbMainScreenPreviewImage(
    entity: BaseIdEntity?,
    currentIndex: Int,
    engine: ExoPlayerMedia3?,
    getPlayerStateFlow: KFunction2<Long, String, StateFlow<ExoMediaEntityItem>?>?,
    enable: Boolean,
    isBanner: Boolean = false,
) {
    // The player preview is only visible for enabled channel and catchup items
    val boxAlpha: Float =
        if (enable && (entity is ChannelItem || entity is CatchupDashboardItem)) {
            1f
        } else {
            0f
        }

    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(Color.Black, shape = RectangleShape),
        contentAlignment = Alignment.TopEnd,
    ) {
        // The player box is always composed and only hidden through alpha. It sits at the top end
        // and fills 0.833 of the height.
        StbPlayerPreviewBox(
            engine = engine,
            getPlayerFlow = getPlayerStateFlow,
            modifier = Modifier
                .alpha(boxAlpha)
                .fillMaxHeight(0.833f),
        )

        // The background image is skipped for channel and catchup items, a null entity, or a
        // disabled state, unless isBanner is true. For example, a disabled movie item returns here
        // with the player at alpha 0, leaving only the black box.
        if (entity is CatchupDashboardItem
            || entity is ChannelItem
            || entity == null
            || !enable
        ) {
            if (!isBanner) {
                return@Box
            }
        }

        StbPreviewItemBgImage(entity = entity, currentIndex = currentIndex)
    }
}

@Composable
fun StbMainScreenPreviewItem(
    onTvActionFunc: TvChannelInAppAction,
    onCatchupAction: CatchupActions,
    onKeyLambda: (keyCode: Int) -> Unit,
    getSelectedFocusItem: KFunction0<SelectedRowValues?>,
    sharedEvents: SharedEvents,
    previewData: KFunction0<State<PreviewData>>,
    playerItemStateFlow: KFunction2<Long, String, StateFlow<ExoMediaEntityItem>?>,
) {
    Box(contentAlignment = Alignment.TopStart) {
        val myApplication = LocalContext.current.applicationContext as MediaEngineProvider
        // The remember has no keys, so the config flag is read only once while this composable
        // stays in composition. If the engine is not a MediaEngineImpl, the cast throws.
        val oneTimePlayer: ExoPlayerMedia3? = remember {
            if (AppConfigProvider.config.isHomeScreenChannelPreviewEnable()) {
                val mediaApp = myApplication.provideMediaEngine()
                (mediaApp as MediaEngineImpl).oneTimePlayer
            } else null
        }

        // Reading value subscribes this composable to the State, so each new PreviewData
        // recomposes it.
        val previewInfo = previewData.invoke().value

        oneTimePlayer?.let { engine ->
            LaunchedEffect(key1 = previewInfo) {
                StbMainScreenPreviewItemEffect(
                    state = previewInfo,
                    engine = engine,
                    getPlayerStateFlow = playerItemStateFlow,
                    onCatchupAction = onCatchupAction,
                    onTvChannelInAppAction = onTvActionFunc,
                )
            }
        }

        val selectedItem = previewInfo.entity?.selectedItem

        // When there is no one-time player, the elvis branch draws only the background image, with
        // no player box.
        oneTimePlayer?.let { engine ->
            StbMainScreenPreviewImage(
                entity = selectedItem,
                currentIndex = previewInfo.entity?.index ?: 0,
                engine = engine,
                getPlayerStateFlow = playerItemStateFlow,
                enable = previewInfo.isEnable,
                isBanner = selectedItem is BannersContentEntity,
            )
        } ?: StbPreviewItemBgImage(entity = selectedItem, currentIndex = previewInfo.entity?.index ?: 0)

        // Because && binds tighter than ||, a banner renders its previewContent even when
        // disabled. Any other item needs to be non-null and enabled.
        if (selectedItem != null && previewInfo.isEnable || selectedItem is BannersContentEntity) {
            previewInfo.entity?.previewContent?.invoke(selectedItem, onKeyLambda, getSelectedFocusItem, sharedEvents)
        }
    }
}

@Composable
fun StbMoviesScreen(viewModel: StbMoviesViewModel) {
    // Keyed on viewModel, so the same function reference survives recompositions until the view
    // model changes.
    val onUiAction = remember(viewModel) {
        viewModel::onAction
    }

    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    val itemUpdater = remember { UiUpdater() }

    // With a Unit key this effect is set up once, and onDispose runs only when the screen leaves
    // composition.
    DisposableEffect(key1 = Unit) {
        onDispose {
            itemUpdater.invalidate()
        }
    }

    // Content under StbMainVodAssetScreen that reads LocalUiUpdater receives this remembered
    // instance.
    CompositionLocalProvider(LocalUiUpdater provides itemUpdater) {
        StbMainVodAssetScreen(
            state = viewModel.uiState.collectAsState(),
            sideEffectFlow = viewModel.sideEffectFlow,
            sharedViewModel = viewModel.sharedViewModel,
            onChannelTVAction = viewModel::onAction,
            trackFocusedItem = viewModel::trackFocusedItem,
            resetFocusedItem = viewModel::resetFocusedItem,
            onUiAction = onUiAction,
            filterDataCollector = viewModel::filterDataCollector,
            getPlayerStateFlow = { productId, productType ->
                viewModel.getStateFlowForTrailerPlayer(productId = productId, productType = productType)
            },
            getSelectedDetailItem = viewModel::getSelectedAsset,
        )
    }
}
