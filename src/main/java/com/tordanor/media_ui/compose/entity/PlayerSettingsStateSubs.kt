/*
 * Settings state holding an optional previous InnerCustomSubsState, compared by value.
 */
package com.tordanor.media_ui.compose.entity

data class `PlayerSettingsState$Subs`(
    val prevState: InnerCustomSubsState?
) : PlayerSettingsState() {
    override fun toString(): String = "Subs(prevState=$prevState)"
}
