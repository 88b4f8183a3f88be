/*
 * Groups the player's integer scale mode with its custom subtitle settings in one value.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.CustomSubsSetting

data class PlayerRuntimeSettings(
    val scaleMode: Int,
    val subsSettings: CustomSubsSetting
)
