/*
 * Surface content for a locked item. It draws the locked-item content for the state's name and
 * itemId, then adds a spacer whose size follows the on-screen keyboard inset through imePadding.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.DeepLinkProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ScreenLockedContent(
    private val hideBars: Function0<Unit>,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val state: ErrorState.Locked,
    private val playerMediaItemModel: Function0<MediaItemModel>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Skips only when the masked flags equal 0b10 and the composer allows skipping. For
        // example, flags 0b10 can skip, while flags 0 or 0b100 mask to 0 and recompose.
        if (changedFlags and 0b1011 != 0b10 || !composer.skipping) {
            // The central content gets hideBars, the player handler and the model provider
            // unchanged, together with the name and itemId read from the locked state.
            DeepLinkProvider.`_access$MobilePlayerLockedMinimizeTypeComponentContent`(
                hideBars,
                playerStateHandler,
                state.name,
                state.itemId,
                playerMediaItemModel,
                composer,
                6,
            )
            // Placed after the content and given wrapContentHeight plus imePadding, so its size
            // tracks the keyboard while it is shown.
            OffsetKt.Spacer(
                composer,
                Modifier
                    .wrapContentHeight()
                    .imePadding(),
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
