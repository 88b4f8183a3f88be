/*
 * Singleton player-settings state whose equality is by type and whose hash and name are fixed.
 */
package com.tordanor.media_ui.compose.entity

object `PlayerSettingsState$Video` : PlayerSettingsState() {
    override fun equals(other: Any?): Boolean = this === other || other is `PlayerSettingsState$Video`

    override fun hashCode(): Int = -525682464

    override fun toString(): String = "Video"
}
