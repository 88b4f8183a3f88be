/*
 * Lays out the search page column: an optional hint section, then the results grid, which gets the
 * caller's slots for empty, loading and item content. GlobalEpgSearchResultEmpty is a centred,
 * secondary-colour message whose (String) shape fits the grid's empty slot.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.reflect.KFunction

/**
 * The search page under the field: the hint chips (a tap searches the hint through onHintClick),
 * then the results grid, which shows resultEmpty or resultsLoading while it has no results.
 */
@Composable
fun SearchMainContent(
    searchHintItemDataList: List<SearchHintItemData>,
    commonSearch: GlobalSearchUiState.CommonSearch,
    onActionFunc: KFunction<Unit>,
    resultEmpty: @Composable (String) -> Unit,
    resultsLoading: @Composable () -> Unit,
    searchListItemSize: DpSize,
    searchGridItem: @Composable (BaseNameEntity) -> Unit,
    resultFooter: @Composable (String, Int) -> Unit,
    isMobile: Boolean,
    onHintClick: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // With an empty hint list, both the chips and the 24dp gap after them are left out, so the
        // grid starts at the top of the column.
        if (searchHintItemDataList.isNotEmpty()) {
            // isTablet is read once here and captured by the item lambda, so every hint uses the
            // same layout, either the tablet chip or the phone chip.
            val tablet = isTablet()
            // A hint whose hintValue is null reaches onHintClick as an empty string.
            MobileSearchHintsComponent(searchHintItemDataList, { onHintClick(it.hintValue.orEmpty()) }) { item, click ->
                if (tablet) MobileSearchHintItemTablet(item, click) else MobileSearchHintItemPhone(item, click)
            }
            Spacer(modifier = Modifier.height(appDimens.value24dp))
        }
        // The grid gets its minimum query length from the state's model through getMinInputSize,
        // not from a constant here. Its transparent background lets whatever is behind the column
        // show through.
        MobileSearchGridComponent(
            state = commonSearch,
            onActionFunc = onActionFunc,
            noContentState = resultEmpty,
            loadingState = resultsLoading,
            backgroundColor = Color.Transparent,
            gridContentItem = searchGridItem,
            movieMinQueryLength = commonSearch.model.getMinInputSize()
        )
    }
}

/** The message the results grid shows in place of results, centred. */
@Composable
fun GlobalEpgSearchResultEmpty(searchText: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = appDimens.value16dp),
        contentAlignment = Alignment.Center
    ) {
        // The text is centred inside the 16dp side padding, so long messages wrap within it.
        TextLabel1B16Bold(text = searchText, color = appColors.textAndIcons.secondary, textAlign = TextAlign.Center)
    }
}
