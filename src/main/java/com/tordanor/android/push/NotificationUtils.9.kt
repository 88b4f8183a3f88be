/*
 * Three set-top-box screens. The EPG grid works out once where the current channel and the current
 * time sit in the grid, builds the program guide state and an StbEpgController from them, and
 * hands the controller and a GridClickHelper to the grid content through composition locals. The
 * live events screen registers its view model's content updater in a UiUpdater while it stays in
 * composition. The loading screen shows a centred spinner on a dark background, followed by
 * ServerOverloadMarker.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalStbLogoController
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.epg_ui.presentation.LocalEpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.rememberProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGridComponentContentLambda
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreenContent

import java.util.Calendar

import kotlin.reflect.KFunction

@Composable
fun StbEpgGridComponentContent(
    id: Int?,
    channelId: Int?,
    daysPoint: Pair<Calendar, Calendar>,
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    source: PagingSource<EpgItem>,
    constMap: HashMapDto,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<Unit>,
    onEpgAction: KFunction<Unit>,
    updateSelectFunc: (Any?) -> Unit,
    type: SourceDataType,
) {
    // This is the row index of channelId in the paged list, or 0 when no row matches; for ids [5,
    // 9, 12] and channelId 9 it is 1. A null channelId matches the first null entry, if there is
    // one. Because remember has no keys, this and the values below are computed only once, so
    // later changes to source or channelId do not move them.
    val channelLocationPosition = remember {
        source.dataList.indexOfFirst { it?.id == channelId }.takeIf { it != -1 } ?: 0
    }

    // Throws when no interval covers the current time
    val backgroundClickOffsetState = remember {
        // The x coordinate is the start of the xRange of the first interval whose timeRange holds
        // the current epoch millis.
        val startDateInSeconds = dimensions.intervals.first { it.timeRange.contains(System.currentTimeMillis()) }.xRange.first

        // The y coordinate is the top of the channel row plus the padding; with channelHeight 100,
        // position 1 and padding 20 it is 120.
        Offset(
            startDateInSeconds, (dimensions.channelHeight * channelLocationPosition) + dimensions.defaultPaddingForChannelsAndPrograms
        )
    }

    // The guide state starts at the channel row and at the first horizontal item, and is given a
    // lambda for the channel row's pixel offset.
    val epgItemState: ProgramGuideStateEpg = rememberProgramGuideStateEpg(
        channelLocationPosition,
        0,
        remember { { dimensions.channelHeight * channelLocationPosition } },
    )

    val coroutineScope = rememberCoroutineScope()
    val stbLogoController = LocalStbLogoController.current
    val selectDialogObserver = LocalEpgSelectDialogObserver.current

    // The controller receives the same position, offset and guide state that were computed above,
    // so the controller and the grid start out in agreement.
    val controller = remember {
        StbEpgController(
            channelLocationPosition, coroutineScope, backgroundClickOffsetState, epgItemState, source,
            constMap.data, dimensions, stbLogoController, onEpgAction, previewRequester,
            updateSelectFunc, type, selectDialogObserver,
        )
    }
    val clickHelper = remember { GridClickHelper() }
    // Children read the controller and the click helper from these locals, as well as receiving
    // the controller as an argument.
    CompositionLocalProvider(
        LocalStbEpgController provides controller,
        LocalProgramClickHelper provides clickHelper,
    ) {
        StbEpgGridComponentContentLambda(
            channelId,
            dimensions,
            playerItemStateFlow,
            onEpgAction,
            controller,
            daysPoint,
            gridRequester,
            previewRequester,
            categoryRequester,
            onTvAction,
            id,
        )
    }
}

@Composable
fun StbLiveEventsScreen(
    viewModel: StbLiveEventsViewModel,
) {
    // The bound reference keeps the same identity across recompositions and is rebuilt only when
    // viewModel changes.
    val onAction = remember(viewModel) { viewModel::onAction }
    val itemUpdater = remember { UiUpdater() }
    // The Unit key makes this run once per entry into composition. The updater is stored under the
    // view model's current uiId and removed under uiId.value when the screen leaves composition.
    DisposableEffect(Unit) {
        itemUpdater.updaterMap.put(viewModel.uiId.value, viewModel::updateFrontContentById)
        onDispose { itemUpdater.updaterMap.remove(viewModel.uiId.value) }
    }

    CompositionLocalProvider(
        LocalUiUpdater provides itemUpdater,
    ) {
        StbLiveEventsScreenContent(onAction, viewModel)
    }
}

/**
 * The default modifier fills the available space and paints the app's constant dark background
 * with square corners.
 */
@Composable
fun StbLoadingPlayerScreen(
    modifier: Modifier = Modifier
        .fillMaxSize()
        .background(getAppColors().background.constantDark, RectangleShape),
) {
    Box(
        modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .testTag("progress_indicator"),
            color = getAppColors().accent.tertiary.startColor
        )
    }

    // The marker is emitted after the Box as a sibling, not inside the centred spinner box.
    ServerOverloadMarker()
}
