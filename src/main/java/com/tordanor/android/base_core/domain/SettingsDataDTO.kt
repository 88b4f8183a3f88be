/*
 * Holds device, network, account, subscriber and profile settings as one value, built in any
 * subset.
 */
package com.tordanor.android.base_core.domain

/**
 * Each string and defaultProfile defaults to null and each flag to false, so named arguments may
 * be omitted; only profilePinSettingsEnabled is a var and can change after construction.
 */
data class SettingsDataDTO(
        val profileId: String? = null,
        val serial: String? = null,
        val mac: String? = null,
        val deviceId: String? = null,
        val deviceModel: String? = null,
        val externalIp: String? = null,
        val isp: String? = null,
        val timezone: String? = null,
        val tordanorNoraVersion: String? = null,
        val expirationTime: String? = null,
        val accountId: String? = null,
        val packageName: String? = null,
        val devices: String? = null,
        val location: String? = null,
        val version: String? = null,
        val subscriberName: String? = null,
        val deviceFirmware: String? = null,
        val defaultProfile: Profile? = null,
        val subscriberID: String? = null,
        val lastName: String? = null,
        var profilePinSettingsEnabled: Boolean = false,
        val passwordPattern: String? = null,
        val isStrongPasswordEnabled: Boolean = false
)
