/*
 * Builds the movie main screen as a vertical list of rows fed by the paging source's data
 * provider. A click in a row arrives as a Pair of row and item. It goes through onItemClick and
 * onItemAction into a StbVodCategoryClickHandler, whose action ends up in onActionFunc. The screen
 * also works out whether a category is open and which category id to pass, and hands these to
 * StbRowsMinaScreen.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbVodCategoryClickHandler
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState

import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
@Composable
fun StbMovieMainScreenContent(
    onActionFunc: KFunction<*>,
    currentNavigationItems: NavigationItems,
    uiState: MovieMainUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val context = LocalContext.current
    // A row's click comes as the row and its item; the click handler turns it into the movie action
    // for the row's type and hands that on to the screen's action handler.
    val onItemAction: (Any?, NavigationItems, Context) -> Unit = remember {
        { item: Any?, navigation: NavigationItems, itemContext: Context ->
            val (row, clicked) = item as Pair<RowWrapper, BaseNameEntity>
            // A new handler is built for each click with the given navigation and context. Only
            // the action reaches onActionFunc, and the handler's other two callback arguments are
            // ignored.
            StbVodCategoryClickHandler({ action, _, _ -> (onActionFunc as (Any?) -> Unit)(action) }, navigation, itemContext)
                .invoke(BaseRowItem(clicked, row.type))
        }
    }
    // Because this is remembered without keys, it keeps the navigation items and context captured
    // on the first composition.
    val onItemClick: (Any?) -> Unit = remember {
        { item: Any? -> onItemAction(item, currentNavigationItems, context) }
    }
    // Each row slot of the screen renders through MovieRowContent, which gets the shared click
    // callback.
    val itemContent: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { contentValue: StbVerticalRowsContentItemParams ->
            MovieRowContent(contentValue, context, onItemClick, onActionFunc)
        }
    }
    val requester = remember { FocusRequester() }
    // This content-type lambda draws nothing.
    val getContentTypeFun: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit = remember {
        @Composable { _: Any?, _: Any?, _: Any?, _: Any?, _: Any? -> }
    }
    val dataState = uiState.state
    val type = dataState.type
    val rootParentTypeId = type.getParentType().typeId
    // A category counts as open when the type is not its own root. For example, a type with id 5
    // whose root parent also has id 5 is not open.
    val isCategoryOpenned = rootParentTypeId != type.typeId
    // An open category uses its own type id. A bundle type uses extrasId, or the bundle item's id
    // when extrasId is null. Any other type uses the selected item's id, which is null when
    // nothing is selected.
    val categoryId: Int? =
        if (isCategoryOpenned) dataState.type.typeId
        else if (type is CustomSourceType.CustomBundleType) dataState.extrasId
            ?: type.bundleItem?.id
        else uiState.selectedItem?.id
    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        itemContent,
        getContentTypeFun,
        onExternalKeyEvents,
        requester,
        false,
        0L,
        rootParentTypeId,
        categoryId,
        true,
        isCategoryOpenned
    )
}
