package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseNameEntity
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
 * Home screen rows for mobile. Row clicks go through the banner click filter before anything else
 * sees them.
 */
@Composable
fun MobileMainScreenVerticalRows(
    onMainActionFunc: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
    targetState: MainScreenUiStateMain.Content,
) {
    val dialogManager = LocalDialogManager.current
    val context = LocalContext.current

    val playerDialogClickHandler: (String?, BaseNameEntity, Int, (BaseNameEntity) -> Unit) -> Unit = remember {
        { _, _, _, _ -> }
    }

    // Shows the unavailable-content dialog for the item, with onMainActionFunc as the dialog's
    // action.
    val errorDialogShower: (BaseNameEntity) -> Unit = remember {
        { item -> dialogManager.showUnavailableContentDialog(item, onMainActionFunc) }
    }

    val rowsClickHandler: (String?, BaseNameEntity, Int) -> Unit = remember {
        { profileId, item, position ->
            // banners already handled by the filter need no further processing
            if (!MobileMainScreenBannerClickFilter(context).invoke(item, position)) {
                // Reached only for banners whose resource type is not EXTERNAL and whose type is a
                // VOD, TV channel or TV show kind. Non-banner items never get here, because the
                // filter returns true for them.
                playerDialogClickHandler(profileId, item, position, errorDialogShower)
            }
        }
    }

    // Read once, so typeId and contentType below come from the same selection.
    val selectedType = targetState.selectedType
    MobileMainScreenVerticalRowsContent(
        isAutoScrollEnable = targetState.isAutoScrollEnable,
        autoScrollInterval = targetState.autoScrollInterval,
        onMainAction = onMainActionFunc,
        onMovieAction = onMovieAction,
        onTvShowAction = onTvShowAction,
        onTvAction = onTvAction,
        rowContent = rowsClickHandler,
        provider = targetState.source.getDataProvider(),
        selectedIndex = selectedType?.typeId,
        // mixed content has no preselected sub item
        subItemId = if (selectedType?.contentType !is CustomContentType.Mixed) targetState.subItem?.id else null,
    )
}

/**
 * Chooses the banner carousel or a plain row for each row, then hands every row to the shared rows
 * wrapper.
 */
@Composable
fun MobileMainScreenVerticalRowsContent(
    isAutoScrollEnable: Boolean,
    autoScrollInterval: Long,
    onMainAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    rowContent: (profileId: String?, item: BaseNameEntity, position: Int) -> Unit,
    provider: DataProvider,
    selectedIndex: Int?,
    subItemId: Int?,
) {
    val context = LocalContext.current
    // a banner row on top makes the content full screen
    val isFullScreenContent = remember {
        // The cast throws ClassCastException if the provider's data is not RowsContent.
        val currentSection = provider.data.value as RowsContent
        val mixedMainPage = currentSection.content.firstOrNull()
        mixedMainPage?.type?.contentType is CustomContentType.Banner
    }

    val rowsCreationContent: @Composable (RowsCreationData) -> Unit = remember {
        { data ->
            val bannerType = data.sourceType as? CustomSourceType.CustomBannerType
            // Banner source types become the carousel. Every other row is a MobileBaseRow whose
            // clicks pass through the same banner filter.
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
                MobileBaseRow(
                    data = data,
                    onItemClick = rowContent,
                    clickFilter = MobileMainScreenBannerClickFilter(context),
                )
            }
        }
    }

    MobileRowsWrapperComponent(
        contentBlock = rowsCreationContent,
        selectedIndex = selectedIndex,
        subItemId = subItemId,
        isFullScreenContent = isFullScreenContent,
        isMainScreen = true,
        dataProvider = provider,
        sourceDataType = NavigationItems.HOME,
    )
}
