/*
 * Models the states the custom module screen switches on. Loading and Empty carry only the current
 * navigation item. Content also carries the rows paging source, the selection and the auto-scroll
 * settings.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class StbCustomModuleUiStateMain {
    data class Loading(val currentNavItem: NavigationItems) : StbCustomModuleUiStateMain()
    data class Empty(val currentNavItem: NavigationItems) : StbCustomModuleUiStateMain()
    /**
     * A plain class with hand-written equals, hashCode and toString over all six properties, so
     * equal fields compare equal as in a data class. It has no copy or componentN. Its source
     * takes whatever equality RowsPagingSource defines.
     */
    class Content(val selectedType: SourceDataType?,
                  val subItem: BaseNameEntity?,
                  val source: RowsPagingSource,
                  val currentNavItem: NavigationItems,
                  val autoScrollInterval: Long,
                  val isAutoScrollEnable: Boolean) : StbCustomModuleUiStateMain() {

        override fun hashCode(): Int {
            // A null selectedType or subItem hashes to 0. Each later field folds in as 31 * result
            // + hash, so a result of 5 with a next hash of 2 becomes 157.
            var result = selectedType.hashCode()
            result = 31 * result + subItem.hashCode()
            result = 31 * result + source.hashCode()
            result = 31 * result + currentNavItem.hashCode()
            result = 31 * result + isAutoScrollEnable.hashCode()
            result = 31 * result + autoScrollInterval.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false
            if (selectedType != other.selectedType) return false
            if (subItem != other.subItem) return false
            if (source != other.source) return false
            if (currentNavItem != other.currentNavItem) return false
            if (isAutoScrollEnable != other.isAutoScrollEnable) return false
            if (autoScrollInterval != other.autoScrollInterval) return false
            return true
        }

        override fun toString(): String {
            return "Content(selectedType=$selectedType, subItem=$subItem, source=$source, " +
                    "currentNavItem=$currentNavItem, isAutoScrollEnable=$isAutoScrollEnable, " +
                    "autoScrollInterval=$autoScrollInterval)"
        }
    }
}
