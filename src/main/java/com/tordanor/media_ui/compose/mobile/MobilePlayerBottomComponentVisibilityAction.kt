/*
 * When launched, sets the visibility controller to match whether ads are showing.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.State

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

import kotlinx.coroutines.CoroutineScope

class MobilePlayerBottomComponentVisibilityAction(
    private val visibilityController: MobilePlayerVisibilityController,
    private val isAdsShowing: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is read once per run, so the coroutine has to be launched again to react to a
        // later change.
        if (isAdsShowing.value) {
            visibilityController.apply {
                // Hiding happens first, then AdsShowing is recorded as the last visible state and
                // set as the current one; when no ads are showing, the state moves to Hide.
                hideImmediately()
                setLastVisibleStatePair(Triple(true, VisibilityState.AdsShowing(), true))
                visibilityState.value = VisibilityState.AdsShowing()
            }
        } else {
            visibilityController.updateState(VisibilityState.Hide)
        }
    }
}
