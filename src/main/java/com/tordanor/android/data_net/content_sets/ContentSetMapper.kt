/*
 * Converts Gson-parsed network responses for price settings, content sets and purchase info into
 * domain objects, turning missing numbers into 0 and missing text into empty strings. Server
 * string codes are compared exactly against the constants at the end to pick enum values, and any
 * code that does not match falls to the other enum value. Each price setting carries an optional
 * nested content set, which is converted by the ContentSetResponse mapper.
 */
package com.tordanor.android.data_net.content_sets

import com.tordanor.android.base_core.domain.content_set.ContentSet
import com.tordanor.android.base_core.domain.content_set.PaymentMethod
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PriceType
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType

/**
 * Returns null, not an empty list, when the input is empty; otherwise it returns one PriceSettings
 * per response, in input order.
 */
fun List<PriceSettingsResponse>.transform(): List<PriceSettings>? {
    val result: MutableList<PriceSettings> = mutableListOf()
    if (this.isEmpty() == false) {
        for (response: PriceSettingsResponse in this) {
            result.add(
                PriceSettings(
                    priceSettingsId = response.priceSettingsId ?: 0,
                    type = if (response.type == priceTypeRent) PriceType.RENT else PriceType.PURCHASE,
                    paymentMethod = if (response.paymentMethod == paymentMethodPerSet) PaymentMethod.PER_SET else PaymentMethod.PER_ITEM,
                    price = response.price ?: "",
                    currency = response.currency ?: "",
                    availabilityPeriodLength = response.availabilityPeriodLength ?: 0,
                    availabilityPeriodTimeUnit = response.availabilityPeriodTimeUnit,
                    contentItemExternalId = response.contentItemExternalId,
                    contentSet = response.contentSet?.transform()
                )
            )
        }
    } else {
        return null
    }
    return result
}

fun ContentSetResponse.transform(): ContentSet {
    return ContentSet(
        id = this.id,
        externalId = this.externalId,
        name = this.name
    )
}

/**
 * Any contentPurchaseType other than exactly "BOUGHT" maps to RENTED, so "bought" in lowercase
 * also becomes RENTED; missing season and episode counts become 0.
 */
fun PurchaseInfoResponse.transform(): PurchaseInfo {
    return PurchaseInfo(
        contentPurchaseType = if (this.contentPurchaseType == purchaseTypeBought) PurchaseType.BOUGHT else PurchaseType.RENTED,
        rentedUntil = this.rentedUntil,
        purchasedSeasonsCount = this.purchasedSeasonsCount ?: 0,
        purchasedEpisodesCount = this.purchasedEpisodesCount ?: 0,
        partnerProductLink = this.partnerProductLink
    )
}

/**
 * These are the wire values, compared case-sensitively with the response strings.
 */
const val priceTypeRent = "RENT"
const val priceTypeBuy = "BUY"
const val purchaseTypeBought = "BOUGHT"
const val purchaseTypeRented = "RENTED"
const val paymentMethodPerSet = "PER_SET"
const val paymentMethodPerItem = "PER_ITEM"
