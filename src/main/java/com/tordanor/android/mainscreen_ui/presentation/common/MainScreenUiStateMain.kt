/*
 * Models the main screen as one of three states: Loading, Empty, or Content, which carries a rows
 * paging source together with the current selection and auto-scroll settings. Consumers can branch
 * exhaustively with a when over the sealed class.
 */
package com.tordanor.android.mainscreen_ui.presentation.common

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MainScreenUiStateMain {
    data object Loading : MainScreenUiStateMain() {
        override fun toString(): String = "Loading"
    }

    data object Empty : MainScreenUiStateMain() {
        override fun toString(): String = "Empty"
    }


    /**
     * equals stays generated from all five constructor properties, and the custom hashCode covers
     * the same five, so equal states still hash equally.
     */
    data class Content(
        val autoScrollInterval: Long,
        val subItem: BaseNameEntity?,
        val selectedType: SourceDataType?,
        val source: RowsPagingSource,
        val isAutoScrollEnable: Boolean,
    ) : MainScreenUiStateMain() {
        // Hash combines the fields in display order, not constructor order
        override fun hashCode(): Int {
            // A null selectedType or subItem contributes 0 to the hash instead of throwing.
            var result = selectedType?.hashCode() ?: 0
            result = result * 31 + (subItem?.hashCode() ?: 0)
            result = result * 31 + source.hashCode()
            result = result * 31 + isAutoScrollEnable.hashCode()
            result = result * 31 + autoScrollInterval.hashCode()
            return result
        }

        override fun toString(): String =
            "Content(selectedType=$selectedType, subItem=$subItem, source=$source, " +
                "isAutoScrollEnable=$isAutoScrollEnable, autoScrollInterval=$autoScrollInterval)"
    }
}
