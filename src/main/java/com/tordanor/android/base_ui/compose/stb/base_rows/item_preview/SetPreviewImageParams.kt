/*
 * Rebuilds the shared preview state from the entity every time it is called, with no id check.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.item_preview

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.BaseIdEntity

internal fun setPreviewImageParams(
    previewImageParams: MutableState<PreviewImageParams>,
    selectedEntity: BaseIdEntity,
    resultWidth: Float,
    resultHeight: Float,
    index: Int?
) {
    // Assigning the MutableState value makes composables that read it recompose.
    previewImageParams.value = selectedEntity.formPreviewImageParams(
        resultWidth,
        resultHeight,
        index
    )
}
