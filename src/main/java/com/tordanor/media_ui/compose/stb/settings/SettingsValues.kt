/*
 * Holds the track lists shown in settings, each of which may be null, plus the isCanBeLive flag.
 */
package com.tordanor.media_ui.compose.stb.settings

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class SettingsValues(
        val subList: ListDto<Track>?,
        val audio: ListDto<Track>?,
        val videoList: ListDto<Track>?,
        val isCanBeLive: Boolean
)
