package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.saveRequest

import kotlinx.coroutines.android.awaitFrame

/**
 * Does nothing when hintsRequesters is empty. Otherwise only the first hint is focused.
 */
internal suspend fun focusHintsListStart(
    hintsRequesters: List<FocusRequester>
) {
    // wait one frame so the hints list is laid out before focusing
    awaitFrame()
    hintsRequesters.firstOrNull()?.saveRequest { }
}
