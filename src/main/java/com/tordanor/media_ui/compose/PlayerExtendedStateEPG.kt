/*
 * EPG overlay state that carries the focus requester to restore; equality compares that requester.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester

data class `PlayerExtendedState$EPG`(
    override val prevRequester: FocusRequester?
) : PlayerExtendedState(prevRequester) {
    override fun toString(): String {
        return "EPG(prevRequester=$prevRequester)"
    }
}
