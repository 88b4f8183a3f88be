/*
 * Builds an HTTP User-Agent string. It starts with the JVM's "http.agent" property and the given
 * OkHttp version, then adds device build fields, the Android API level and codename, and the app
 * name and version taken from the provider.
 */
package com.tordanor.android.base_core.utils

import android.os.Build
import com.tordanor.android.base_core.domain.SystemProvider

fun formUserAgent(provider: SystemProvider?, okHttpVersion: String): String {
    val deviceName: String = Build.DEVICE
    val model: String = Build.MODEL
    val manufacturer: String = Build.MANUFACTURER
    val product: String = Build.BOARD
    val brand: String = Build.BRAND

    // The product slot holds Build.BOARD, not Build.PRODUCT.
    val frontPart = "$deviceName/$model($manufacturer,$product,$brand)"

    val userAgent: String

    val apiLevel: Int = Build.VERSION.SDK_INT
    val codeName: String = Build.VERSION.CODENAME
    val androidVersion = "Android/$apiLevel($codeName)"

    // If the provider is null, both values render as the text "null".
    val appName = "NoraGO/${provider?.notionAppName}(${provider?.appVersionName})"
    // If this property is unset, the returned null is written into the string as "null".
    val oldUserAgent = System.getProperty("http.agent")

    userAgent = "$oldUserAgent $okHttpVersion $frontPart $androidVersion $appName"
    return userAgent
}
