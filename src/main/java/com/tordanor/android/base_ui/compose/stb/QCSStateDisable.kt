/*
 * QCS state for the disabled case, holding only a channel number that defaults to empty.
 */
package com.tordanor.android.base_ui.compose.stb

data class QCSStateDisable(override val channelNumber: String = "") : QCSState() {
    override fun toString(): String = "Disable(channelNumber=$channelNumber)"
}
