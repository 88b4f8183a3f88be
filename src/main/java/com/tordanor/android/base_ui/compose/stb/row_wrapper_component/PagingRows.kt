package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

import kotlinx.coroutines.android.awaitFrame

internal suspend fun focusContentAfterFrame(
    barController: NavBarController,
    contentFocusRequester: FocusRequester,
) {
    // Defers registering the requester to the next frame, after the current composition is
    // applied.
    awaitFrame()
    barController.setBasicContentRequesterForFeature(contentFocusRequester)
}
