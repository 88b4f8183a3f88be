/*
 * QCS processing state carrying only the channel number, printed as Processing(channelNumber=...).
 */
package com.tordanor.android.base_ui.compose.stb

data class QCSStateProcessing(override val channelNumber: String) : QCSState() {
    override fun toString(): String = "Processing(channelNumber=$channelNumber)"
}
