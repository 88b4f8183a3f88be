/*
 * Models the three states of the custom module screen: loading, empty and content. Every state
 * carries the navigation item the bottom bar should select. Only Content holds the row paging
 * source, the selected type and sub item (either may be null), and the auto-scroll settings.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MobileCustomModuleUiStateMain : MobileCustomModuleUiState() {
    data class Empty(override val currentNavItem: NavigationItems) : MobileCustomModuleUiStateMain()

    data class Loading(override val currentNavItem: NavigationItems) : MobileCustomModuleUiStateMain()

    data class Content(val selectedType: SourceDataType?,
                       val subItem: BaseNameEntity?,
                       val source: RowsPagingSource,
                       override val currentNavItem: NavigationItems,
                       val isAutoScrollEnable: Boolean,
                       val autoScrollInterval: Long) : MobileCustomModuleUiStateMain()
}
