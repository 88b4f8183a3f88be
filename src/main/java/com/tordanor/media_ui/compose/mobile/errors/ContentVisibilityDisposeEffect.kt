/*
 * Effect body that, when it enters composition, records a hidden visibility state on the
 * visibility controller. It then returns a dispose handle that holds both the controller and the
 * player state handler, so disposal can act on them.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.compose.`NavHostKt$NavHost$16$1$invoke$$inlined$onDispose$1`

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

@Suppress("FunctionName", "ClassName")
class ContentVisibilityDisposeEffect(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val visibilityHelper: MobilePlayerVisibilityController,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // Stores the Triple (false, VisibilityState.Hide, true) as the last visible state as soon
        // as the effect starts.
        visibilityHelper.setLastVisibleStatePair(Triple(false, VisibilityState.Hide, true))
        return `NavHostKt$NavHost$16$1$invoke$$inlined$onDispose$1`(
            20 + 1,
            playerStateHandler,
            visibilityHelper
        )
    }
}
