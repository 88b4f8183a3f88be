/*
 * Stacks a header over the category's rows in a top-aligned column. The rows are read from the
 * source's dataProvider, with no placeholder, and keep appDimens.value60dp of padding below them.
 * The screen only passes values on.
 */
package com.tordanor.android.vod_ui.presentation.mobile.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * A category's rows under a header with its name and a back button. The rows start at the
 * category's row (selectedCategoryId) and, in it, at the selected item (selectedSubId).
 */
@Composable
fun MobileVodCategoryContentScreen(
    contentItem: @Composable (RowsCreationData) -> Unit,
    source: RowsPagingSource,
    selectedSubId: Int?,
    selectedCategoryId: Int,
    name: String,
    backClick: () -> Unit,
    navigationItems: NavigationItems,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header shows the given name and calls backClick unchanged.
        MobileBaseHeaderPart(title = name, backClick = backClick)
        // The arguments are positional, so selectedCategoryId must stay ahead of selectedSubId.
        MobileRowsWrapperComponent(
            contentItem,
            selectedCategoryId,
            selectedSubId,
            PaddingValues(bottom = appDimens.value60dp),
            showPlaceholder = false,
            dataProvider = source.dataProvider,
            navigationItems = navigationItems,
        )
    }
}
