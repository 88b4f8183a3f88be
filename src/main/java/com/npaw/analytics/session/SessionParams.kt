/*
 * Supplies session-level parameters, each marked by a @Param annotation with a key and a priority.
 * The values are device details built from the analytics options, the default locale, and the
 * application name taken from the context.
 */
package com.npaw.analytics.session

import android.content.Context
import com.npaw.core.data.DeviceInfo
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.Utils
import com.npaw.shared.core.params.Param
import java.util.Locale

internal class SessionParams(
    private val analyticsOptions: AnalyticsOptions,
    private val context: Context,
) {

    @Param(key = "deviceInfo", priority = 9)
    fun getDeviceInfoString(): String {
        return DeviceInfo.Builder()
            .setDeviceBrand(analyticsOptions.deviceBrand)
            .setDeviceModel(analyticsOptions.deviceModel)
            .setDeviceType(analyticsOptions.deviceType, context)
            .setDeviceCode(analyticsOptions.deviceCode)
            .setDeviceOsName(analyticsOptions.deviceOsName)
            .setDeviceOsVersion(analyticsOptions.deviceOsVersion).build()
            .mapToJSONString()
    }

    @Param(key = "language", priority = 9)
    fun getLanguage(): String {
        // Turns locale text like en_US into en-US; a language-only locale such as en stays as it
        // is.
        return Locale.getDefault().toString().replace('_', '-')
    }

    @Param(key = "navContext", priority = 10)
    fun getNavContext(): String {
        return Utils.getApplicationName(context)
    }
}
