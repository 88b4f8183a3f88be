/*
 * QCS error state carrying only the channel number, printed as Error(channelNumber=...).
 */
package com.tordanor.android.base_ui.compose.stb

data class QCSStateError(override val channelNumber: String) : QCSState() {
    override fun toString(): String = "Error(channelNumber=$channelNumber)"
}
