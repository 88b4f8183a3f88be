/*
 * Wraps nullable video preview parameters in a MobileSettingsUiState with value semantics:
 * instances are equal exactly when their parameters are equal or both null, and null parameters
 * hash to 0.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO

class VideoPreviewPreferences(val videoPreviewParamsDTO: VideoPreviewParamsDTO?) : MobileSettingsUiState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoPreviewPreferences) return false
        return videoPreviewParamsDTO == other.videoPreviewParamsDTO
    }

    override fun hashCode(): Int {
        return videoPreviewParamsDTO?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "VideoPreviewPreferences(videoPreviewParamsDTO=$videoPreviewParamsDTO)"
    }
}
