/*
 * Maps network type codes to labels; other codes and null give Other.
 */
package com.tordanor.android.analytics

fun getNetworkTypeString(networkType: Int?): String {
    return when (networkType) {
        0 -> "Cellular"
        1 -> "Wi-Fi"
        3 -> "Wired Ethernet"
        else -> "Other"
    }
}
