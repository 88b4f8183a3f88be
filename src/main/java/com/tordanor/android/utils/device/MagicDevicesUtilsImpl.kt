/*
 * Answers device, build and app-flavour questions for the MagicDeviceUtils interface, mostly by
 * comparing android.os.Build fields against fixed strings. Each constructor sets the four public
 * fields. The context-only one builds the per-package pid map, sets version to 3 and detects
 * Amazon hardware from Build, while the other takes every value from the caller. isDeviseTVBox is
 * the one compound check: it consults deviceIsStbNotPhone, then deviceIsPhoneNotStb, and only then
 * the telephony service and input configuration, logging what it finds.
 * getNavigationMethodConfiguration only turns the navigation setting into a log label.
 */
package com.tordanor.android.utils.device

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.qa.SPlog

/**
 * Device and build checks for this app. The ApplicationTordanor constructor fills blackMap with
 * blocked pid lists keyed by application package name.
 */
class MagicDevicesUtilsImpl : MagicDeviceUtils {
    /**
     * Held as Any; isDeviseTVBox casts it back to Context, which is what both constructors store.
     */
    @JvmField
    val context: Any

    @JvmField
    var isAmazon = false

    /**
     * A HashMap of package name to pid array when built from a Context, but a String through the
     * four-argument constructor; isPidInBlackList copes with the String case by using a safe cast.
     */
    @JvmField
    val blackMap: Any

    @JvmField
    var version = 0

    /**
     * Stores caller-supplied values unchanged; because blackMap is a String here, isPidInBlackList
     * finds no map and answers false.
     */
    constructor(version: Int, context: Context, blackMap: String, isAmazon: Boolean) {
        this.context = context
        this.isAmazon = isAmazon
        this.blackMap = blackMap
        this.version = version
    }

    constructor(context: Context) {
        this.context = context
        // The map is assigned to the field before it is filled, so the field and blk are the same
        // instance and the puts below land in the field.
        val blk = HashMap<String, Array<String>>()
        blackMap = blk
        blk["com.norago.android"] = arrayOf("455", "836", "446")

        blk["com.stblauncher.android"] = arrayOf("455", "836", "446")
        blk["com.stblauncher.android.debug"] = arrayOf("455", "836", "446")
        blk["com.vivoplay.android"] = arrayOf("455", "836", "446", "212")
        blk["com.daxtvgo.android"] = arrayOf("455", "836", "446", "255")
        blk["com.sattvgo.android"] = arrayOf("455", "836", "446", "255")
        blk["com.xplay.android"] = arrayOf("101", "298", "337", "731",
            "111", "301", "338", "836",
            "122", "304", "382", "837",
            "138", "307", "389",
            "146", "311", "179",
            "313", "411",
            "201", "314", "414",
            "205", "317", "416",
            "206", "320", "425",
            "209", "321", "430",
            "212", "322", "446",
            "213", "323", "453",
            "214", "324", "455",
            "222", "326", "462",
            "255", "327", "465",
            "265", "329", "466",
            "266", "330", "479",
            "268", "331", "492",
            "270", "332", "515",
            "277", "334", "612",
            "335", "642",
            "286", "336", "656")

        // Kept as Ints, not strings, because the filter below compares them against the Int range
        // before the values are converted to text.
        val fXplayArr = arrayOf(390, 284)

        // every three-digit channel id except the excluded ones
        val lstChannels = (100..999).filter { it !in fXplayArr }.map { it.toString() }.toTypedArray()

        // Receives 898 strings: the 900 values 100 through 999 minus 284 and 390, in ascending
        // order, for example "283" followed directly by "285".
        blk["com.playgrid.android"] = lstChannels

        version = 3
        // An exact, case-sensitive match on either field is enough.
        isAmazon = Build.BRAND == "Amazon" || Build.MANUFACTURER == "Amazon"
    }

    override fun isLibraryWhiteList(): Boolean {
        // Compares two fixed literals, so the answer is settled at compile time; with the literals
        // shown it is false.
        return "com.net11tvplayer.android" == "com.htvpinoy.android"
    }

    override fun isPixelDevice(): Boolean {
        return android.os.Build.MANUFACTURER == "Google" && android.os.Build.MODEL.contains("Pixel")
    }

    override fun isDeviceSupportsPip(): Boolean {
        // Returns false only for a Google-made device whose model contains "Pixel"; every other
        // device, including other Google models, reports PiP support.
        return if (android.os.Build.MANUFACTURER == "Google" && isPixelDevice()) {
            false
        } else true
    }

    override fun getVersion(): Int {
        return version
    }

    override fun isPidInBlackList(pid: String): Boolean {
        // The safe cast gives null when blackMap is not a HashMap, and get gives null when the key
        // is absent; either way the let is skipped and false is returned. Membership is exact
        // string equality against the array.
        val blockedItems = (blackMap as? HashMap<String, Array<String>>)?.get("com.net11tvplayer.android")
        blockedItems?.let {
            if (blockedItems.contains(pid)) return true
        }

        return false
    }

    override fun isAmazon(): Boolean {
        return isAmazon
    }

    override fun getSharedPrefNameForPlayerOption(): String {
        // Both operands are literals, so the branch is fixed; as written they differ and
        // "Player_Option" is returned.
        val newPrefs = ("com.net11tvplayer.android" == "com.artmotionlauncher.android")

        return if (newPrefs) {
            "Player_Option_V2"
        } else {
            "Player_Option"
        }
    }

    /**
     * Decides in order: a listed set-top box fingerprint gives true, a listed phone model gives
     * false, and otherwise the device counts as a TV box only when its navigation is D-pad and it
     * reports no CDMA, GSM or SIP phone type. For example, a box with PHONE_TYPE_NONE and
     * NAVIGATION_DPAD returns true, while a D-pad device reporting PHONE_TYPE_GSM returns false.
     */
    override fun isDeviseTVBox(): Boolean {
        val appContext = (context as Context)
        val stbNotPhone = deviceIsStbNotPhone()

        var stbView = stbNotPhone

        if (!stbNotPhone) {
            if (!deviceIsPhoneNotStb()) {
                // May be null; the log then reads tm==null and noPhoneStruct stays false, leaving
                // the D-pad test to decide alone.
                val tm = appContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

                SPlog.d("StartActivity", " tm.getPhoneType() = " + if (tm != null) when (tm.phoneType) {
                    TelephonyManager.PHONE_TYPE_CDMA -> "PHONE_TYPE_CDMA"
                    TelephonyManager.PHONE_TYPE_GSM -> "PHONE_TYPE_GSM"
                    TelephonyManager.PHONE_TYPE_NONE -> "PHONE_TYPE_NONE"
                    TelephonyManager.PHONE_TYPE_SIP -> "PHONE_TYPE_SIP"
                    else -> "UNKNOWN"
                } else " tm==null")

                // True when a CDMA, GSM or SIP phone type is reported; PHONE_TYPE_NONE and any
                // other type leave it false.
                val noPhoneStruct = tm != null && (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA || tm.phoneType == TelephonyManager.PHONE_TYPE_GSM || tm.phoneType == TelephonyManager.PHONE_TYPE_SIP)
                val configuration = appContext.resources.configuration
                SPlog.d("UtilsCore", " configuration.navigation = " + getNavigationMethodConfiguration(appContext))

                stbView = configuration.navigation == Configuration.NAVIGATION_DPAD && !noPhoneStruct
            } else {
                stbView = false
            }
        }

        return stbView
    }

    /**
     * Each block requires all six Build fields to equal one fixed fingerprint exactly; matching
     * any one of the three sets stb to true, and no later block resets it.
     */
    override fun deviceIsStbNotPhone(): Boolean {
        var stb = false

        if (Build.MANUFACTURER == "Allwinner"
            && Build.BOARD == "exdroid" && Build.DEVICE == "petrel-p1" && Build.MODEL == "Redbox Mini 6 velcom"
            && Build.BRAND == "Allwinner" && Build.HARDWARE == "sun50iw6p1"
        ) {
            stb = true
        }

        if (Build.MANUFACTURER == "dolphin"
            && Build.BOARD == "exdroid" && Build.DEVICE == "dolphin_fvd_p1" && Build.MODEL == "S905W"
            && Build.BRAND == "TVBOX" && Build.HARDWARE == "sun8iw7p1"
        ) {
            stb = true
        }

        if (Build.MANUFACTURER == "Droidlogic"
            && Build.BOARD == "stvs9" && Build.DEVICE == "stvs9" && Build.MODEL == "stvs9"
            && Build.BRAND == "Droidlogic" && Build.HARDWARE == "amlogic"
        ) {
            stb = true
        }

        return stb
    }

    override fun deviceIsPhoneNotStb(): Boolean {
        var phone = false

        // Manufacturer and brand must both match in the exact case shown (lowercase for samsung,
        // uppercase for HUAWEI and OPPO); within a vendor any listed MODEL sets phone to true, and
        // no later check clears it.
        if (android.os.Build.MANUFACTURER == "samsung" && android.os.Build.BRAND == "samsung") {
            if (android.os.Build.MODEL == "SM-G973F"
                || android.os.Build.MODEL == "SM-G973U"
                || android.os.Build.MODEL == "SM-G973W"
                || android.os.Build.MODEL == "SM-G973U1"
                || android.os.Build.MODEL == "SM-G9730"
                || android.os.Build.MODEL == "SM-G973N"
                || android.os.Build.MODEL == "SM-G973X"
                || android.os.Build.MODEL == "SCV41"
                || android.os.Build.MODEL == "SM-X210NZAAXAR"
            ) {
                phone = true
            }

            if (android.os.Build.MODEL == "SM-G960F"
                || android.os.Build.MODEL == "SM-G960"
                || android.os.Build.MODEL == "SM-G960F"
                || android.os.Build.MODEL == "SM-G960U"
                || android.os.Build.MODEL == "SM-G960W"
                || android.os.Build.MODEL == "SM-G9600"
                || android.os.Build.MODEL == "SM-G960U1"
                || android.os.Build.MODEL == "SM-G960N"
                || android.os.Build.MODEL == "SCV38"
                || android.os.Build.MODEL == "SM-G960X"
            ) {
                phone = true
            }

            if (android.os.Build.MODEL == "SM-X710") {
                phone = true
            }

            if (android.os.Build.MODEL == "SC-02K") {
                phone = true
            }

            if (android.os.Build.MODEL == "SM-X620") {
                phone = true
            }
        }

        if (android.os.Build.MANUFACTURER == "Xiaomi" && android.os.Build.BRAND == "Xiaomi") {
            if (android.os.Build.MODEL == "23043RP34G") {
                phone = true
            }
        }

        if (android.os.Build.MANUFACTURER == "HUAWEI" && android.os.Build.BRAND == "HUAWEI") {
            if (android.os.Build.MODEL == "BTK-W09") {
                phone = true
            }
            if (android.os.Build.MODEL == "TXZ-W09") {
                phone = true
            }
        }

        if (android.os.Build.MANUFACTURER == "OPPO" && android.os.Build.BRAND == "OPPO") {
            if (android.os.Build.MODEL == "PEHM00") {
                phone = true
            }
        }

        return phone
    }

    override fun isOverrideAudioLang(): Boolean {
        // Compares a fixed literal with two others, so the result is settled at compile time; as
        // written both comparisons are false.
        return "com.net11tvplayer.android" == "com.hongkongcablelauncher.android" || "com.net11tvplayer.android" == "com.hongkongcable.android"
    }

    override fun isTordanorAmpere(): Boolean {
        var ampere = false
        // DEVICE, MODEL and PRODUCT must all equal "ampere".
        if (android.os.Build.DEVICE == "ampere" && android.os.Build.MODEL == "ampere" && android.os.Build.PRODUCT == "ampere") {
            ampere = true
        }
        return ampere
    }

    override fun isTordanorDM21M_003A(): Boolean {
        var middleAmpere = false

        val dm21m003a = android.os.Build.DEVICE == "ohm"
                && (android.os.Build.MODEL == "DM21M-003A" || android.os.Build.MODEL == "DM21P-003B") &&
                android.os.Build.PRODUCT == "ohm"

        val dm21p003c = android.os.Build.DEVICE == "oppen"
                && android.os.Build.MODEL == "DM21P-003C" &&
                android.os.Build.PRODUCT == "oppen"

        // Unlike the two checks above, this one does not look at Build.PRODUCT.
        val ampere = android.os.Build.DEVICE == "franklin"
                && android.os.Build.MODEL == "franklin"

        // Any one of the three variants is enough.
        if (dm21m003a || dm21p003c || ampere) {
            middleAmpere = true
        }

        return middleAmpere
    }


    override fun isTordanorSPA210(): Boolean {
        var spa210 = false
        // DEVICE, MODEL and PRODUCT must all equal "p212".
        if (android.os.Build.DEVICE == "p212" && android.os.Build.MODEL == "p212" && android.os.Build.PRODUCT == "p212") {
            spa210 = true
        }
        return spa210
    }
}

/**
 * Maps the current Configuration.navigation value to its constant name for logging; values outside
 * the five known constants get a fallback label instead of an exception.
 */
internal fun getNavigationMethodConfiguration(context: Context): String {
    val cnf: Configuration = context.resources.configuration
    val configurationNavigationValue =
        when (cnf.navigation) {
            Configuration.NAVIGATION_NONAV -> "Configuration.NAVIGATION_NONAV"
            Configuration.NAVIGATION_DPAD -> "Configuration.NAVIGATION_DPAD"
            Configuration.NAVIGATION_TRACKBALL -> "Configuration.NAVIGATION_TRACKBALL"
            Configuration.NAVIGATION_WHEEL -> "Configuration.NAVIGATION_WHEEL"
            Configuration.NAVIGATION_UNDEFINED -> "Configuration.NAVIGATION_UNDEFINED"
            else -> " configuration.navigation not defined"
        }
    return configurationNavigationValue
}
