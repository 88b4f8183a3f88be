/*
 * Holds device identifiers plus optional credentials and tokens for a login call; only macAddress,
 * serialNumber and model are non-null.
 */
package com.tordanor.android.data_net.login.entity

data class LoginRequestData(
    var macAddress: String,
    var serialNumber: String,
    var providerId: String?,
    var userName: String?,
    var password: String?,
    var linkCode: String?,
    var model: String,
    var authCode: String?,
    val securityCode: String?,
    val identityProviderToken: String?,
    val foreignPlatformAccessToken: String?
)
