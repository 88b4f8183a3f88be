/*
 * Every state carries the digits typed so far, so a screen can show the number in any phase; only
 * Success adds the channel found.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto

/**
 * The quick channel switch: digits typed, the lookup running, its error or success, or nothing.
 */
sealed class QCSState {
    abstract val channelNumber: String

    data class Input(
        override val channelNumber: String,
    ) : QCSState() {
        override fun toString(): String = "Input(channelNumber=$channelNumber)"
    }

    data class Processing(override val channelNumber: String) : QCSState() {
        override fun toString(): String = "Processing(channelNumber=$channelNumber)"
    }

    data class Error(override val channelNumber: String) : QCSState() {
        override fun toString(): String = "Error(channelNumber=$channelNumber)"
    }

    /**
     * Disable needs no digits, so its number defaults to an empty string.
     */
    data class Disable(override val channelNumber: String = "") : QCSState() {
        override fun toString(): String = "Disable(channelNumber=$channelNumber)"
    }

    /**
     * Success also holds the channel the digits matched, and its toString prints that item as well
     * as the number.
     */
    data class Success(
        override val channelNumber: String,
        val item: CategoryChannelDto,
    ) : QCSState() {
        override fun toString(): String = "Success(channelNumber=$channelNumber, item=$item)"
    }
}
