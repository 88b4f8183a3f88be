/*
 * Holds account, subscriber, session and device values in one record, where every field is
 * nullable and defaults to null, so callers can fill in any subset by named arguments.
 */
package com.tordanor.android.base_core.domain.login.entity

/**
 * As a data class, equals, hashCode and copy cover all constructor properties; logoUrl is the only
 * var, so it alone can change after construction.
 */
data class AccountData(
        val timezone: String? = null,
        val deviceISP: String? = null,
        val deviceIdentifier: String? = null,
        val apiVersion: String? = null,
        val deviceFirmware: String? = null,
        val packageName: String? = null,
        val deviceExternalIP: String? = null,
        val devices: String? = null,
        val sessionId: String? = null,
        val accountNumber: String? = null,
        val version: String? = null,
        val expirationTime: String? = null,
        val profileId: String? = null,
        val providerId: String? = null,
        val packageId: String? = null,
        val subscriberName: String? = null,
        val deviceModel: String? = null,
        val location: String? = null,
        val screenSaverTime: Long? = null,
        val subscriberPin: String? = null,
        val subscriberId: String? = null,
        var logoUrl: String? = null,
        val lastName: String? = null,
        val startChannelId: Int? = null,
        val currentSubscriptionActive: Boolean? = null,
        val screensaverEnabled: Boolean? = null
)
