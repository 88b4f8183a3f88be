/*
 * Click handler for the next chevron. It asks the player state handler for MediaAction.Next, but
 * only when isNextEnable was true at construction, so a disabled button does nothing.
 */
package com.tordanor.media_ui.compose.mobile.errors

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Suppress("FunctionName", "ClassName")
class ContentNextAction(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isNextEnable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        if (isNextEnable) playerStateHandler.doMediaAction(MediaAction.Next, null)
    }
}
