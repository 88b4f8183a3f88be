/*
 * Returns focus to a requester and, when the content is scrolled away from its start, launches a
 * coroutine in the given scope that scrolls using scrollValue.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StbErrorScreenReturnToScroll(
    val focusRequester: FocusRequester,
    val scrollState: ScrollState,
    val scope: CoroutineScope,
    val scrollValue: Float
) : Function0<Unit> {

    override fun invoke() {
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
            // Focus request failures are ignored.
        }
        // canScrollBackward is false at the start of the content, so no coroutine is launched when
        // there is nothing to scroll back to.
        if (scrollState.canScrollBackward) {
            scope.launch { StbNoSubscriptionErrorScreenReturnToScrollLambda(scrollState, scrollValue) }
        }
    }

}
