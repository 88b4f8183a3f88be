/*
 * Click handler for the previous chevron. It asks the player state handler for MediaAction.Prev,
 * but only when isPrevEnable was true at construction, so a disabled button does nothing.
 */
package com.tordanor.media_ui.compose.mobile.errors

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ContentPrevAction(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isPrevEnable: Boolean
) : Function0<Unit> {
    override fun invoke() {
        if (isPrevEnable) playerStateHandler.doMediaAction(MediaAction.Prev, null)
    }
}
