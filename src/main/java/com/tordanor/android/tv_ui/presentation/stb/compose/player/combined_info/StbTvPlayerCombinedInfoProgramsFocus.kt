/*
 * Waits one frame, then records the requester as the list's focus entry point, but only for the
 * initial programme and only if no entry point is set yet.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem

import kotlinx.coroutines.android.awaitFrame

suspend fun focusInitialProgramme(
    item: Any?,
    initialProgrammeItem: SmartCatchUpProgrammeItem,
    requester: FocusRequester,
    lastRequester: MutableState<FocusRequester?>,
) {
    awaitFrame()
    // This uses ==, so equals on SmartCatchUpProgrammeItem decides the match.
    if (item == initialProgrammeItem) {
        // The first requester stored wins, and later calls leave it in place.
        if (lastRequester.value == null) {
            lastRequester.value = requester
        }
    }
}
