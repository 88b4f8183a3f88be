/*
 * Fills URL templates with device, app and session values by swapping bracketed tokens for
 * URL-encoded values. checkParamsForReplace handles three app tokens, and replaceParamsForSSAI
 * handles the full STPLX token set. Both run the URL through replaceParam once per token, and each
 * step takes the previous result. Player width and height are held as state shared across the
 * object, so setPlayerSize must run before replaceParamsForSSAI or those two tokens receive the
 * text null. Device and OS codes come from system features, the manufacturer and the system
 * provider in AppConfigProvider.
 */
package com.tordanor.android.base_core.domain.tv_core

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.tordanor.android.base_core.MagicDevicesUtils
import com.tordanor.android.base_core.domain.AppConfigProvider

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.UUID

object UrlUtils {

    /**
     * Player size in dp, shared by every caller of this object. It stays null until setPlayerSize
     * runs, and the last call wins.
     */
    private var playerWidthInDp: Int? = null
    private var playerHeightInDp: Int? = null

    fun setPlayerSize(widthInDp: Int, heightInDp: Int) {
        playerWidthInDp = widthInDp
        playerHeightInDp = heightInDp
    }

    /**
     * Replaces the app name, store link and package name tokens. A null or blank URL is returned
     * unchanged before any context lookups happen.
     */
    fun checkParamsForReplace(context: Context, url: String?): String? {
        if (url.isNullOrBlank()) return url

        val appContext = context.applicationContext

        val appPackageName = appContext.packageName

        // The store link is picked by MagicDevicesUtils.isAmazon, and the package name is appended
        // as the p= or id= query value.
        val appStoreUrl = if (MagicDevicesUtils.isAmazon) {
            val url = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=$appPackageName")
            url.toString()
        } else {
            val url = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            url.toString()
        }

        // Each replacement takes the output of the one before, so all three tokens end up in the
        // returned string.
        val previewUrl = replaceParam(
                url = url,
                oldValue = "[AV_APPNAME]",
                newValue = context.applicationInfo.loadLabel(context.packageManager).toString()
        )

        val previewUrl2 = replaceParam(
                url = previewUrl,
                oldValue = "[AV_APPSTOREURL]",
                newValue = appStoreUrl
        )

        return replaceParam(
                url = previewUrl2,
                oldValue = "[AV_APPPKGNAME]",
                newValue = appPackageName
        )
    }

    /**
     * Fills every STPLX token. Each call generates a new UUID and reads the current date and time,
     * so two calls on the same template give different URLs.
     */
    fun replaceParamsForSSAI(context: Context, url: String?): String? {
        if (url.isNullOrBlank()) return url

        val appConfiguration = AppConfigProvider.config
        val appContext = context.applicationContext
        val appPackageName = appContext.packageName

        val appStoreUrl = if (MagicDevicesUtils.isAmazon) {
            Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=$appPackageName").toString()
        } else {
            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName").toString()
        }

        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()

        val deviceTypeOs = getOSType(context)
        val androidId = getAndroidId(context)
        val deviceType = getDeviceType()
        val appVersion = getAppVersion()
        val adType = getAdType()
        val currentDate = getCurrentDate()
        val currentTime = getCurrentTime()

        val uuid = generateUUIDv4()


        // Ad id and limited-tracking flag both come from the shared app configuration.
        val advId = appConfiguration.GAID
        val isLimitedTrack = appConfiguration.limitAdTrackingEnabled

        // The two flags are always opposite: limited tracking gives DO_NOT_TRACK 1 and
        // TRACK_ALLOWED 0, otherwise 0 and 1.
        val isLimitedTrackValue = if (isLimitedTrack) "1" else "0"
        val isAdsEnabled = if (isLimitedTrack) "0" else "1"

        var updatedUrl = replaceParam(
                url = url,
                oldValue = "[STPLX_DEVICE_TYPE]",
                newValue = deviceType
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_DEVICE_ID]",
                newValue = androidId
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_OS]",
                newValue = deviceTypeOs
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_DEVICE_MODEL]",
                newValue = Build.MODEL
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_DEVICE_MANUFACTURER]",
                newValue = Build.MANUFACTURER
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_APP_NAME]",
                newValue = appName
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_BUNDLE_ID]",
                newValue = appPackageName
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_APP_STORE_URL]",
                newValue = appStoreUrl
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_APP_VERSION]",
                newValue = appVersion
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_AD_ID]",
                newValue = advId
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_AD_TYPE]",
                newValue = adType
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_DO_NOT_TRACK]",
                newValue = isLimitedTrackValue
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_TRACK_ALLOWED]",
                newValue = isAdsEnabled
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_SYSTEM_DATE]",
                newValue = currentDate
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_SYSTEM_TIME]",
                newValue = currentTime
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_SESSION_CONTENT_UUID]",
                newValue = uuid
        )

        // On a nullable Int, toString yields the text null when setPlayerSize has not been called,
        // and that text is what gets inserted.
        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_PLAYER_H]",
                newValue = playerHeightInDp.toString()
        )

        updatedUrl = replaceParam(
                url = updatedUrl,
                oldValue = "[STPLX_PLAYER_W]",
                newValue = playerWidthInDp.toString()
        )

        return updatedUrl
    }

    /**
     * Swaps one token for the URL-encoded new value and returns the URL unchanged if neither form
     * of the token is present.
     */
    private fun replaceParam(url: String, oldValue: String, newValue: String): String {
        var result = url
        val oldValueEncode: String = URLEncoder.encode(oldValue, "UTF-8")
        val newValueEncode: String = URLEncoder.encode(newValue, "UTF-8")


        // The encoded token is tried first, because a template that was itself URL-encoded holds
        // %5B and %5D instead of brackets, e.g. [STPLX_OS] appears as %5BSTPLX_OS%5D. The value is
        // encoded in both branches, so My App is inserted as My+App. Only one form of the token is
        // replaced per call.
        if (result.contains(oldValueEncode, true)) {
            result = result.replace(oldValueEncode, newValueEncode)
        } else if (result.contains(oldValue, true)) {
            result = result.replace(oldValue, newValueEncode)
        }

        return result
    }

    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Checks run in order, so a device with the leanback or television feature gets 7 even when
     * its manufacturer is Amazon. An Amazon device without those features gets 13, and any other
     * device gets 5.
     */
    private fun getOSType(context: Context): String {
        return when {
            isAndroidTv(context) -> {
                "7"
            }
            isFireOs() -> {
                "13"
            }
            isAndroid(context) -> {
                "5"
            }
            else -> {
                "0"
            }
        }
    }

    private fun getCurrentDate(): String {
        val format = "yyyy-MM-dd"

        // Uses java.time from API 26 on and SimpleDateFormat with the default locale below it.
        // Both format the device's local date as four-digit year, two-digit month and day, joined
        // by dashes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dtf = DateTimeFormatter.ofPattern(format)
            val now = LocalDate.now()
            now.format(dtf)
        } else {
            val now = Date()
            SimpleDateFormat(format, Locale.getDefault()).format(now)
        }
    }

    private fun getCurrentTime(): String {
        val format = "HH:mm:ss"
        // Same API split as getCurrentDate. HH gives a 24-hour clock, e.g. 14:05:09.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val dtf = DateTimeFormatter.ofPattern(format)
            val now = LocalTime.now()
            now.format(dtf)
        } else {

            val now = Date()
            SimpleDateFormat(format, Locale.getDefault()).format(now)
        }
    }

    fun generateUUIDv4(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * True only when neither the TV check nor the Fire OS check holds.
     */
    private fun isAndroid(context: Context): Boolean {
        return !(isAndroidTv(context) || isFireOs())
    }

    /**
     * Either the leanback or the television feature is enough to count as TV.
     */
    private fun isAndroidTv(context: Context): Boolean {
        return with(context) {
            packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                    || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
        }
    }

    private fun isFireOs(): Boolean {
        // Compares the manufacturer with Amazon, ignoring case.
        return Build.MANUFACTURER.equals(other = "Amazon", ignoreCase = true)
    }

    private fun getAppVersion(): String {
        val systemProvider = AppConfigProvider.config.systemProvider
        return systemProvider.appVersion
    }

    /**
     * Uses the same manufacturer test as the OS code, not MagicDevicesUtils.isAmazon.
     */
    private fun getAdType(): String {
        if (isFireOs()) {
            return "afai"
        }
        return "gaid"
    }

    /**
     * Tablet is checked before TV box, so a device flagged as both gets 3. A device flagged as
     * neither gets 2.
     */
    private fun getDeviceType(): String {
        val systemProvider = AppConfigProvider.config.systemProvider
        return when {
            systemProvider.isTablet -> {
                "3"
            }
            systemProvider.isDeviceTVBox -> {
                "4"
            }
            else -> {
                "2"
            }
        }
    }
}
