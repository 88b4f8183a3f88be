/*
 * Singleton player-settings state whose equality is by type and whose hash and name are fixed.
 */
package com.tordanor.media_ui.compose.entity

object `PlayerSettingsState$Audio` : PlayerSettingsState() {
    override fun equals(other: Any?): Boolean = this === other || other is `PlayerSettingsState$Audio`

    override fun hashCode(): Int = -544718789

    override fun toString(): String = "Audio"
}
