/*
 * Holds one serializable price offer: whether it rents or sells, how it is paid, its price and
 * currency as text, an availability period, and optional content links.
 */
package com.tordanor.android.base_core.domain.content_set

import kotlinx.serialization.Serializable

@Serializable
data class PriceSettings(val priceSettingsId: Int,
                    val type: PriceType,
                    val paymentMethod: PaymentMethod,
                    val price: String,
                    val currency: String,
                    val availabilityPeriodLength: Int,
                    val availabilityPeriodTimeUnit: String?,
                    val contentItemExternalId: String?,
                    val contentSet: ContentSet?)
