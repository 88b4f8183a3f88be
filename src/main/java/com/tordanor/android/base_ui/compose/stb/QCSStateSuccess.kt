/*
 * QCS success state pairing the channel number with a channel item; its text form prints both, as
 * Success(channelNumber=..., item=...).
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto

data class QCSStateSuccess(
    override val channelNumber: String,
    val item: CategoryChannelDto,
) : QCSState() {
    override fun toString(): String = "Success(channelNumber=$channelNumber, item=$item)"
}
