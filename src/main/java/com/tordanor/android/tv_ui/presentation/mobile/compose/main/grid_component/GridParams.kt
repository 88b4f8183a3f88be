/*
 * Turns the TV content grid state into the PageParams that the grid screen draws. It first decides
 * whether the whole page is loading. Otherwise it checks that the loaded paging source belongs to
 * the selected state and picks a Loading, Empty or Content grid. For content, it opens the grid at
 * the selected channel and wires channel and bundle clicks to send actions through onActionFunc.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.tv_ui.presentation.TvMainUiState.ContentGridType
import kotlin.reflect.KFunction1

fun formPageParamsState(
    uiState: ContentGridType,
    mediaController: MediaController,
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    isNeedAutoLoad: Boolean,
): PageParams {
    val pagingSourceChannels = uiState.pagingSourceChannels
    val globalState = uiState.state

    // The page counts as globally loading only when no source exists yet and auto-load is off; the
    // grid is then ignored altogether.
    val isGlobalLoading = pagingSourceChannels == null && !isNeedAutoLoad

    val gridContent = if (isGlobalLoading) {
        TvGridContent.Ignore
    } else {
        val currentStateId = globalState.type.typeId
        val bundleTypeId = generateTvBundleCustomType().typeId
        val dataSourceId = pagingSourceChannels?.specialId()
        // The loaded source must belong to the current state; the bundle state needs the bundle source
        val isActualSource = dataSourceId == currentStateId || currentStateId == bundleTypeId
        // In the bundle state, the source must carry the bundle type id itself; a source with no
        // id is compared as 0.
        val isBundleSourceMismatch = currentStateId == bundleTypeId && (dataSourceId ?: 0) != bundleTypeId
        // A missing source while auto-load is on also counts as loading, since the first page is
        // still pending.
        val isLoading = !isActualSource || isBundleSourceMismatch || (pagingSourceChannels == null && isNeedAutoLoad)
        if (isLoading) {
            TvGridContent.Loading(currentStateId)
        } else if (pagingSourceChannels?.isEmpty() == true) {
            TvGridContent.Empty(pagingSourceChannels.identityKey, currentStateId)
        } else if (pagingSourceChannels != null && !pagingSourceChannels.isEmpty()) {
            // If the selected channel is at index 5, the grid opens at item 5; if there is no
            // selected channel or it is not among the loaded items, indexOfFirst returns -1 and
            // the grid starts at 0.
            val selectedIndex = pagingSourceChannels.dataList
                .indexOfFirst { it.id == uiState.selectedChannel?.id }
                .let { if (it == -1) 0 else it }
            // A channel plays in the state's type; a bundle opens the list of its channels.
            TvGridContent.Content(
                id = pagingSourceChannels.identityKey,
                data = pagingSourceChannels.dataList,
                gridState = LazyGridState(selectedIndex, 0),
                loadPageIfNeed = { pagingSourceChannels.loadPageIfNeed(it) },
                channelClick = { onActionFunc(formTvPlayAction(it as ChannelItem, currentNavigationItems, globalState.type)) },
                bundleClick = {
                    onActionFunc(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(it as BundleItem)), null, currentNavigationItems, false))
                },
            )
        } else {
            TvGridContent.Loading(currentStateId)
        }
    }

    // The id is always the current state's type id, even while loading; isLoaded turns true once a
    // source exists or auto-load is requested.
    return PageParams(
        isGlobalLoading = isGlobalLoading,
        gridContent = gridContent,
        isBundles = globalState.type is CustomSourceType.CustomBundleType,
        isLoaded = isNeedAutoLoad || pagingSourceChannels != null,
        id = globalState.type.typeId,
    )
}
