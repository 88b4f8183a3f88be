/*
 * Locked overlay state that keeps the previous focus requester to restore later; equality compares
 * that requester.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester

data class `PlayerExtendedState$Locked`(
    override val prevRequester: FocusRequester?
) : PlayerExtendedState(prevRequester) {
    override fun toString(): String {
        return "Locked(prevRequester=$prevRequester)"
    }
}
