/*
 * Records whether scrolling was in progress and the channel involved then.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal data class LastScrollState(val isScrolling: Boolean, val channel: ChannelItem?)
