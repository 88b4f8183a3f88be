/*
 * Closed set of connection kinds, each a singleton whose value repeats its own name.
 */
package com.tordanor.android.base_core.domain

sealed class ConnectionType(val value: String) {
    data object WIFI : ConnectionType("WIFI")
    data object ETHERNET : ConnectionType("ETHERNET")
    data object CELLULAR : ConnectionType("CELLULAR")
}
