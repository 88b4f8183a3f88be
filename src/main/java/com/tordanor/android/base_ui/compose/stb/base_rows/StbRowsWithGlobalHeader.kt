/*
 * Lays out a list screen as a full-size box with a header above a block of paged rows, in two
 * variants that differ only in how they get their data and focus handling. Each variant provides
 * its own grid position holder through a composition local, so code nested under the rows shares
 * that one instance. The header box reports its measured height to a remembered header position
 * listener. The header and content modifiers both take that listener, so where the content sits
 * follows the header's size.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.onGloballyPositioned

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.stb.LocalMainScreenGridProviderPosition
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.contentListMod
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.headerListMod
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberStbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.utils.device.ListScreenHeaderComponent

/**
 * Builds the screen from a paging source. The rows read its data provider and always get a
 * non-null type id. The preview and the rows' focus requester are created here instead of being
 * passed in.
 */
@Composable
fun StbRowsWithGlobalHeaderContent(
    contentItemSourceLambda: @Composable (StbVerticalRowsContentItemParams) -> Unit,
    pagingSourceCategory: RowsPagingSource,
    displayType: SourceDataType,
    selectedItemId: Int?,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    headerName: String,
) {
    // No-op preview that ignores its five arguments. remember keeps one instance across
    // recompositions, so the rows get a stable reference.
    val previewItem: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit = remember { { _, _, _, _, _ -> } }

    // Created inside this call, so no caller can move focus through it; it is handed only to the
    // rows.
    val onExternalKeyActionFocus = remember { FocusRequester() }

    // Remembered so that the provided instance, and the position the first-line check reads,
    // survive recomposition.
    val gridProviderPosition = remember { StbProviderPositionMainScreenGrid() }

    val itemsLineProviderPosition = rememberStbListScreenHeaderPositionListener()

    CompositionLocalProvider(LocalMainScreenGridProviderPosition provides gridProviderPosition) {
        // The rows are on their first line while the grid position is at the top
        val isFirstLine: () -> Boolean = remember { { gridProviderPosition.position.intValue == 0 } }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val headerRequester = remember { FocusRequester() }
            Box(
                modifier = Modifier
                    .headerListMod(itemsLineProviderPosition)
                    .onGloballyPositioned {
                        // Runs after each layout in which the header box is placed or resized, so
                        // the listener always holds the latest height in pixels.
                        itemsLineProviderPosition.updateHeight(it.size.height)
                    }
            ) {
                // Empty right-hand slot for the header, remembered so the header gets the same
                // lambda on every recomposition.
                val rigthContent: @Composable (Any?, Any?) -> Unit = remember { { _, _ -> } }
                ListScreenHeaderComponent(
                    rigthContent,
                    headerName,
                    getAppDimens().value60dp,
                    headerRequester
                )
            }

            // The first-line lambda is remembered once, yet it reads position.intValue each time
            // it is called. The modifier therefore sees the current grid position, not the value
            // from the first composition.
            Box(modifier = Modifier.contentListMod(itemsLineProviderPosition, isFirstLine)) {
                StbRowsMinaScreen(
                    pagingSourceCategory.dataProvider,
                    contentItemSourceLambda,
                    previewItem,
                    onExternalKeyEvents,
                    onExternalKeyActionFocus,
                    false,
                    0L,
                    displayType.typeId,
                    selectedItemId,
                    false
                )
            }
        }
    }
}

/**
 * Same layout as StbRowsWithGlobalHeaderContent, but the caller supplies the data provider,
 * preview, key handler and the rows' focus requester, and the selected type may be null.
 */
@Composable
fun StbRowsWithGlobalHeaderContentList(
    dataProvider: DataProvider,
    contentItem: @Composable (StbVerticalRowsContentItemParams) -> Unit,
    previewItem: @Composable (Any?, Any?, Any?, Any?, Any?) -> Unit,
    onExternalKeyAction: (KeyEvent) -> Boolean,
    gridComponentRequester: FocusRequester,
    selectedType: SourceDataType?,
    selectedId: Int?,
    name: String,
) {
    val gridProviderPosition = remember { StbProviderPositionMainScreenGrid() }

    val itemsLineProviderPosition = rememberStbListScreenHeaderPositionListener()

    CompositionLocalProvider(LocalMainScreenGridProviderPosition provides gridProviderPosition) {
        // The rows are on their first line while the grid position is at the top
        val isFirstLine: () -> Boolean = remember { { gridProviderPosition.position.intValue == 0 } }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            val headerRequester = remember { FocusRequester() }
            Box(
                modifier = Modifier
                    .headerListMod(itemsLineProviderPosition)
                    .onGloballyPositioned {
                        itemsLineProviderPosition.updateHeight(it.size.height)
                    }
            ) {
                val rigthContent: @Composable (Any?, Any?) -> Unit = remember { { _, _ -> } }
                ListScreenHeaderComponent(
                    rigthContent,
                    name,
                    getAppDimens().value60dp,
                    headerRequester
                )
            }

            Box(modifier = Modifier.contentListMod(itemsLineProviderPosition, isFirstLine)) {
                // When selectedType is null the rows get a null type id, whereas the paging-source
                // variant always passes one.
                StbRowsMinaScreen(
                    dataProvider,
                    contentItem,
                    previewItem,
                    onExternalKeyAction,
                    gridComponentRequester,
                    false,
                    0L,
                    selectedType?.typeId,
                    selectedId,
                    false
                )
            }
        }
    }
}
