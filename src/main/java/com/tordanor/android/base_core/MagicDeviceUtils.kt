package com.tordanor.android.base_core

/**
 * Device checks read through MagicDevicesUtilsProvider.utils. isDeviseTVBox and isTordanorSPA210
 * change startup UI and ping timeouts.
 */
interface MagicDeviceUtils {

    fun isDeviseTVBox(): Boolean

    fun getVersion(): Int

    fun isTordanorSPA210(): Boolean

    fun isTordanorDM21M_003A(): Boolean

    fun isLibraryWhiteList(): Boolean

    fun deviceIsStbNotPhone(): Boolean

    fun deviceIsPhoneNotStb(): Boolean

    fun isTordanorAmpere(): Boolean

    fun isDeviceSupportsPip(): Boolean

    fun isOverrideAudioLang(): Boolean

    fun getSharedPrefNameForPlayerOption(): String

    fun isPidInBlackList(pid: String): Boolean

    fun isAmazon(): Boolean

    fun isPixelDevice(): Boolean
}
