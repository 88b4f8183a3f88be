/*
 * Renders the set-top-box live events screen as vertical rows of cards drawn from the paging data
 * provider in the content UI state. Three remembered lambdas, a click handler, a per-row content
 * builder and an empty preview slot, are handed with one focus requester to StbRowsMinaScreen,
 * together with the state's type id and the selected item's id. A click travels from a row through
 * onItemClick to doSeeAllAction or doMediaItemClick, and the Action they form comes back out
 * through onActionFunc.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventCard
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsMainUiState
import kotlin.reflect.KFunction

/**
 * The suppression covers the cast of onActionFunc to a one-argument function, through which each
 * click's Action is passed on.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbLiveEventsMainScreen(
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    uiState: StbLiveEventsMainUiState.Content,
    onExternalKeyEvents: (KeyEvent) -> Boolean
) {
    val context = LocalContext.current

    // Built only once: remember has no keys, so later values of onActionFunc or
    // currentNavigationItems never reach this callback while the screen stays in composition. An
    // event opens its preview and a see-all tile the events list, each with the action the rows'
    // click helpers form for it.
    val onItemClick: (BaseRowItem<*>) -> Unit = remember {
        { clicked ->
            val onRowItemClick: (RowItemClickData) -> Unit = { clickData -> (onActionFunc as (Any?) -> Unit)(clickData.action) }
            // Hands back the Action it is given, so the helpers' own Action reaches onActionFunc
            // without being rewritten.
            val keepAction: (SourceDataType, BaseNameEntity?, Action, NavigationItems) -> Action = { _, _, action, _ -> action }
            val item = clicked.item
            // See-all tiles are checked first, so every other item, live events included, goes
            // through the media click path.
            if (item is BaseSeeAll) {
                doSeeAllAction(item, currentNavigationItems, clicked.type, context, onRowItemClick, 0, keepAction)
            } else {
                doMediaItemClick(item, currentNavigationItems, clicked.type, context, onRowItemClick, 0, keepAction)
            }
        }
    }

    // Each row draws its events as event cards at the row's card size, see-all tiles as their own card.
    val itemContent: @Composable (StbVerticalRowsContentItemParams) -> Unit = remember {
        @Composable { params ->
            val type = (params.contentItem as RowWrapper).type
            // The size comes from the row style's poster orientation and poster size, its content
            // type and the screen height in dp read from the current configuration.
            val size = getStbCardSizeByOrientationAndSize(
                type.style.posterOrientation, type.style.posterSize, type.contentType, LocalConfiguration.current.screenHeightDp,
            )
            // Of the six values each row passes per item, only the item itself is used to pick its
            // card.
            StbVerticalRowsContent(params, onItemClick) { item, _, _, _, _, _ ->
                if (item is LiveEvent) {
                    StbLiveEventCard(item, size, type.style.posterOrientation)
                } else {
                    // See-all cards get a plain Modifier and the same size as the row's event
                    // cards.
                    StbSeeAllCardHorizontal(Modifier, size)
                }
            }
        }
    }

    // Remembered so the same FocusRequester is passed to the rows on every recomposition.
    val initFocusRequester = remember {
        FocusRequester()
    }

    // These rows show no preview of the selected event.
    val previewItem: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit = remember {
        @Composable { _: Any?, _: Any?, _: Any?, _: Any?, _: Any? -> }
    }

    // The selected item's id is null when no item is selected.
    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        itemContent,
        previewItem,
        onExternalKeyEvents,
        initFocusRequester,
        false,
        0L,
        uiState.state.type.typeId,
        uiState.selectedItem?.id,
        true,
    )
}
