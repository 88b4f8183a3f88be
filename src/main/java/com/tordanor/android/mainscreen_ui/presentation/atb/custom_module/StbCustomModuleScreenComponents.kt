/*
 * Builds the set-top-box screens of a custom module from the home screen's shared composables. The
 * main content creates a focus requester and a QCS controller, provides the controller through
 * LocalQcsController and renders the home box content with both. The parent turns each row item
 * click into click data, logs analytics, and then picks an ACL popup, a locked or
 * unavailable-content dialog, or the module's main action. It passes the resulting item click to
 * the vertical grid, which feeds the home rows and preview header into StbRowsMinaScreen. Banner
 * rows reuse the home banner renderer.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_core.domain.custom_module.CustomModuleAction
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.StbMainScreenBoxContent
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenPreviewItem
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGridBannerContent
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGridRowType
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGridRowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.SharedFlow
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerScreenContent
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

@Composable
fun StbCustomModuleMainScreenContent(
    viewModel: StbCustomModuleViewModel,
    onTvActionFunc: KFunction1<Action, Unit>,
    onCatchupAction: KFunction<Unit>,
    mediaObjectStateFlowFunc: () -> Any?,
    targetState: StbCustomModuleUiStateMain.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    movieOnAction: KFunction<Unit>,
    tvShowOnAction: KFunction<Unit>,
) {
    val source = targetState.source
    // Remembered, so the nav bar, the box content and requestContentFocus all share one requester
    // instance across recompositions.
    val contentRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current

    // Hand the content focus requester to the nav bar once the first frame is drawn
    LaunchedEffect(Unit) {
        // Waiting a frame lets the content attach the requester to its node first, because a
        // FocusRequester that is used before it is attached throws IllegalStateException.
        awaitFrame()
        navBarController.setBasicContentRequesterForFeature(contentRequester)
    }

    // Remembered so children get a lambda with a stable identity, which does not make them
    // recompose.
    val requestContentFocus: () -> Unit = remember { { contentRequester.requestFocus() } }
    // A channel picked by number opens in Live TV.
    val onQcsChannel: (Any?) -> Unit = remember { { dto -> ChannelDirectNavigateLambda(viewModel)(dto as CategoryChannelDto) } }
    // The scope belongs to this composition and is cancelled when the screen leaves it, which
    // stops any work the QCS controller launched in it.
    val scope = rememberCoroutineScope()
    val uiUpdater = LocalUiUpdater.current
    // Remembered without keys, so the controller is built once and does not pick up a later
    // uiUpdater or view model.
    val qcsController = remember {
        StbQCSController(uiUpdater, scope, viewModel.tvUseCase::onAction, false, true)
    }

    // Descendants reach this controller through LocalQcsController, while the box content also
    // receives it as an argument, so both paths see the same instance.
    CompositionLocalProvider(LocalQcsController provides qcsController) {
        // StbMainScreenBoxContent returns a composable, and the trailing () invokes it here within
        // the provider's scope.
        StbMainScreenBoxContent(
            navBarController,
            qcsController,
            onTvActionFunc,
            viewModel,
            contentRequester,
            onExternalKeyEvents,
            source,
            targetState,
            movieOnAction,
            tvShowOnAction,
            requestContentFocus,
            onQcsChannel
        )()
    }
}

@Composable
fun StbCustomModuleScreenParent(
    onTvActionFunc: KFunction<*>,
    onMainActionFunc: KFunction1<Action, Unit>,
    contentRequester: FocusRequester,
    updateIsGridFocused: (KeyEvent) -> Boolean,
    dataProvider: DataProvider,
    type: SourceDataType?,
    relatedPlayListId: Int?,
    identification: NavigationItems,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    refreshRows: Boolean,
    lastId: Long,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // A row item becomes the module's select action (see-all tiles their list's action), handed
    // on with its availability, price, ACL and lock flags; an item with no action sends nothing.
    val toClickData = remember {
        { item: BaseNameEntity, sourceType: SourceDataType, index: Int, itemContext: Context, onClickData: (RowItemClickData) -> Unit ->
            val resultActionProvider = { rowType: SourceDataType, selected: BaseNameEntity?, action: Action, to: NavigationItems ->
                CustomModuleAction.SelectAction(rowType, selected, action, to)
            }
            // See-all tiles and ordinary media items are built into RowItemClickData by different
            // helpers, but both receive the same SelectAction provider and navigation item.
            if (item is BaseSeeAll) {
                doSeeAllAction(item, identification, sourceType, itemContext, onClickData, index, resultActionProvider)
            } else {
                doMediaItemClick(item, identification, sourceType, itemContext, onClickData, index, resultActionProvider)
            }
        }
    }

    // A null name is shown as an empty string, and the dialog manager key rebuilds this handler
    // whenever a different manager is provided.
    val onUnavailableChannelClick = remember(dialogManager) {
        { clickData: RowItemClickData -> dialogManager.showUnavailableContentDialog(clickData.name.orEmpty(), clickData.item.id) }
    }

    // Rebuilt only when the main action or the dialog manager changes. The
    // onUnavailableChannelClick it captures is keyed on the same manager, so the two stay in step.
    val onRowItemClick = remember(onMainActionFunc, dialogManager) {
        { clickData: RowItemClickData ->
            val item = clickData.item
            val action = clickData.action
            val name = clickData.name
            val sourceType = clickData.type
            // Shelf analytics run for media items only, and a see-all tile skips both events but
            // still goes through the dialog and action checks below.
            if (item !is BaseSeeAll) {
                // When no analytics engine is set, the safe call sends nothing and the click goes
                // on.
                AnalyticsEngineProvider.analyticsEngine?.onEvent(
                    AnalyticsEvent.MoenShelfClick(sourceType.defaultName, clickData.index.toString(), name)
                )
                // Movie-of-the-night items send one more UI event, which carries the item title
                // and the source's openFrom value.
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
                                // Series map to "tv" and movies to "vod". Any other show type
                                // sends an empty string.
                                MovieNightItemType.SERIES -> "tv"
                                MovieNightItemType.MOVIE -> "vod"
                                else -> ""
                            }
                        )
                    )
                }
            }
            // The ACL check comes before availability, so a blocked item opens the price popup
            // even when its content is available.
            if (clickData.isBlockedAcl) {
                dialogManager.updateDialogDto(
                    PopupDto(name ?: "", clickData.priceSettings, true, item.id)
                )
            } else if (!clickData.isContentAvailable) {
                // Only channels get a dialog when content is unavailable, while any other
                // unavailable item still runs its main action.
                if (item is ChannelItem) {
                    // For example, an unavailable channel clicked in guest mode skips every dialog
                    // and runs onMainActionFunc(action).
                    if (!AppConfigProvider.config.isGuestMode) {
                        // On a kids profile the locked dialog comes first, and its callback then
                        // opens the unavailable-content dialog.
                        if (AppConfigProvider.config.getIsKidsProfileActive()) {
                            dialogManager.updateDialogDto(
                                LockedDialogDto(item) { onUnavailableChannelClick(clickData) }
                            )
                        } else {
                            onUnavailableChannelClick(clickData)
                        }
                    } else {
                        onMainActionFunc(action)
                    }
                } else {
                    onMainActionFunc(action)
                }
            } else {
                // Available content that is not ACL-blocked always goes straight to the main
                // action.
                onMainActionFunc(action)
            }
        }
    }

    // Keyed on the click handler only, so the Context captured here is the one from when it was
    // built.
    val itemClick = remember(onRowItemClick) {
        { item: BaseNameEntity, sourceType: SourceDataType, index: Int ->
            toClickData(item, sourceType, index, context, onRowItemClick)
        }
    }

    // The grid receives only itemClick, so every row click goes through the click-data conversion
    // and the dialog checks above.
    StbCustomModuleScreenVerticalGrid(
        onTvActionFunc,
        updateIsGridFocused,
        onMainActionFunc,
        contentRequester,
        dataProvider,
        type,
        relatedPlayListId,
        itemClick,
        movieOnAction,
        tvShowOnAction,
        refreshRows,
        lastId,
        identification
    )
}

@Composable
fun StbCustomModuleScreenVerticalGrid(
    onTvActionFunc: KFunction<*>,
    updateIsGridFocused: (KeyEvent) -> Boolean,
    onMainActionFunc: KFunction1<Action, Unit>,
    contentRequester: FocusRequester,
    dataProvider: DataProvider,
    type: SourceDataType?,
    relatedPlayListId: Int?,
    itemClick: (BaseNameEntity, SourceDataType, Int) -> Unit,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    refreshRows: Boolean,
    lastId: Long,
    identification: NavigationItems,
) {
    // Captured by rowContent below, which is remembered without keys, so this Context and the
    // other captured arguments keep the values from the first composition.
    val context = LocalContext.current

    // The module's rows and preview are the home grid's, with the module's navigation item.
    val rowContent = remember<@Composable (StbVerticalRowsContentItemParams) -> Unit> {
        { params ->
            StbMainScreenVerticalGridRowsContent(
                params, context, itemClick, onMainActionFunc, movieOnAction, tvShowOnAction, onTvActionFunc, identification,
            )
        }
    }

    // Remembered without a dataProvider key, so a new data provider on a later composition is not
    // seen by this lookup.
    val getCurrentRowType = remember { StbMainScreenVerticalGridRowType(dataProvider, 1) }
    // The preview header also keeps lastId and refreshRows from the composition in which this
    // lambda was first remembered.
    val rowHeader = remember<@Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit> {
        { onKeyLambda, getSelectedFocusItem, sharedEvents, previewData, updateIsAutoScrollBlocked ->
            StbMainScreenPreviewItem(
                onKeyLambda, getSelectedFocusItem, sharedEvents, previewData,
                { rowIndex: Int -> getCurrentRowType(rowIndex) as SourceDataType? ?: SourceDataType.DefaultType },
                updateIsAutoScrollBlocked, lastId, refreshRows,
            )
        }
    }

    // With no source type, typeId is null, and the playlist id below still falls back to
    // relatedPlayListId because null is not Mixed.
    val typeId = type?.typeId
    // Mixed custom content is not bound to a single playlist
    val playListId = if (type?.contentType !is CustomContentType.Mixed) relatedPlayListId else null

    // The same contentRequester that the parent received drives focus for the rows, and typeId and
    // playListId choose the content that StbRowsMinaScreen shows.
    StbRowsMinaScreen(
        dataProvider,
        rowContent,
        rowHeader,
        updateIsGridFocused,
        contentRequester,
        refreshRows,
        lastId,
        typeId,
        playListId,
        true
    )
}

/**
 * Returns a row renderer for banner rows: the home grid's banner content, under the module's
 * navigation item. Its second argument is ignored, and the item must be a BannersContentEntity or
 * the cast throws ClassCastException.
 */
fun stbCustomModuleBannerContent(
    bannerType: CustomSourceType.CustomBannerType,
    identification: NavigationItems,
    onMainActionFunc: KFunction1<Action, Unit>,
    movieOnAction: KFunction<Unit>,
    tvShowOnAction: KFunction<Unit>,
    onTvActionFunc: KFunction1<Action, Unit>,
    onBannerClick: (BannersContentEntity) -> Unit,
): @Composable (Any?, Any?, Any?, Any?) -> Unit =
    StbMainScreenVerticalGridBannerContent(
        bannerType, identification, onMainActionFunc, movieOnAction, tvShowOnAction, onTvActionFunc, onBannerClick,
    )
