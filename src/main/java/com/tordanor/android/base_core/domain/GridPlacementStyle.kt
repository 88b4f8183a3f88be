/*
 * Closed set of grid placement styles, each case being a singleton data object.
 */
package com.tordanor.android.base_core.domain

sealed class GridPlacementStyle {
    data object DefaultStyle : GridPlacementStyle()
    data object KinopoiskStyle : GridPlacementStyle()
}
