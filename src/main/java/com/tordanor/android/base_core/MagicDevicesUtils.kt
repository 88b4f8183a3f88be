/*
 * Identifies the running device and host app by comparing Build fields and application-id strings
 * with fixed values, so callers can switch device- or app-specific behaviour. Every check is an
 * exact, case-sensitive string comparison, worked out again on each access with nothing cached.
 * Device checks combine manufacturer, brand and model, and some also use board, device, product or
 * hardware; a branch passes only when all of its fields match.
 */
package com.tordanor.android.base_core

import android.os.Build

object MagicDevicesUtils {
    const val version: Int = 3
    private val isAmlogic: Boolean
        get() = Build.HARDWARE == "amlogic"

    /**
     * True exactly when isAmazon is true.
     */
    val isCustomKeyboard: Boolean
        get() = isAmazon

    /**
     * Only this one application id is on the list; any other id, including a debug suffix, gives
     * false.
     */
    fun isLibraryWhiteList(applicationId: String): Boolean {
        return "com.htvpinoy.android" == applicationId
    }

    /**
     * True for exactly these two application ids.
     */
    fun isOverrideAudioLang(appId: String): Boolean {
        return appId == "com.hongkongcablelauncher.android" || appId == "com.hongkongcable.android"
    }

    val isAmazon: Boolean
        get() {
            return (Build.MANUFACTURER == "Amazon" || Build.BRAND == "Amazon")
        }

    /**
     * Picks the shared-preferences file name: the one listed app gets the V2 name and every other
     * id gets the plain name.
     */
    fun getSharedPrefNameForPlayerOption(appId: String): String {
        return when (appId) {
            "com.artmotionlauncher.android" -> {
                "Player_Option_V2"
            }

            else -> {
                "Player_Option"
            }
        }
    }

    val isDeviceSupportsPip: Boolean
        get() {
            // Returns false only for a Google-made device whose model contains Pixel; for example
            // a Google Pixel gives false, while a Google device without Pixel in its model, or any
            // other maker, gives true.
            if (!isPixelDevice || Build.MANUFACTURER != "Google") return true
            return false
        }

    val isPixelDevice: Boolean
        get() {
            // Both checks are case-sensitive, so a model spelled in lower case does not count as a
            // Pixel.
            return Build.MANUFACTURER == "Google" && Build.MODEL.contains("Pixel")
        }

    fun deviceIsPhoneNotStb(): Boolean {
        // Samsung needs manufacturer and brand both spelled in lower case plus one of the listed
        // model strings.
        if (Build.MANUFACTURER == "samsung"
            && Build.BRAND == "samsung"
            && (Build.MODEL == "SM-G973F"
                    || Build.MODEL == "SM-G973U"
                    || Build.MODEL == "SM-G973W"
                    || Build.MODEL == "SM-G973U1"
                    || Build.MODEL == "SM-G9730"
                    || Build.MODEL == "SM-G973N"
                    || Build.MODEL == "SM-G973X"
                    || Build.MODEL == "SCV41"
                    || Build.MODEL == "SM-X210NZAAXAR"
                    || Build.MODEL == "SM-G960F"
                    || Build.MODEL == "SM-G960"
                    || Build.MODEL == "SM-G960F"
                    || Build.MODEL == "SM-G960U"
                    || Build.MODEL == "SM-G960W"
                    || Build.MODEL == "SM-G9600"
                    || Build.MODEL == "SM-G960U1"
                    || Build.MODEL == "SM-G960N"
                    || Build.MODEL == "SCV38"
                    || Build.MODEL == "SM-G960X"
                    || Build.MODEL == "SM-X710"
                    || Build.MODEL == "SC-02K"
                    || Build.MODEL == "SM-X620")
        ) {
            return true
        }
        // Each remaining branch needs manufacturer, brand and model to match together; any other
        // device falls through to false.
        if (Build.MANUFACTURER == "HUAWEI"
            && Build.BRAND == "HUAWEI"
            && Build.MODEL == "BTK-W09"
        ) return true
        if (Build.MANUFACTURER == "HUAWEI"
            && Build.BRAND == "HUAWEI"
            && Build.MODEL == "TXZ-W09"
        ) return true
        if (Build.MANUFACTURER == "OPPO"
            && Build.BRAND == "OPPO"
            && Build.MODEL == "PEHM00"
        ) return true
        if (Build.MANUFACTURER == "Xiaomi"
            && Build.BRAND == "Xiaomi"
            && Build.MODEL == "23043RP34G"
        ) return true
        return false

    }

    fun deviceIsStbNotPhone(): Boolean {
        // Each branch needs all six Build fields to match at once, so a device differing in just
        // one field, such as hardware, is not recognised.
        if (Build.MANUFACTURER == "Allwinner"
            && Build.BOARD == "exdroid"
            && Build.DEVICE == "petrel-p1"
            && Build.MODEL == "Redbox Mini 6 velcom"
            && Build.BRAND == "Allwinner"
            && Build.HARDWARE == "sun50iw6p1"
        ) return true
        if (Build.MANUFACTURER == "dolphin"
            && Build.BOARD == "exdroid"
            && Build.DEVICE == "dolphin_fvd_p1"
            && Build.MODEL == "S905W"
            && Build.BRAND == "TVBOX"
            && Build.HARDWARE == "sun8iw7p1"
        ) return true
        if (Build.MANUFACTURER == "Droidlogic"
            && Build.BOARD == "stvs9"
            && Build.DEVICE == "stvs9"
            && Build.MODEL == "stvs9"
            && Build.BRAND == "Droidlogic"
            && Build.HARDWARE == "amlogic"
        ) return true
        return false

    }

    /**
     * Unlike the Samsung branch in deviceIsPhoneNotStb, either field alone is enough here.
     */
    val isDeviceSamsung: Boolean
        get() {
            return Build.MANUFACTURER == "samsung" || Build.BRAND == "samsung"
        }

    fun isTordanorDM21M_003A(): Boolean {
        // Covers three device groups; the franklin branch checks only device and model and ignores
        // the product name.
        return (Build.DEVICE == "ohm" &&
                (Build.MODEL == "DM21M-003A" || Build.MODEL == "DM21P-003B") &&
                Build.PRODUCT == "ohm") ||
                (Build.DEVICE == "oppen" &&
                        Build.MODEL == "DM21P-003C" &&
                        Build.PRODUCT == "oppen") ||
                (Build.DEVICE == "franklin" &&
                        Build.MODEL == "franklin")
    }

    fun isTordanorSPA210(): Boolean {
        // Device, model and product must all equal the same value.
        return Build.DEVICE == "p212" &&
                Build.MODEL == "p212" &&
                Build.PRODUCT == "p212"
    }

    val isTordanorAmpere: Boolean
        get() = Build.DEVICE == "ampere" &&
                Build.MODEL == "ampere" &&
                Build.PRODUCT == "ampere"
}
