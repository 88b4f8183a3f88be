/*
 * Holds a BoxScope, a handler and an offset, so that PipPlayerOnScreenRewindButtons can be passed
 * along as a composable with no parameters.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class PipRewindButtonsLambda(private val scope : BoxScope, private val handler : PipPlayerHandler, private val offset : Dp) {

    @Composable
    operator fun invoke() {
        PipPlayerOnScreenRewindButtons(scope, handler, offset)
    }
}
