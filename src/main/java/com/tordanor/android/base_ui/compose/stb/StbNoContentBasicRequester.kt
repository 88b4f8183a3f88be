/*
 * After waiting one frame, run registers the requester with the nav bar controller as the
 * feature's basic content requester.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

private class StbNoContentBasicRequester(
    val localNavBarController: NavBarController,
    val requester: FocusRequester,
) {
    suspend fun run() {
        awaitFrame()
        localNavBarController.setBasicContentRequesterForFeature(requester)
    }
}
