/*
 * Holds the main navigation destination and an optional inner destination.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.NavigationItems

data class AppStateConfig(
        val navigationDestination: NavigationItems,
        val internalNavigationDestination: NavigationItems?
)
