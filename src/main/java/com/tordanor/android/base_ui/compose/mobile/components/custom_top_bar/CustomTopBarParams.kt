/*
 * Carries the tabs and the selected tab identifier that the top bar passes to CustomTopBarTabs.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import com.tordanor.android.base_core.domain.TabFeature
import kotlinx.collections.immutable.PersistentList

data class CustomTopBarParams(
    val items: PersistentList<TabFeature>,
    val selectedIdentifier: String?,
)
