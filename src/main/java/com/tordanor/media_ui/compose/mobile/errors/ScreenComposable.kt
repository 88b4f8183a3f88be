/*
 * Calls DeepLinkProvider.MobilePlayerLockedMinimizeTypeScreen again with the captured handler and
 * model provider. The incoming changedFlags are ignored; the captured changed value, with its
 * lowest bit set, goes through updateChangedFlags instead.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ScreenComposable(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val playerMediaItemModel: Function0<MediaItemModel>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        DeepLinkProvider.MobilePlayerLockedMinimizeTypeScreen(
            playerStateHandler,
            playerMediaItemModel,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
