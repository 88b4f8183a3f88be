/*
 * Collects the last pin-unlocked id only for previews that start locked, and passes each id to
 * updatePreviewIfIdMatches to rebuild the shared preview state.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.item_preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.BaseIdEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Rebuilds the preview once the locked item is unlocked by pin code.
internal suspend fun CoroutineScope.collectLockedPreviewState(
    previewImageParams: MutableState<PreviewImageParams>,
    selectedEntity: BaseIdEntity,
    resultWidth: Float,
    resultHeight: Float,
    index: Int?,
) {
   // The flag is read once, at call time, so a preview that is not locked by default returns at
   // once and collects nothing.
   if (previewImageParams.value.isLockedByDefault) {
        // collectLatest drops unfinished handling when a newer id arrives, and this call suspends
        // until the flow completes or the scope is cancelled.
        PinCodeLockedUtils.lastEnabledId.collectLatest { id ->
           updatePreviewIfIdMatches(id, previewImageParams, selectedEntity, resultWidth, resultHeight, index)
        }
    }
}
