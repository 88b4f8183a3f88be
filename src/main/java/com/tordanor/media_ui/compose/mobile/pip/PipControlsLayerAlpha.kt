/*
 * Builds graphics-layer blocks that show or hide a layer through alpha, according to a
 * VisibilityState fixed at construction. Every lambdaId sets alpha to 1 when the state is Full or
 * Minimize and to 0 for any other state. Alpha changes only the drawing, so a hidden layer still
 * takes part in layout.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/**
 * visibilityState is read on each invoke but never replaced, so showing a different state needs a
 * new instance.
 */
class PipControlsLayerAlpha(
    @JvmField val visibilityState: VisibilityState,
    // Selects which lambda body runs in invoke.
    @JvmField val lambdaId: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val id = lambdaId
        // The cast runs before the id check, so p1 must be a ReusableGraphicsLayerScope for every
        // lambdaId.
        val scope = p1 as ReusableGraphicsLayerScope
        return when (id) {
            0 -> {
                scope.alpha = if ((visibilityState is VisibilityState.Full) || (visibilityState is VisibilityState.Minimize)) 1.0f else 0.0f
                Unit
            }
            1 -> {
                scope.alpha = if ((visibilityState is VisibilityState.Full) || (visibilityState is VisibilityState.Minimize)) 1.0f else 0.0f
                Unit
            }
            2 -> {
                scope.alpha = if ((visibilityState is VisibilityState.Full) || (visibilityState is VisibilityState.Minimize)) 1.0f else 0.0f
                Unit
            }
            else -> {
                scope.alpha = if ((visibilityState is VisibilityState.Full) || (visibilityState is VisibilityState.Minimize)) 1.0f else 0.0f
                Unit
            }
        }
    }
}
