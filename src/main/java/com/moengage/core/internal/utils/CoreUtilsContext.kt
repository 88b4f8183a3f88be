package com.moengage.core.internal.utils

import android.content.Context
import android.os.Build
import java.util.Objects

/**
 * The application context would drop the caller's device id (API 34+) and attribution tag (API
 * 30+), so both are carried over. The attribution step wraps the device context, keeping both.
 */
fun getApplicationContext(context: Context): Context {
    var applicationContext = context.applicationContext
    val sdkInt = Build.VERSION.SDK_INT
    if (sdkInt >= 34) {
        val deviceId = context.deviceId
        if (deviceId != applicationContext.deviceId) {
            applicationContext = applicationContext.createDeviceContext(deviceId)
        }
    }
    if (sdkInt >= 30) {
        val attributionTag = context.attributionTag
        if (!Objects.equals(attributionTag, applicationContext.attributionTag)) {
            return applicationContext.createAttributionContext(attributionTag)
        }
    }
    return applicationContext
}
