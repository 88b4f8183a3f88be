package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.movie_night.Addon
import com.tordanor.android.base_core.domain.movie_night.Price
import com.tordanor.android.base_core.domain.movie_night.StreamingType
import com.tordanor.android.base_ui.compose.common.AppLocalizator

/**
 * The access line under a streaming service: how the title is had there (subscription, add-on by
 * name, buy or rent with the formatted price, free); an unknown type gives an empty line.
 */
fun getAddonTypeString(
    addonType: StreamingType,
    localizator: AppLocalizator,
    price: Price?,
    addonName: Addon?,
): String = when (addonType) {
    StreamingType.SUBSCRIPTION -> localizator.translateStringRes(R.string.streaming_type_subscription)
    StreamingType.ADDON -> localizator.translateStringRes(R.string.streaming_type_addon, addonName?.name ?: "").trim()
    StreamingType.BUY -> localizator.translateStringRes(R.string.streaming_type_buy, price?.formatted ?: "").trim()
    StreamingType.RENT -> localizator.translateStringRes(R.string.streaming_type_rent, price?.formatted ?: "").trim()
    StreamingType.FREE -> localizator.translateStringRes(R.string.streaming_type_free)
    StreamingType.UNKNOWN -> ""
}
