/*
 * Selects the open settings page. Audio and Video are singletons that equal any instance of their
 * own type, while Common and Subs compare by their prevState.
 */
package com.tordanor.media_ui.compose.entity

/**
 * Which page of the player settings is open: the common list or one of its track pages.
 */
sealed class PlayerSettingsState {

    object Audio : PlayerSettingsState() {
        override fun equals(other: Any?): Boolean = this === other || other is Audio

        override fun hashCode(): Int = -544718789

        override fun toString(): String = "Audio"
    }

    /**
     * prevState may be null, and it takes part in equality and toString.
     */
    data class Common(
        val prevState: PlayerSettingsState?
    ) : PlayerSettingsState() {
        override fun toString(): String = "Common(prevState=$prevState)"
    }

    data class Subs(
        val prevState: InnerCustomSubsState?
    ) : PlayerSettingsState() {
        override fun toString(): String = "Subs(prevState=$prevState)"
    }

    object Video : PlayerSettingsState() {
        override fun equals(other: Any?): Boolean = this === other || other is Video

        override fun hashCode(): Int = -525682464

        override fun toString(): String = "Video"
    }
}
