/*
 * Singleton Ended state with no focus requester to restore; every reference compares equal, and it
 * prints as Ended.
 */
package com.tordanor.media_ui.compose

object `PlayerExtendedState$Ended` : PlayerExtendedState(null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `PlayerExtendedState$Ended`
    }

    override fun hashCode(): Int {
        return 843071762
    }

    override fun toString(): String {
        return "Ended"
    }
}
