/*
 * Bundles a row's selected item, its row and column positions, click handler and preview
 * composable. The hash code and text form are written by hand and add fixed values for requester
 * and isInitial, which the class does not store. Equality is still generated from the seven
 * constructor properties.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseIdEntity


data class SelectedRowValues(
    val index: Int,
    val selectedItem: BaseIdEntity,
    val onClick: Function2<BaseIdEntity, Int, Unit>,
    val previewContent: @Composable (Any?, Any?, Any?, Any?) -> Unit,
    val isEnableForDraw: Boolean,
    val verticalIdentityKey: Int,
    val verticalIndex: Int,
) {
    // requester and isInitial are always null and false
    override fun hashCode(): Int {
        // This is a 31-multiplier fold over the fields, and Int overflow simply wraps.
        var result = index.hashCode()
        result = result * 31 + selectedItem.hashCode()
        // A constant zero takes the null requester's place, so each later field keeps the same
        // multiplier position.
        result = result * 31 + 0
        result = result * 31 + false.hashCode()
        result = result * 31 + onClick.hashCode()
        result = result * 31 + previewContent.hashCode()
        result = result * 31 + isEnableForDraw.hashCode()
        result = result * 31 + verticalIdentityKey.hashCode()
        result = result * 31 + verticalIndex.hashCode()
        return result
    }

    /**
     * The string prints requester and isInitial as fixed text among the stored properties.
     */
    override fun toString(): String =
        "SelectedRowValues(index=$index, selectedItem=$selectedItem, requester=null, isInitial=false, onClick=$onClick, previewContent=$previewContent, isEnableForDraw=$isEnableForDraw, verticalIdentityKey=$verticalIdentityKey, verticalIndex=$verticalIndex)"
}
