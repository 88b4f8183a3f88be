/*
 * Works out a device category, time zone and app identity once in initialize and stores them here
 * and in STPAnalytix's shared fields. Each send method then turns its arguments into a fixed-order
 * list of strings for STPAnalytix.sendEvent, tagged with EventRequestType.NORAValues. In this
 * object, initialize is the only place that sets appContext, baseUrl, sessionId and isInitialized,
 * so it should run before any event is sent. The send methods do not check isInitialized
 * themselves.
 */
package com.tordanor.stpanalytix

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.tordanor.stpanalytix.models.EventRequestType
import com.tordanor.stpanalytix.utils.getSerialNumber
import com.tordanor.stpanalytix.utils.getSessionId

import java.util.TimeZone

import kotlin.math.absoluteValue

import kotlinx.coroutines.launch

object STPAnalytixNORA {

    /**
     * Stays empty until initialize writes "2.2" into it.
     */
    var analyticsVersion = ""

    var deviceName = ""
    /**
     * Evaluated once when the object is first touched: only the first character of the
     * manufacturer is uppercased, so "samsung" with model "SM-T500" gives "Samsung SM-T500".
     */
    val deviceModel = "${Build.MANUFACTURER.replaceFirstChar { char -> char.uppercase() }} ${Build.MODEL}"
    /**
     * Empty until initialize runs, then a whole-hour offset string such as "+2" or "-5".
     */
    var deviceTimeZone: String = ""

    /**
     * Nothing in this object assigns it, so it holds whatever callers set and starts as null.
     */
    var userInfo: UserInfoNORA? = null

    fun initialize(context: Context, baseUrl: String, appName: String) {
        analyticsVersion = "2.2"
        TimeZone.getDefault().let { tZone ->
            val hour = tZone.rawOffset / (1000 * 60 * 60)
            // Zero falls into the first branch and becomes "+0". Negative values get their sign
            // rebuilt from the absolute value, so -3 becomes "-3".
            deviceTimeZone = if (hour >= 0) "+$hour" else "-${hour.absoluteValue}"
        }

        // Used only to read the current UI mode type in the category decision below.
        val manager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val model = Build.MODEL.uppercase()
        val manufacturer = Build.MANUFACTURER.uppercase()
        // These names are matched against the model string only, never against the manufacturer.
        val socManufacturers = listOf("AMLOGIC", "ROCKCHIP", "ALLWINNER", "MBOX")
        // Every list is matched by substring on the uppercased model, so an entry also covers
        // longer names: "AFTKM" already matches "AFTKMST12", and "AFTT" matches "AFTTI43".
        val stickModels = listOf(
            "STICK", "CHROMECAST", "DONGLE", "GOOGLE TV STREAMER",
            "AFTMM", "AFTSSS", "AFTSS", "AFTKM", "AFTKRT", "AFTKA",
            "AFTT", "AFTDCT31", "AFTR", "AFTGAZL", "AFTMA08C15",
            "AFTALMO", "AFTHA004", "AFTKMST12", "AFTTI43"
        )
        val boxModels = listOf(
            "MIBOX", "SHIELD", "TV BOX", "TVBOX", "BOX HD", "X96",
            "TX3", "TX6", "ONN.", "DM21", "ZBOX", "STRONG", "MAGENTA"
        )
        // Unlike the other lists, these are tested against both model and manufacturer.
        val mainTvBrands = listOf(
            "SAMSUNG", "LG", "SONY", "PHILIPS", "TCL", "PANASONIC",
            "HISENSE", "SHARP", "TOSHIBA", "THOMSON", "RCA", "JVC",
            "GRUNDIG", "VESTEL", "HAIER", "TELEFUNKEN", "POLAROID",
            "CHANGHONG", "FUNAI", "SKYWORTH"
        )

        // Branch order decides the result. A model containing an SoC name is "STB" even outside
        // television mode. In television mode, stick names win over box names, and box names win
        // over TV brands. A non-TV device with a smallest width of 600dp or more is "Tablet", and
        // anything narrower is "Mobile".
        deviceName = when {
            socManufacturers.any { model.contains(it) } -> "STB"
            (manager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) -> {
                when {
                    stickModels.any { model.contains(it) } -> "Stick"
                    boxModels.any { model.contains(it) } -> "STB"
                    // Any NVIDIA device in television mode is "STB", even when no box name
                    // matched.
                    manufacturer.contains("NVIDIA") -> "STB"

                    mainTvBrands.any { model.contains(it) || manufacturer.contains(it) } -> "TV"
                    // Reached only when no name list matched, and the final else still yields
                    // "STB".
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_TV) -> "TV"
                    context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION) -> "TV"

                    else -> "STB"
                }
            }

            (context.resources.configuration.smallestScreenWidthDp >= 600) -> "Tablet"
            else -> "Mobile"
        }

        // Any exception aborts the rest of this block. Fields assigned before the failure keep
        // their new values, while isInitialized is not set. deviceName and deviceTimeZone are
        // assigned outside the try, so they survive a failure.
        try {
            STPAnalytix.appContext = context

            val packageName = context.packageName
            STPAnalytix.appId = packageName

            val translatedPackageVersion = STPAnalytix.appContext.packageManager.getPackageInfo(packageName, 0)
                .let { pInfo -> "${pInfo.versionName}.${pInfo.versionCode}" }

            STPAnalytix.releaseVersion = translatedPackageVersion

            // A null result throws at the !! and lands in the catch below.
            val androidId = Settings.Secure.getString(
                STPAnalytix.appContext.contentResolver, Settings.Secure.ANDROID_ID
            )!!
            // Drops the last four characters and uppercases the rest, so a 16-character id yields
            // 12 characters. An id shorter than four characters throws inside the try.
            val deviceMacId = androidId.substring(0, androidId.length - 4).uppercase()
            STPAnalytix.deviceMacAddress = deviceMacId
            // Derived from the trimmed, uppercased value rather than from the raw id.
            STPAnalytix.deviceSerialNumber = deviceMacId.getSerialNumber()
            STPAnalytix.sessionId = context.contentResolver.getSessionId()

            STPAnalytix.baseUrl = baseUrl

            STPAnalytix.appName = (appName)

            STPAnalytix.accountCode = "tordanor"

            STPAnalytix.coroutineScope.launch {
            }

            // Reached only when every step above finished without throwing.
            STPAnalytix.isInitialized = true
        } catch (e: Exception) {
            // Only the message is logged. Nothing is rethrown, so the caller gets no signal that
            // setup failed.
            Log.e("STPAnalytix", "Error while initializing library: " + e.message)
        }
    }

    fun sendPlayStartEvent(
        contentId: String,
        contentType: String,
        contentUrl: String,
        contentName: String,
        programName: String,
        startSecond: String,
        contentLength: String,
        contentPlayReasons: String,
        audioTrackLanguage: String,
        subtitlesLanguage: String,
        videoQuality: String,
        subscriptionType: Boolean,
        playbackSessionId: String
    ) {
        // Builds a 20-entry list shared by the playback events: index 16 holds videoQuality, 17
        // holds "paid" or "free", and 19 holds playbackSessionId. Unused indexes are filled with
        // empty strings so later values keep their places.
        STPAnalytix.sendEvent(
            "play_start",
            EventRequestType.NORAValues,
            listOf(
                contentId,
                contentType,
                contentUrl,
                contentName,
                programName,
                startSecond,
                contentLength,
                contentPlayReasons,
                "",
                "",
                "",
                audioTrackLanguage,
                subtitlesLanguage,
                "",
                "",
                "",
                videoQuality,
                if (subscriptionType) "paid" else "free",
                "",
                playbackSessionId
            )
        )
    }

    fun sendPlayStopEvent(
        contentId: String,
        contentType: String,
        contentUrl: String,
        contentName: String,
        programName: String,
        stopSecond: String,
        contentLength: String,
        contentStopReasons: String,
        httpErrorCode: String,
        contentErrorCode: String,
        audioTrackLanguage: String,
        subtitlesLanguage: String,
        totalWatchedTimeFromLatestPlayStart: String,
        categoryName: String,
        videoQuality: String,
        subscriptionType: Boolean,
        playbackSessionId: String
    ) {
        // Same 20-slot layout as play_start. Here indexes 9 and 10 carry the HTTP and content
        // error codes, and 13 and 14 carry watched time and category.
        STPAnalytix.sendEvent(
            "play_stop",
            EventRequestType.NORAValues,
            listOf(
                contentId,
                contentType,
                contentUrl,
                contentName,
                programName,
                stopSecond,
                contentLength,
                contentStopReasons,
                "",
                httpErrorCode,
                contentErrorCode,
                audioTrackLanguage,
                subtitlesLanguage,
                totalWatchedTimeFromLatestPlayStart,
                categoryName,
                "",
                videoQuality,
                if (subscriptionType) "paid" else "free",
                "",
                playbackSessionId
            )
        )
    }

    /**
     * Only 18 entries are sent, with no playbackSessionId. The paid or free flag still sits at
     * index 17, matching the other playback events.
     */
    fun sendPlayerOpenEvent(
        contentId: String,
        contentType: String,
        contentUrl: String,
        contentName: String,
        programName: String,
        contentOpenFrom: String,
        subscriptionType: Boolean
    ) {
        STPAnalytix.sendEvent(
            "player_open",
            EventRequestType.NORAValues,
            listOf(
                contentId,
                contentType,
                contentUrl,
                contentName,
                programName,
                contentOpenFrom,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                if (subscriptionType) "paid" else "free"
            )
        )
    }

    fun sendCDNInfoEvent(
        contentId: String,
        contentType: String,
        videoManifestHash: String,
        cdnLatency: String,
        cdnUrl: String,
        playbackSessionId: String
    ) {
        // The CDN fields occupy indexes 2 to 4, which other events use for URL and name. Only the
        // session id at index 19 lines up with the playback events.
        STPAnalytix.sendEvent(
            "cdn_info",
            EventRequestType.NORAValues,
            listOf(
                contentId,
                contentType,
                videoManifestHash,
                cdnLatency,
                cdnUrl,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                playbackSessionId
            )
        )
    }

    fun sendStreamInfoEvent(
        contentId: String,
        contentType: String,
        contentUrl: String,
        contentName: String,
        bitrate: String,
        bufferState: String,
        cdnTraffic: String,
        contentDrm: String,
        videoQuality: String,
        subscriptionType: Boolean,
        playbackSessionId: String
    ) {
        // Stream metrics fill indexes 4 to 7, and the trailing quality, subscription and session
        // slots match play_start.
        STPAnalytix.sendEvent(
            "stream_info",
            EventRequestType.NORAValues,
            listOf(
                contentId,
                contentType,
                contentUrl,
                contentName,
                bitrate,
                bufferState,
                cdnTraffic,
                contentDrm,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                videoQuality,
                if (subscriptionType) "paid" else "free",
                "",
                playbackSessionId
            )
        )
    }

    /**
     * A session start refreshes the session id first, so this event and every later one carry the
     * new id.
     */
    fun sendSessionStartEvent(userAgent: String) {
        STPAnalytix.sendEvent("session_start", EventRequestType.NORAValues, listOf(userAgent), updateSession = true)
    }

    fun sendSessionEndEvent() {
        // Passes no value list, unlike every other event here.
        STPAnalytix.sendEvent("session_end", EventRequestType.NORAValues)
    }

    fun sendFavoriteAddEvent(contentId: String, contentType: String, contentName: String) {
        // Index 2 is left empty and the name goes to index 3. The remove event below uses the
        // identical layout.
        STPAnalytix.sendEvent("favorite_add", EventRequestType.NORAValues, listOf(contentId, contentType, "", contentName))
    }

    fun sendFavoriteRemoveEvent(contentId: String, contentType: String, contentName: String) {
        STPAnalytix.sendEvent("favorite_remove", EventRequestType.NORAValues, listOf(contentId, contentType, "", contentName))
    }

    fun sendSearchEvent(query: String, searchType: String) {
        // Sends the query before the search type, as a two-entry list.
        STPAnalytix.sendEvent("search", EventRequestType.NORAValues, listOf(query, searchType))
    }

    fun sendUIActionEvent(
        uiElementType: String,
        uiElementName: String,
        actionName: String,
        route: String,
        contentName: String,
        serviceName: String,
        accessInfo: String,
        featureIdentifier: String,
        contentType: String
    ) {
        // Index 8 is left empty, so contentType is the tenth entry.
        STPAnalytix.sendEvent(
            "ui_action",
            EventRequestType.NORAValues,
            listOf(
                uiElementType,
                uiElementName,
                actionName,
                route,
                contentName,
                serviceName,
                accessInfo,
                featureIdentifier,
                "",
                contentType
            )
        )
    }

}
