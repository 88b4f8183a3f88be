/*
 * Ties a channel and its index to the focus requester used to focus it.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal data class SelectedParam(val focusRequester: FocusRequester, val selectedIndex: Int, val channelItem: ChannelItem)
