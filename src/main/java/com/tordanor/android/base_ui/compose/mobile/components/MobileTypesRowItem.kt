/*
 * Renders one entry of a row of source data types as a category item. The type at the given index
 * is shown with its header text and tagged with the TV header semantics. It is marked selected
 * when its typeId equals selectedId, for example typeId 3 with selectedId 3.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader

class MobileTypesRowItem(
    private val items: List<SourceDataType>,
    private val selectedId: Int,
    private val onClick: (SourceDataType) -> Unit
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        val type = items[index]
        key(type) {
            // Remembered inside key(type), so the click lambda survives recomposition and is
            // rebuilt only when a different type fills this slot.
            val itemOnClick = remember {
                { onClick(type) }
            }
            MobileCategoryItem(
                value = type.getTypeHeader(false),
                selected = (selectedId == type.typeId),
                itemOnClick,
                modifier = Modifier.semantics(properties = CategoryItemSemantics.TV_HEADER)
            )
        }
    }
}
