/*
 * Pairs a MAC address string with a label telling where it came from.
 */
package com.tordanor.android.utils

data class MacStruct(val macAddress: String, val macAddressType: String)
