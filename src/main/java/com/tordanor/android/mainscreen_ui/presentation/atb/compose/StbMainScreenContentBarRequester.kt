package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import kotlinx.coroutines.android.awaitFrame

/** Waits one frame, then hands the content focus requester to the nav bar. */
suspend fun setBarContentRequesterAfterFrame(navBarController: NavBarController, contentRequester: FocusRequester) {
    // Lets the content composed this frame attach before the nav bar is given its focus requester.
    awaitFrame()
    navBarController.setBasicContentRequesterForFeature(contentRequester)
}
