/*
 * Gives Coil a 350 ms crossfade for successful loads, and NoneTransition for any other result,
 * such as an error.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import coil3.request.ImageResult
import coil3.request.SuccessResult
import coil3.transition.CrossfadeTransition
import coil3.transition.NoneTransition
import coil3.transition.Transition
import coil3.transition.TransitionTarget

class SuccessCrossfadeTransitionFactory : Transition.Factory {

    override fun create(target: TransitionTarget, result: ImageResult): Transition {
        if (result !is SuccessResult) return NoneTransition(target, result)
        val durationMillis = 350
        // The final true is the preferExactIntrinsicSize argument of Coil's CrossfadeTransition.
        return CrossfadeTransition(target, result, durationMillis, true)
    }
}
