/*
 * Names what the player shows beside its controls, with equality, hashCode and toString written
 * out for each case. The data-class cases compare by prevRequester, and Settings also by
 * initialState. Disable and Ended are singletons with a null prevRequester that equal only another
 * instance of their own type. StbPlayerDefaultContent compares against Disable to decide whether
 * to draw the extended panel.
 */
package com.tordanor.media_ui.compose

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

/**
 * What the player shows beside its controls; prevRequester is where focus goes back when it closes.
 */
sealed class PlayerExtendedState(open val prevRequester: FocusRequester?) {

    /**
     * While Disable holds, StbPlayerDefaultContent draws no extended panel, and a Back press with
     * the controls gone leaves the player.
     */
    object Disable : PlayerExtendedState(null) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Disable
        }

        override fun hashCode(): Int {
            return 1721197376
        }

        override fun toString(): String {
            return "Disable"
        }
    }

    data class EPG(
        override val prevRequester: FocusRequester?
    ) : PlayerExtendedState(prevRequester) {
        override fun toString(): String {
            return "EPG(prevRequester=$prevRequester)"
        }
    }

    object Ended : PlayerExtendedState(null) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Ended
        }

        override fun hashCode(): Int {
            return 843071762
        }

        override fun toString(): String {
            return "Ended"
        }
    }

    data class InfoExtended(
        override val prevRequester: FocusRequester?
    ) : PlayerExtendedState(prevRequester) {
        override fun toString(): String {
            return "InfoExtended(prevRequester=$prevRequester)"
        }
    }

    data class Items(
        override val prevRequester: FocusRequester?
    ) : PlayerExtendedState(prevRequester) {
        override fun toString(): String {
            return "Items(prevRequester=$prevRequester)"
        }
    }

    data class Locked(
        override val prevRequester: FocusRequester?
    ) : PlayerExtendedState(prevRequester) {
        override fun toString(): String {
            return "Locked(prevRequester=$prevRequester)"
        }
    }

    /**
     * prevRequester defaults to null, so a Settings built by naming only initialState has no focus
     * target to go back to.
     */
    data class Settings(
        override val prevRequester: FocusRequester? = null,
        val initialState: PlayerSettingsState
    ) : PlayerExtendedState(prevRequester) {
        override fun toString(): String {
            return "Settings(prevRequester=$prevRequester, initialState=$initialState)"
        }
    }
}
