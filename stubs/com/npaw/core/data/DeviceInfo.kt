// Stand-in for the NPAW SDK's DeviceInfo (the SDK is served by no registry): the device fields of a session, sent
// as one JSON object; a device type left unset is read from the device (TV, tablet or phone).
package com.npaw.core.data

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import org.json.JSONObject

class DeviceInfo private constructor(private val fields: Map<String, String>) {

    fun mapToJSONString(): String = JSONObject(fields).toString()

    class Builder {
        private val fields = LinkedHashMap<String, String>()

        private fun set(key: String, value: String?) = apply { if (!value.isNullOrEmpty()) fields[key] = value }

        fun setDeviceBrand(brand: String?) = set("brand", brand)

        fun setDeviceModel(model: String?) = set("model", model)

        fun setDeviceType(type: String?, context: Context) = set("deviceType", type ?: typeOf(context))

        fun setDeviceCode(code: String?) = set("deviceCode", code)

        fun setDeviceOsName(osName: String?) = set("osName", osName)

        fun setDeviceOsVersion(osVersion: String?) = set("osVersion", osVersion)

        fun build() = DeviceInfo(LinkedHashMap(fields))

        private fun typeOf(context: Context): String {
            val uiMode = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            return when {
                uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> "TV"
                (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                    Configuration.SCREENLAYOUT_SIZE_LARGE -> "Tablet"
                else -> "Smartphone"
            }
        }
    }
}
