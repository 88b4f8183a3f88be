/*
 * QCS input state carrying only the channel number, printed as Input(channelNumber=...).
 */
package com.tordanor.android.base_ui.compose.stb

data class QCSStateInput(
    override val channelNumber: String,
) : QCSState() {
    override fun toString(): String = "Input(channelNumber=$channelNumber)"
}
