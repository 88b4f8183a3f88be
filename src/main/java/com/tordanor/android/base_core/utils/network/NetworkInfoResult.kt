/*
 * Snapshot of the current network: local IP addresses, DNS servers, gateway, VPN state, address
 * assignment, connect mode and Wi-Fi details, with most fields kept as plain strings.
 */
package com.tordanor.android.base_core.utils.network

data class NetworkInfoResult(
    val localIpAddresses: List<String>,
    val dnsServers: List<String>,
    val gateway: String,
    val isVpnActive: Boolean,
    val addressAssignmentMethod: String,
    val connectMode: String,
    val wifiEncryptMode: String,
    val wifiSignal: String,
    val wifiSsid: String,
)
