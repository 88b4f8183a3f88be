/*
 * Builds the web links for account settings and the cart, and turns a rent end time into a
 * remaining-time label. Both link builders append query text straight onto url, so url must
 * already end where a parameter can begin. formLinkToCart reads account data and the platform from
 * AppConfigProvider.config at call time. formRentTimeString parses the end time through
 * DateFormatUtilsProvider and picks a unit by comparing the remaining milliseconds with the
 * constants below.
 */
package com.tordanor.android.base_ui.payments

import android.content.Context
import java.net.URLEncoder

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator

// A month is counted as 30 days and a year as 12 such months.
private const val HOUR_IN_MILLIS = 3_600_000L
private const val DAY_IN_MILLIS = 86_400_000L
private const val MONTH_IN_MILLIS = 2_592_000_000L
/**
 * Twelve 30-day months make 360 days, so the year unit is shorter than a calendar year.
 */
private const val YEAR_IN_MILLIS = 31_104_000_000L

fun formLinkToAccountSettins(url: String, token: String?): String {
    // The token is appended with no separator or encoding; a null or empty token returns url
    // unchanged.
    return if (token.isNullOrEmpty()) url else url + token
}

fun formLinkToCart(
    url: String,
    token: String? = null,
    itemId: String = "",
    priceType: String = "",
    isChannel: Boolean = false,
    method: PaymentMethod? = null,
): String {
    val data: SettingsDataDTO = AppConfigProvider.config.authData
    val platform = if (AppConfigProvider.config.isTvBox) "STB" else "Android"
    // Only a null token leads to resubscribe mode, so an empty token still builds a content-set
    // link.
    val payload = if (token == null) {
        "${url}mode=resubscribe&accountNumber=${URLEncoder.encode(data.accountId.toString(), "UTF-8")}" +
            "&lastName=${URLEncoder.encode(data.lastName.toString(), "UTF-8")}&platform=$platform"
    } else {
        // Channels always use productId, whatever the payment method; token, itemId and priceType
        // are appended without encoding.
        if (isChannel) {
            StringBuilder().apply {
                append(url)
                append("token=")
                append(token)
                append("&mode=content-sets")
                append("&productId=")
                append(itemId)
                append("&priceType=")
                append(priceType)
            }.toString()
        } else {
            StringBuilder().apply {
                append(url)
                append("token=")
                append(token)
                append("&mode=content-sets")
                append(
                    when (method) {
                        PaymentMethod.PER_ITEM -> {
                            "&itemId="
                        }

                        else -> {
                            "&addOnId="
                        }
                    }
                )
                append(itemId)
                append("&priceType=")
                append(priceType)
            }.toString()
        }
    }
    // All three branches end with the same client parameter.
    return payload + "&client=wbs"
}

fun formRentTimeString(context: Context, rentedUntil: String): String? {
    val currentTime = System.currentTimeMillis()
    val rentUntilTime = DateFormatUtilsProvider.utils.parseFromStringToZDataFormat(rentedUntil, true)
    val amountTime = rentUntilTime - currentTime
    return when {
        // Only a rent that has already ended gives null; a remaining time of exactly zero falls
        // through to the minutes label.
        amountTime < 0 -> {
            null
        }

        // The ranges below include both ends, so the first matching branch wins at each boundary.
        // For example, exactly YEAR_IN_MILLIS gives a month label, exactly MONTH_IN_MILLIS a month
        // label, and exactly DAY_IN_MILLIS a day label. With 45 days left (3,888,000,000 ms) the
        // month branch is chosen.
        amountTime > YEAR_IN_MILLIS -> {
            DateFormatUtilsProvider.utils.getYearsAmountFromMillis(amountTime) { localizator(it) }
        }

        amountTime in MONTH_IN_MILLIS..YEAR_IN_MILLIS -> {
            DateFormatUtilsProvider.utils.getMonthAmountFromMillis(amountTime) { localizator(it) }
        }

        amountTime in DAY_IN_MILLIS..MONTH_IN_MILLIS -> {
            DateFormatUtilsProvider.utils.getDaysAmountFromMillis(amountTime) { localizator(it) }
        }

        amountTime in HOUR_IN_MILLIS..DAY_IN_MILLIS -> {
            DateFormatUtilsProvider.utils.getHoursAmountFromMillis(amountTime) { localizator(it) }
        }

        amountTime < HOUR_IN_MILLIS -> {
            DateFormatUtilsProvider.utils.getMinutesAmountFromMillis(amountTime) { localizator(it) }
        }

        else -> {
            DateFormatUtilsProvider.utils.getHoursMinuteFromMillis(
                amountTime,
                localizator(R.string.hour_marker),
                localizator(R.string.minute_marker)
            )
        }
    }
}
