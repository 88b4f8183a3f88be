package com.tordanor.media_ui.compose.stb.settings

import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * Each list is null when that kind of setting is not offered.
 */
data class SettingsValues(
        val subList: ListDto?,
        val audio: ListDto?,
        val videoList: ListDto?,
        val isCanBeLive: Boolean
)
