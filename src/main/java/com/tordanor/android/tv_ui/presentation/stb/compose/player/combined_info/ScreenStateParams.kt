/*
 * Groups loading and scrolling flags with the currently selected channel, if any.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal data class ScreenStateParams(val isLoading: Boolean, val isScrolling: Boolean, val selectedChannel: ChannelItem?)
