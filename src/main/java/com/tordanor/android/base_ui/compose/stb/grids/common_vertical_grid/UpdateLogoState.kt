/*
 * A scroll position above 4, such as 5, hides the logo and sets scrollPosition to 1. A position of
 * 4 or below shows it and sets 0.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import com.tordanor.android.base_ui.compose.StbLogoController

fun updateLogoState(scrollPosition: () -> Int, logoController: StbLogoController) {
    if (scrollPosition() > 4) {
        logoController.scrollPosition = 1
        logoController.updateLogoVisibility(false)
    } else {
        logoController.scrollPosition = 0
        logoController.updateLogoVisibility(true)
    }
}
