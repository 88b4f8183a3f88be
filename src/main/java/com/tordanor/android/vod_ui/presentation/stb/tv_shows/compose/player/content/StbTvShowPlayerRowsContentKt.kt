/*
 * Shows the tv-show overlay inside the player: a shaded, screen-sized background image, then one
 * of three states picked from the collected environment state. When the rows in that state belong
 * to the selected show and are not empty, it renders them as paged horizontal rows inside a
 * vertical rows screen. While they are not yet loaded for this show it shows a focusable skeleton
 * and requests them once per show, or shows the no-content view for a show without episodes. Rows
 * that are loaded but empty also lead to the no-content view.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.content

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.ImageCoilComponentNoOptimizingNew
import androidx.tracing.Trace

import com.bumptech.glide.RegistryFactory
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.handleEventForSingleEpisodeAndSeasons
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getStbRowsEpisodesSize
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbBaseMinaListFakeFocusableRowPaging
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.StateFlow
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun StbTvShowPlayerRowsContentComponent(
    episode: TvShowEpisode?,
    season: TvShowSeason?,
    onActionFunc: KFunction1<TvShowAction, Unit>,
    selectedShow: TvShow,
    environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    updateExtendedStateLambda: (Boolean) -> Unit,
    onAnalytixChangedAction: (Boolean) -> Unit,
) {
    // Placeholder show with empty name and id -1, created once and handed to every paged row.
    val emptyTvShow = remember {
        TvShow(
            name = "",
            id = -1,
            isFavorite = false,
            isBlockedByAcl = false,
            free = true,
        )
    }
    // Window container size, used only to build the background image URL for the current bounds.
    val designBounds = LocalWindowInfo.current.containerSize

    // Reports user activity by calling updateExtendedStateLambda(true), then returns false so the
    // key event is not consumed and keeps travelling to other handlers.
    val keyAction = remember {
        { _: KeyEvent ->
            updateExtendedStateLambda(true)
            false
        }
    }

    val onKeyAction = remember {
        { _: KeyEvent ->
            updateExtendedStateLambda(true)
            false
        }
    }
    // The box itself cannot take focus, but onKeyEvent still sees key events that bubble up from
    // focused children, so any key press inside marks the overlay as active.
    val modifier =
        Modifier
            .fillMaxSize()
            .focusProperties { canFocus = false }
            .onKeyEvent(onKeyAction)

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier,
    ) {
        // IntSize keeps the height in its lower and the width in its upper 32 bits
        val backgroundImageDto = remember(designBounds, selectedShow.backgroundImageUrl) {
            // The URL is rebuilt whenever the bounds or the show's background URL change.
            LogoUrlDto(Trace.formUrlByViewSize(designBounds.height, designBounds.width, selectedShow.backgroundImageUrl ?: ""))
        }
        // Colour read during composition and captured by the draw lambda below.
        val backgroundShade = appColors.surface.opacityDark90
        val containerBackgroundModifier =
            Modifier
                .fillMaxSize()
                .drawWithCache {
                    // The image is drawn first and the shade rectangle over it, so the whole
                    // background is darkened.
                    onDrawWithContent {
                        drawContent()
                        drawRect(backgroundShade)
                    }
                }
        ImageCoilComponentNoOptimizingNew(containerBackgroundModifier, backgroundImageDto)

        // environmentState() is called once and its flow kept, so recomposition keeps collecting
        // the same StateFlow.
        val environmentFlow = remember { environmentState() }
        val tvSavedState = environmentFlow.collectAsState().value
        val rowsState = tvSavedState?.rowsContent
        // Rows count as loaded only when their "tvShowId" key matches this show; for example rows
        // tagged "42" are treated as not loaded once show 43 is selected. A null rowsState also
        // gives false.
        val isDataLoaded = rowsState?.additionalKeys?.get("tvShowId") == selectedShow.id.toString()

        // A true isDataLoaded already implies rowsState is non-null.
        if (isDataLoaded && !rowsState!!.isEmpty()) {
            val screenHeight = LocalConfiguration.current.screenHeightDp

            val landscapeMeasures = getStbRowsEpisodesSize(screenHeight, true)
            val portraitMeasures = getStbRowsEpisodesSize(screenHeight, false)
            val measureScr = LocalDensity.current
            val cardShape = appDimens.value16dp
            // Remembered without keys, so the card dimensions are computed on first entry and then
            // kept.
            val inCardMinaDimensionsPx = remember {
                RegistryFactory.roundToPx(
                    MinaListDimensions(landscapeMeasures.width, landscapeMeasures.height, cardShape, 8),
                    measureScr,
                )
            }

            // Renders one row per item; contentItem is cast to RowWrapper, and a row whose paging
            // source is not a PagingSourceImpl renders nothing.
            val contentItemSourceLambda: @Composable (StbVerticalRowsContentItemParams) -> Unit = { contentValue ->
                val row = contentValue.contentItem as RowWrapper
                val pagingSource = row.pagingSource
                if (pagingSource is PagingSourceImpl) {
                    val uiUpdater = LocalUiUpdater.current
                    // Counter passed to the season update handler; any change to its value makes
                    // key(...) throw away and rebuild the row and its effect.
                    val keyState = remember { mutableIntStateOf(0) }
                    val headerName = row.name ?: ""
                    key(keyState.intValue) {
                        val rowType = row.type
                        val rowHeader: @Composable () -> Unit
                        val rowBuilder: @Composable (Any?, Any?, Any?, Any?, Any?, Any?) -> Unit
                        val cardPlaceholder: (@Composable (Any?, Any?, Any?, Any?) -> Unit)?
                        val onItemsClickAction: (Any?, Any?) -> Unit
                        val paidSeason: TvShowSeason?
                        if (rowType is CustomSourceType.TvShowContentType) {
                            val rowSeason = rowType.season
                            // only a season that is not available yet is tracked for updates
                            val paidItem =
                                if (isContentAvailable(rowSeason?.free == true, rowSeason?.purchaseInfo)) null else rowSeason
                            // Restarts whenever the tracked season changes and waits one frame
                            // before registering the handler; a null paidItem registers nothing.
                            LaunchedEffect(paidItem) {
                                awaitFrame()
                                if (paidItem != null) {
                                    uiUpdater.handleEventForSingleEpisodeAndSeasons(
                                        keyState,
                                        selectedShow.id,
                                        paidItem.id,
                                        TvShow::class.java.toString(),
                                        paidItem.id,
                                    )
                                }
                            }
                            // Both branches pass no-op header, builder, placeholder and click
                            // slots; they differ only in the paidSeason handed to the row.
                            rowHeader = {}
                            rowBuilder = { _, _, _, _, _, _ -> }
                            cardPlaceholder = { _, _, _, _ -> }
                            onItemsClickAction = { _, _ -> }
                            paidSeason = paidItem
                        } else {
                            rowHeader = {}
                            cardPlaceholder = { _, _, _, _ -> }
                            onItemsClickAction = { _, _ -> }
                            rowBuilder = { _, _, _, _, _, _ -> }
                            paidSeason = null
                        }
                        val rowCardPlaceholder: @Composable (Any?, Any?, Any?, Any?) -> Unit =
                            cardPlaceholder ?: { _, _, _, _ -> }

                        // Each row uses the landscape card height and the precomputed pixel
                        // dimensions, and receives the row type's description and vertical index
                        // from the screen.
                        StbBaseMinaListFakeFocusableRowPaging(
                            pagingSource,
                            rowBuilder,
                            contentValue.minaState,
                            landscapeMeasures.height,
                            headerName,
                            contentValue.linkInternalState,
                            contentValue.updateSelectedRowValues,
                            rowCardPlaceholder,
                            onItemsClickAction,
                            contentValue.width,
                            appDimens.value80dp,
                            inCardMinaDimensionsPx,
                            row.type.description,
                            contentValue.verticalIndex,
                            rowHeader,
                            emptyTvShow,
                            paidSeason,
                            appDimens.value80dp,
                        )
                    }
                }
            }

            // Kept across recompositions so the rows screen gets the same requester each time.
            val firsCardRequester = remember { FocusRequester() }

            // The screen gets the current season and episode ids, each null when absent, and uses
            // dynamic vertical positioning with an 80dp value.
            StbRowsMinaScreen(
                rowsState.dataProvider,
                contentItemSourceLambda,
                { _, _, _, _, _ -> },
                keyAction,
                firsCardRequester,
                false,
                0L,
                season?.id,
                episode?.id,
                true,
                false,
                appDimens.value24dp,
                true,
                RowsVerticalPositioning.Dynamic(appDimens.value80dp),
            )
        } else if (isDataLoaded.not() || !rowsState!!.isEmpty()) {
            // A show reporting zero episodes never requests rows and goes straight to the
            // no-content view.
            if (selectedShow.episodeCount != 0) {
                val skeletonFocusRequester = remember { FocusRequester() }
                // The skeleton box can take focus, so focus has a target while the rows load.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxSize()
                        .focusRequester(skeletonFocusRequester)
                        .focusable(true),
                ) {
                    StbTvShowRowsContentSkeleton()
                    // Keyed on the show, so a new selection requests again; the one-frame wait
                    // lets the focus requester attach before saveRequest receives it. Once rows
                    // tagged with this show arrive, recomposition moves to the first branch.
                    LaunchedEffect(selectedShow) {
                        awaitFrame()
                        saveRequest(skeletonFocusRequester)
                        // The effect fires this request once per selected show while the skeleton
                        // stays composed.
                        onActionFunc(TvShowAction.RequestTvShowContentRows(selectedShow, season))
                    }
                }
            } else {
                StbNoContentDefault(keyAction = keyAction)
            }
        } else {
            // Reached when rows for this show are loaded but empty.
            StbNoContentDefault(keyAction = keyAction)
        }
    }
}
