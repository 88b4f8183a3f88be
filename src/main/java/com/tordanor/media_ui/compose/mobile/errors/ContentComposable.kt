/*
 * Calls DeepLinkProvider's locked-content function again with the hide-bars callback, player
 * handler, name, item id and model provider captured at construction.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ContentComposable(
    private val hideBars: Function0<Unit>,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val name: String,
    private val itemId: Int,
    private val playerMediaItemModel: Function0<MediaItemModel>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changedFlags are not used. Instead, the captured changed value, with its lowest
     * bit set by "or 1", goes through updateChangedFlags before the call.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        DeepLinkProvider.`_access$MobilePlayerLockedMinimizeTypeComponentContent`(
            hideBars,
            playerStateHandler,
            name,
            itemId,
            playerMediaItemModel,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
