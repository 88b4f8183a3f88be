/*
 * Carries a channel's name, number, logo and lock flag for display.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

internal data class ChannelData(val name: String, val number: String, val logoUrlDto: LogoUrlDto, val isLocked: Boolean)
