/*
 * Settings state holding an optional previous state, compared by value as a data class.
 */
package com.tordanor.media_ui.compose.entity

data class `PlayerSettingsState$Common`(
    val prevState: PlayerSettingsState?
) : PlayerSettingsState() {
    override fun toString(): String = "Common(prevState=$prevState)"
}
