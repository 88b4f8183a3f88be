/*
 * Packages the combined-info EPG composable, together with its width, height, modifier, channel
 * and click and channel-change callbacks, into a functional interface value that renders it when
 * invoked.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.ChannelItem

fun interface StbTvPlayerCombinedInfoEpgCall {
    @Composable fun invoke()
}

fun StbTvPlayerCombinedInfoEpgCall(
    width: Float,
    height: Float,
    modifier: Modifier,
    item: ChannelItem,
    onClick: () -> Unit,
    onChannelChange: (ChannelItem) -> Unit,
): StbTvPlayerCombinedInfoEpgCall {
    return StbTvPlayerCombinedInfoEpgCall {
        // All six arguments are forwarded in the order the factory receives them and are fixed
        // when the factory is called.
        StbTvPlayerCombinedInfoEpg(
            width,
            height,
            modifier,
            item,
            onClick,
            onChannelChange,
        )
    }
}
