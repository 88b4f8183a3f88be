/*
 * Rebuilds the shared preview state only when an emitted unlocked id equals the id the current
 * preview is locked under.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.item_preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.BaseIdEntity

internal fun updatePreviewIfIdMatches(
    id: Int?,
    previewImageParams: MutableState<PreviewImageParams>,
    selectedEntity: BaseIdEntity,
    resultWidth: Float,
    resultHeight: Float,
    index: Int?
) {
    previewImageParams.value.let {
        // A null id never matches; id 5 against idForLocked 5 rebuilds the preview, while id 7
        // leaves it unchanged.
        if (id != null && id == it.idForLocked) {
            previewImageParams.value = selectedEntity.formPreviewImageParams(
                resultWidth,
                resultHeight,
                index
            )
        }
    }
}
