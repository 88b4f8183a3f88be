/*
 * Stores a catchup program's label and channel name, and draws DeepLinkProvider's extended player
 * info with them each time it is invoked as a composable.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.DeepLinkProvider

class StbCatchupProgramPlayerInfoExtendedContent(
    private val label: String,
    private val channelName: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DeepLinkProvider.StbCatchupProgramPlayerInfoExtended(label, channelName)
    }
}
