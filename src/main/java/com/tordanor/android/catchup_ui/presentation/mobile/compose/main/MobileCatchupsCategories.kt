/*
 * Draws a horizontal row of category chips, one per SourceDataType, and highlights the chip whose
 * typeId equals selectedCategoryId. MobileCatchupsScreenCategories picks a starting scroll index
 * once, then passes each type, the selected id and the action callback to CatchupCategoryItem. On
 * a tap, each chip invokes its own MobileCatchupsSelectTypeClick wrapper. The highlight comes only
 * from the selectedCategoryId parameter, so it changes when the caller passes a new id.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun MobileCatchupsScreenCategories(
    types: PersistentList<SourceDataType>,
    selectedCategoryId: Int?,
    onAction: KFunction1<CatchupAction, Unit>
) {
    // Initial scroll position: the selected category, or the first one when it is not in the list
    val selectedIndex = remember {
        // indexOfFirst gives -1 when no type has the selected id, including a null id unless some
        // typeId is null.
        val i = types.indexOfFirst { it.typeId == selectedCategoryId }
        // With typeIds [3, 7, 9], a selected id of 7 gives index 1, and 4 gives 0.
        if (i == -1) 0 else i
    }
    // The index is remembered without keys, so it seeds the scroll only on first composition; a
    // later selection or list change does not move the row.
    val state = rememberLazyListState(selectedIndex)
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        verticalAlignment = Alignment.CenterVertically,
        state = state,
    ) {
        // Keys are hash codes, so two types with the same hashCode give duplicate keys, which the
        // lazy row rejects.
        itemsIndexed(items = types,
            key = { _, item -> item.hashCode() },
            itemContent = { index: Int, item: SourceDataType -> CatchupCategoryItem(item, index, selectedCategoryId, onAction) })
    }
}

/** One category of the row, highlighted when it is the selected type; a tap selects its type. */
@Composable
fun CatchupCategoryItem(item: SourceDataType, index: Int, selectedCategoryId: Int?, onAction: KFunction1<CatchupAction, Unit>) {
    val isSelected = item.typeId == selectedCategoryId
    // Rebuilt only when the item or onAction changes, so recompositions reuse one click wrapper.
    val click = remember(item, onAction) { MobileCatchupsSelectTypeClick(onAction, item) }
    // Padding comes after clickable, so the padded area is also tappable, and the rounded 8dp
    // background covers it.
    Box(
        modifier = Modifier
            .background(if (isSelected) appColors.surface.opacityLight10 else Color.Transparent, RoundedCornerShape(appDimens.value8dp))
            .clickable { click.invoke() }
            .padding(horizontal = appDimens.value12dp, vertical = appDimens.value4dp),
        contentAlignment = Alignment.Center,
    ) {
        TextTitleS16(
            text = item.getTypeHeader(),
            color = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
        )
    }
}
