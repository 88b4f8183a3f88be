/*
 * Items overlay state that passes the previous focus requester up to PlayerExtendedState; equality
 * follows that requester.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester

data class `PlayerExtendedState$Items`(
    override val prevRequester: FocusRequester?
) : PlayerExtendedState(prevRequester) {
    override fun toString(): String {
        return "Items(prevRequester=$prevRequester)"
    }
}
