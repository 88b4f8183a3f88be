/*
 * Settings UI state wrapping an optional VideoPreviewParamsDTO, compared by value so equal
 * parameters give equal states.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO

class VideoPreview(val videoPreviewParamsDTO: VideoPreviewParamsDTO?) : StbSettingsUiState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPreview) return false

        if (videoPreviewParamsDTO != other.videoPreviewParamsDTO) return false

        return true
    }

    override fun hashCode(): Int {
        // Null maps to 0, agreeing with equals, where two null-wrapping instances are equal.
        return videoPreviewParamsDTO?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoPreview(videoPreviewParamsDTO=$videoPreviewParamsDTO)"
    }
}
