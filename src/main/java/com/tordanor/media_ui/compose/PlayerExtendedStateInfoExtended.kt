/*
 * InfoExtended overlay state that keeps the previous focus requester for later restoration;
 * equality compares that requester.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester

data class `PlayerExtendedState$InfoExtended`(
    override val prevRequester: FocusRequester?
) : PlayerExtendedState(prevRequester) {
    override fun toString(): String {
        return "InfoExtended(prevRequester=$prevRequester)"
    }
}
