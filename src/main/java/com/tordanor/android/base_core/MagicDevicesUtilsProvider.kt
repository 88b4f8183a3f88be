/*
 * Holds one MagicDeviceUtils that initialize sets; later initialize calls are ignored, and reading
 * utils before initialize throws UninitializedPropertyAccessException.
 */
package com.tordanor.android.base_core

object MagicDevicesUtilsProvider {
    private var instance: MagicDeviceUtils? = null
    val utils: MagicDeviceUtils
        @JvmName("utils") get() = getUtils()
    fun getUtils(): MagicDeviceUtils {
        return instance ?: throw UninitializedPropertyAccessException("utils")
    }

    fun initialize(formatter: MagicDeviceUtils) {
        if (instance != null) return
        instance = formatter
    }
}
