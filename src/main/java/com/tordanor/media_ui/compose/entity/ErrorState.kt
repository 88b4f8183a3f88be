package com.tordanor.media_ui.compose.entity

/**
 * What the player shows instead of the video. code is the player's error code where there is one.
 */
sealed class ErrorState(open val code: Int? = null) {

    data object NoError : ErrorState()

    data object NetworkError : ErrorState()

    /** A failure with a retry button; isLive is true while the item has not ended. */
    data class ErrorWithButton(val isLive: Boolean, override val code: Int?) : ErrorState(code)

    data class SpecialError(override val code: Int?) : ErrorState(code)

    data class Default(
        val string: String,
        val name: String,
        val isRetryAvailable: Boolean,
        override val code: Int?,
        val isDrmSecurityLevelError: Boolean = false,
    ) : ErrorState(code)

    data class RewindError(override val code: Int?, val name: String, val isEnded: Boolean) : ErrorState(code)

    data class PaidContent(val name: String, override val code: Int? = null) : ErrorState(code)

    data class Locked(val name: String, val id: Int) : ErrorState()

    data class Blocked(val name: String) : ErrorState()
}
