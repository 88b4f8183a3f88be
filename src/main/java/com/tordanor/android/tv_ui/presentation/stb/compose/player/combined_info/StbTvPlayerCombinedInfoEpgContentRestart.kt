/*
 * Captures the arguments of StbTvPlayerCombinedInfoEpgContent in a class that is itself a
 * (Composer, Int) -> Unit. It can therefore be stored and called later with a Composer to run the
 * content again. Note that the composer is passed third, after the flags, which is not the order
 * the fields are declared in.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

// Re-runs StbTvPlayerCombinedInfoEpgContent with the captured arguments when its scope is recomposed
class StbTvPlayerCombinedInfoEpgContentRestart(
    val width: Dp,
    val height: Dp,
    val changed: Int,
    val modifier: Modifier,
    val channelItem: ChannelItem,
    val action: () -> Unit,
    val callback: (Any?) -> Unit,
) : (Composer, Int) -> Unit {

    /**
     * The changedFlags argument is not used; the flags come from the stored changed value instead.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        StbTvPlayerCombinedInfoEpgContent(
            width,
            height,
            updateChangedFlags(changed or 1),
            composer,
            modifier,
            channelItem,
            action,
            callback
        )
    }
}
