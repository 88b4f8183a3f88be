package com.tordanor.media_ui.compose.stb.seek_bar

/**
 * Which way the user rewinds on the seek bar. Stateless singletons: equals accepts any instance of
 * the same one, and the constant hashCode matches that.
 */
sealed class RewindDirection {
    object Left : RewindDirection() {
        override fun equals(other: Any?): Boolean = this === other || other is Left

        override fun hashCode(): Int = -266091115

        override fun toString(): String = "Left"
    }

    object None : RewindDirection() {
        override fun equals(other: Any?): Boolean = this === other || other is None

        override fun hashCode(): Int = -266021690

        override fun toString(): String = "None"
    }

    object Right : RewindDirection() {
        override fun equals(other: Any?): Boolean = this === other || other is Right

        override fun hashCode(): Int = 346771022

        override fun toString(): String = "Right"
    }
}
