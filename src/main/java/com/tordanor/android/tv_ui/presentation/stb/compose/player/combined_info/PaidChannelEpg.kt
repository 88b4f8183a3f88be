/*
 * Wraps the paid-channel EPG composable in a functional interface, so callers can hold the
 * rendering as a value and invoke it later.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

fun interface PaidChannelEpg {
    @Composable fun invoke()
}

fun PaidChannelEpg(
    modifier: Modifier,
    item: ChannelItem,
    width: Float,
) = PaidChannelEpg {
    // The modifier, item and width are captured when the factory runs, not when the interface is
    // invoked.
    StbTvPlayerCombinedInfoEpgPaid(
        modifier,
        item,
        width,
    )
}
