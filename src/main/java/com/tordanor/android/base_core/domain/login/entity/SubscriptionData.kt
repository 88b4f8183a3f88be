/*
 * Immutable value describing one subscription plan. Only id is required; auto-pay, auto-pay
 * permission and unlimited period default to true, while the device count and total price default
 * to zero and the remaining optional fields default to null.
 */
package com.tordanor.android.base_core.domain.login.entity

data class SubscriptionData(
    val id: Int,
    val name: String? = null,
    val description: String? = null,
    val platforms: Set<String> = setOf(),
    val subscriptionLengthDays: Int? = null,
    val autoPayAllowed: Boolean = true,
    val autoPay: Boolean = true,
    val periodUnlimited: Boolean = true,
    val currency: String? = null,
    val devicesCount: Int = 0,
    val totalPrice: Int = 0,
    val activeUntil: String? = null,
    val disableCastOption: Boolean = false,
    val allowCellularOnly: Boolean = false,
    val allowDolbyAtmos: Boolean = false,
    val maxQuality: String? = null,
)
