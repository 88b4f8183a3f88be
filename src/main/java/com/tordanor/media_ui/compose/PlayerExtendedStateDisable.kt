/*
 * Singleton Disable state with no focus requester to restore; instances are equal by type, and it
 * prints as Disable.
 */
package com.tordanor.media_ui.compose

object `PlayerExtendedState$Disable` : PlayerExtendedState(null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is `PlayerExtendedState$Disable`
    }

    override fun hashCode(): Int {
        return 1721197376
    }

    override fun toString(): String {
        return "Disable"
    }
}
