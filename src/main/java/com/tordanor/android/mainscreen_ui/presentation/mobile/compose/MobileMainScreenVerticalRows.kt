/*
 * Builds the mobile home screen's vertical list of rows. The outer composable turns row clicks
 * into main screen select actions or an unavailable-content dialog. It then hands these, the
 * autoscroll settings and the selected row and sub item positions to the inner composable. The
 * inner composable renders each row: rows whose type is a custom banner type become the banner and
 * logo block. Every other row becomes a base row whose clicks pass the banner click filter and
 * then the click handler.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import kotlin.reflect.KFunction

/**
 * Home screen rows for mobile. Clicks on banner rows go through the banner click filter first.
 */
@Composable
fun MobileMainScreenVerticalRows(
    onMainActionFunc: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
    targetState: MainScreenUiStateMain.Content,
) {
    // Both locals are captured by the keyless remembered lambdas below, so the values from the
    // first composition stay in use.
    val dialogManager = LocalDialogManager.current
    val context = LocalContext.current

    // Shows the unavailable-content dialog for the item.
    val errorDialogShower: (BaseNameEntity) -> Unit = remember {
        { item -> dialogManager.showUnavailableContentDialog(item.name.orEmpty(), item.id) }
    }

    // Row clicks reach here after the banner filter of banner rows: an item (a banner, its
    // content) becomes the main screen's select action, run when the content is available and
    // not blocked, otherwise the unavailable-content dialog opens.
    val rowsClickHandler: (SourceDataType, BaseNameEntity, Int) -> Unit = remember {
        { type, item, position ->
            val content = if (item is BannersContentEntity) item.content else item
            // Handed to the click helpers so they can wrap the row type, clicked item, action and
            // destination into a main screen select action.
            val resultActionProvider = { rowType: SourceDataType, selected: BaseNameEntity?, action: Action, to: NavigationItems ->
                MainScreenAction.SelectAction(rowType, selected, action, to)
            }
            // The unchecked cast requires onMainActionFunc to take a single Action argument.
            // Content that is unavailable or blocked by access control shows the dialog for the
            // clicked item instead.
            val onClickData: (RowItemClickData) -> Unit = { data ->
                @Suppress("UNCHECKED_CAST")
                if (data.isContentAvailable && !data.isBlockedAcl) (onMainActionFunc as (Action) -> Unit)(data.action)
                else errorDialogShower(data.item)
            }
            // A banner without content does nothing. See-all items go to the see-all helper and
            // all other items to the media click helper, both with the home navigation item.
            when (content) {
                null -> Unit
                is BaseSeeAll -> doSeeAllAction(content, NavigationItems.HOME, type, context, onClickData, position, resultActionProvider)
                else -> doMediaItemClick(content, NavigationItems.HOME, type, context, onClickData, position, resultActionProvider)
            }
        }
    }

    // The selected type's typeId becomes the wrapper's vertical position; with no selected type,
    // that position is null.
    val selectedType = targetState.selectedType
    MobileMainScreenVerticalRowsContent(
        isAutoScrollEnable = targetState.isAutoScrollEnable,
        autoScrollInterval = targetState.autoScrollInterval,
        onMainAction = onMainActionFunc,
        onMovieAction = onMovieAction,
        onTvShowAction = onTvShowAction,
        onTvAction = onTvAction,
        rowContent = rowsClickHandler,
        provider = targetState.source.dataProvider,
        selectedIndex = selectedType?.typeId,
        // mixed content has no preselected sub item
        subItemId = if (selectedType?.contentType !is CustomContentType.Mixed) targetState.subItem?.id else null,
    )
}

@Composable
fun MobileMainScreenVerticalRowsContent(
    isAutoScrollEnable: Boolean,
    autoScrollInterval: Long,
    onMainAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    rowContent: (type: SourceDataType, item: BaseNameEntity, position: Int) -> Unit,
    provider: DataProvider,
    selectedIndex: Int?,
    subItemId: Int?,
) {
    val context = LocalContext.current
    // a banner row on top makes the content full screen
    val isFullScreenContent = remember(provider) {
        // Assumes the provider's current data is a RowsContent; any other data makes the cast
        // throw. The result is remembered per provider, so later data from the same provider does
        // not change it. For example, a first row of Banner content type gives true and turns the
        // placeholder on.
        val currentSection = provider.data.value as RowsContent
        val mixedMainPage = currentSection.content.firstOrNull()
        mixedMainPage?.type?.contentType is CustomContentType.Banner
    }

    // The row builder is rebuilt whenever one of these callbacks, the autoscroll settings or the
    // context changes.
    val rowsCreationContent: @Composable (RowsCreationData) -> Unit = remember(
        isAutoScrollEnable, autoScrollInterval, onMainAction, onMovieAction, onTvShowAction, onTvAction, rowContent, context,
    ) {
        { data ->
            val bannerType = data.content.type as? CustomSourceType.CustomBannerType
            if (bannerType != null) {
                MobileMainScreenLogoContent(
                    data = data,
                    autoScrollInterval = autoScrollInterval,
                    isAutoScrollEnable = isAutoScrollEnable,
                    onMainAction = onMainAction,
                    onMovieAction = onMovieAction,
                    onTvShowAction = onTvShowAction,
                    onTvAction = onTvAction,
                    bannerType = bannerType,
                )
            } else {
                // Each click creates a new banner click filter with the current context and passes
                // it the item and its index.
                MobileBaseRow(
                    data = data,
                    onItemClick = rowContent,
                    clickFilter = { item, index -> MobileMainScreenBannerClickFilter(context).invoke(item, index) },
                )
            }
        }
    }

    // The wrapper receives the selected row and sub item as positions, and the banner check as its
    // placeholder flag.
    MobileRowsWrapperComponent(
        contentItem = rowsCreationContent,
        verticalPosition = selectedIndex,
        horizontalPosition = subItemId,
        showPlaceholder = isFullScreenContent,
        dataProvider = provider,
        navigationItems = NavigationItems.HOME,
    )
}
