package com.tordanor.stpanalytix.utils

import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import java.util.UUID

/**
 * A new id for each call: the device's ANDROID_ID and the current time, hashed into a UUID.
 */
internal fun ContentResolver.getSessionId(): String {
    val androidId = Settings.Secure.getString(this, Settings.Secure.ANDROID_ID) ?: ""
    return UUID.nameUUIDFromBytes("$androidId${System.nanoTime()}".toByteArray()).toString()
}

@JvmName("sessionIdOf")
internal fun getSessionId(contentResolver: ContentResolver): String = contentResolver.getSessionId()

/**
 * The serial number sent for a device id: its letters and digits, upper case.
 */
internal fun String.getSerialNumber(): String = filter { it.isLetterOrDigit() }.uppercase()

/**
 * "wifi", "ethernet", "cellular" or "none", from the active network's transport.
 */
internal fun getNetworkType(context: Context): String {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } ?: return "none"
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
        else -> "other"
    }
}
