package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.main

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
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main.TvShowRowClickLambda
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.main.MovieRowContent
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import kotlin.reflect.KFunction

/**
 * The shows' rows, drawn as the movies' rows are; a selected row item goes to the screen's action
 * handler.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbTvShowMainScreenContent(
    onActionFunc: KFunction<*>,
    currentNavigationItems: NavigationItems,
    uiState: TvShowMainUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    val context = LocalContext.current
    // remember has no keys, so this and the lambdas below keep the onActionFunc,
    // currentNavigationItems and context captured on first composition. A row's click comes as the
    // row and its item; the shows' click handler turns it into the show action for the row's type.
    val onItemAction: (Any?, NavigationItems, Context) -> Unit = remember {
        { item: Any?, navigation: NavigationItems, _: Context ->
            val (row, clicked) = item as Pair<RowWrapper, BaseNameEntity>
            TvShowRowClickLambda(navigation) { action, _, _, _, _ -> (onActionFunc as (Any?) -> Unit)(action) }
                .invoke(BaseRowItem(clicked, row.type))
        }
    }
    val onItemClick: (Any?) -> Unit = remember {
        { item: Any? -> onItemAction(item, currentNavigationItems, context) }
    }
    val selectorSelected: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { contentValue: StbVerticalRowsContentItemParams ->
            MovieRowContent(contentValue, context, onItemClick, onActionFunc)
        }
    }
    val filmFocusRequester = remember { FocusRequester() }
    // The preview slot draws nothing for the shows' rows.
    val onActionLambda: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit = remember {
        @Composable { _: Any?, _: Any?, _: Any?, _: Any?, _: Any? -> }
    }
    val gState = uiState.state
    val type = gState.type
    val parentType = type.getParentType().typeId
    // True for a sub-category, whose type id differs from its parent's; it then also selects the
    // type id as someId below.
    val parentIsDifferent = parentType != type.typeId
    // Sub-category: its own type id; bundle: extras or bundle id; otherwise the selected show
    val someId = when {
        parentIsDifferent -> gState.type.typeId
        type is CustomSourceType.CustomBundleType -> gState.extrasId ?: type.bundleItem?.id
        else -> uiState.selectedItem?.id
    }
    // parentType, not the type itself, identifies the rows to show; someId narrows them.
    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        selectorSelected, onActionLambda,
        onExternalKeyEvents, filmFocusRequester,
        false, 0L,
        parentType, someId,
        true, parentIsDifferent
    )
}
