/*
 * Carries a device's MAC address and serial number, both fixed, with three type labels that stay
 * reassignable.
 */
package com.tordanor.android.base_core.domain.login.entity

data class LoginGetFromSystemDTO(
    val macAddress: String,
    val serialNumber: String,
    var macAddressType: String,
    var serialNumberType: String,
    var versionSerialNumberType: String,
)
