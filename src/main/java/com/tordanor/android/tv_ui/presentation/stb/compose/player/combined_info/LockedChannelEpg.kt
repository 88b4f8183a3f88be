/*
 * Wraps the locked-channel EPG composable in a functional interface, so callers can hold the
 * rendering as a value and invoke it later.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

fun interface LockedChannelEpg {
    @Composable fun invoke()
}

fun LockedChannelEpg(
    modifier: Modifier,
    item: ChannelItem,
    width: Float,
) = LockedChannelEpg {
    // The modifier, item and width are captured when the factory runs, not when the interface is
    // invoked.
    StbTvPlayerCombinedInfoEpgLocked(
        modifier,
        item,
        width,
    )
}
