/*
 * Waits one frame, then registers the grid's requester with the nav bar controller as the
 * feature's basic content requester.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

suspend fun setBasicRequesterAfterFrame(
    barController: NavBarController,
    gridRequester: FocusRequester
) {
    awaitFrame()
    barController.setBasicContentRequesterForFeature(gridRequester)
}
