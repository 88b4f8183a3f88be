/*
 * Waits one frame, then passes the requester to the controller through
 * setBasicContentRequesterForFeature, so the call only happens after that frame.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

suspend fun setBasicContentRequesterAfterFrame(
    controller: NavBarController,
    requester: FocusRequester
) {
    awaitFrame()
    controller.setBasicContentRequesterForFeature(requester)
}
