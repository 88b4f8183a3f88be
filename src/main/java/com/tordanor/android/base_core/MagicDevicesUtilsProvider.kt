package com.tordanor.android.base_core

object MagicDevicesUtilsProvider {
    private var utils: MagicDeviceUtils? = null
    fun getUtils(): MagicDeviceUtils {
        return utils ?: throw UninitializedPropertyAccessException("utils")
    }

    fun initialize(formatter: MagicDeviceUtils) {
        // Only the first formatter is kept; later initialize calls are ignored.
        if (utils != null) return
        utils = formatter
    }
}
