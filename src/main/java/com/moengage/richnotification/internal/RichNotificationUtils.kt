/*
 * Chooses notification layout resources from the device manufacturer and OS level, decides whether
 * a rich push payload names a supported template, and clears stored repost campaigns. The layout
 * helpers compare CoreUtils.deviceManufacturer() against either a fixed constant set or the push
 * remote config list, and log which layout was chosen. isPushTemplateSupported reads the collapsed
 * and expanded types from the moeFeatures JSON in the payload. clearNotificationsAndCancelAlarms
 * first makes sure MoEngage.Companion.instance exists, reads campaign payloads from the local
 * repository, then cancels each notification by tag along with its alarms.
 */
package com.moengage.richnotification.internal

import android.app.NotificationManager
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.graphics.AndroidPaint
import androidx.room.Room
import coil3.memory.RealStrongMemoryCache
import com.moengage.core.MoEngage
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.repository.local.MarshallingHelper
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.richnotification.internal.DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER
import com.moengage.richnotification.internal.Evaluator
import com.moengage.richnotification.internal.SUPPORTED_COLLAPSED_STATES
import com.moengage.richnotification.internal.SUPPORTED_EXPANDED_STATES
import java.util.Locale
import okhttp3.FormBody
import org.json.JSONObject
import unnamed.cancelAlarmIfAny

fun getDecoratedStyleTemplateLayout(
    legacyDecoratedStyleLayout: Int,
    decoratedStyleLayout: Int,
    sdkInstance: SdkInstance
): Int {
    // Only the manufacturer is uppercased, so entries of DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER
    // must be uppercase to match. A listed manufacturer gets the legacy layout.
    val isSmallLayoutDevice =
        DECORATED_STYLE_SMALL_LAYOUT_MANUFACTURER.contains(CoreUtils.deviceManufacturer().uppercase(Locale.ROOT))

    return if (isSmallLayoutDevice) {
        sdkInstance.logger.log {
            "getDecoratedStyleTemplateLayout(): Rendering with legacy decorated style layout"
        }
        legacyDecoratedStyleLayout
    } else {
        sdkInstance.logger.log {
            "getDecoratedStyleTemplateLayout(): Rendering with decorated style layout"
        }
        decoratedStyleLayout
    }
}

fun getTemplateLayout(legacyBaseStyleLayout: Int, baseStyleLayout: Int, sdkInstance: SdkInstance): Int {
    // A manufacturer listed in the push remote config gets the base style layout, and any other
    // gets the legacy one.
    return if (isBigLayoutSupported(remoteConfig = sdkInstance.remoteConfig.pushConfig)) {
        sdkInstance.logger.log {
            "getTemplateLayout(): Rendering with base style layout"
        }

        baseStyleLayout
    } else {
        sdkInstance.logger.log {
            "getTemplateLayout(): Rendering with default layout"
        }
        legacyBaseStyleLayout
    }
}

/**
 * Verifies if the provided remote configuration is enabled for big layout supported devices.
 *
 * @return `true` if the remote configuration indicates the manufacturer of the device supports
 * big layout, `false` otherwise.
 */
fun isBigLayoutSupported(remoteConfig: RealStrongMemoryCache): Boolean {
    // Both sides are uppercased with Locale.ROOT, so "xyz" in config matches a device reporting
    // "Xyz". The first match returns true, and an empty set returns false.
    @Suppress("UNCHECKED_CAST")
    (remoteConfig.weakMemoryCache as Set<String>).forEach { manufacturer ->
        if (manufacturer.uppercase(Locale.ROOT) == CoreUtils.deviceManufacturer().uppercase(Locale.ROOT)) {
            return true
        }
    }

    return false
}

/**
 * Checks for supported push templates in the given notification payload.
 *
 * @param notificationPayload The payload containing notification data.
 * @return True if supported push templates are found, false otherwise.
 */
fun isPushTemplateSupported(
    notificationPayload: NotificationPayload,
    sdkInstance: SdkInstance
): Boolean {
    val evaluator = Evaluator(sdkInstance.logger, 0)
    val pushPayload = notificationPayload.payload
    val isSupported: Boolean
    // Non-rich-push payloads are unsupported, and moeFeatures is not read for them.
    if (notificationPayload.addOnFeatures.isRichPush) {
        // A null moeFeatures gives null, and so does a missing "collapsed" key. A missing richPush
        // object or unparsable JSON throws, is logged, and also gives null. The expanded type
        // below follows the same rules.
        val collapsedNotificationType: String? = try {
            val moeFeatures = pushPayload.getString("moeFeatures")
            if (moeFeatures != null) {
                val richPush = JSONObject(moeFeatures).getJSONObject("richPush")
                if (richPush.has("collapsed")) richPush.getJSONObject("collapsed").getString("type") else null
            } else {
                null
            }
        } catch (t: Throwable) {
            evaluator.logger.log(1, t) { "RichPush_Evaluator getCollapsedType() : " }
            null
        }
        val expandedNotificationType: String? = try {
            val moeFeatures = pushPayload.getString("moeFeatures")
            if (moeFeatures != null) {
                val richPush = JSONObject(moeFeatures).getJSONObject("richPush")
                if (richPush.has("expanded")) richPush.getJSONObject("expanded").getString("type") else null
            } else {
                null
            }
        } catch (t: Throwable) {
            evaluator.logger.log(1, t) { "RichPush_Evaluator getExpandedType() : " }
            null
        }

        // The first two alternatives imply the last two, so this reduces to two conditions: at
        // least one type is non-blank, and either the collapsed type is in
        // SUPPORTED_COLLAPSED_STATES or the expanded type is in SUPPORTED_EXPANDED_STATES. For
        // example, a blank collapsed type with a supported expanded type gives true, while two
        // unsupported non-blank types give false.
        isSupported = (!collapsedNotificationType.isNullOrBlank() || !expandedNotificationType.isNullOrBlank()) &&
            (expandedNotificationType.isNullOrBlank() && collapsedNotificationType in SUPPORTED_COLLAPSED_STATES ||
                collapsedNotificationType.isNullOrBlank() && expandedNotificationType in SUPPORTED_EXPANDED_STATES ||
                collapsedNotificationType in SUPPORTED_COLLAPSED_STATES ||
                expandedNotificationType in SUPPORTED_EXPANDED_STATES)
    } else {
        isSupported = false
    }
    sdkInstance.logger.log { "RichPush_Utils isPushTemplateSupported() : $isSupported" }
    return isSupported
}

fun doesSdkSupportDecoratedStyleOnDevice(): Boolean {
    // True from Android 12 (API level 31, Build.VERSION_CODES.S) onward.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
}

/**
 * Clear all the notifications, cancel all the Trigger and Expiry alarms.
 */
fun clearNotificationsAndCancelAlarms(context: Context, sdkInstance: SdkInstance) {
    // The null test is repeated under the class lock, so concurrent callers keep one existing
    // instance instead of replacing it.
    if (MoEngage.Companion.instance == null) {
        synchronized(MoEngage.Companion::class.java) {
            val instance = MoEngage.Companion.instance
            MoEngage.Companion.instance = instance ?: MoEngage.Companion(1)
        }
    }
    val localRepository =
        PushBaseInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository
    val repositorySdkInstance = localRepository.mEmojiCharArray as SdkInstance
    repositorySdkInstance.logger.log { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : " }
    val pushCampaigns: MutableList<Bundle> = ArrayList()
    var c: Cursor? = null
    try {
        // Reads campaign_payload from PUSH_REPOST_CAMPAIGNS with a selection that compares
        // expiry_time against the current time in milliseconds.
        c = (localRepository.mRootNode as DataAccessor).dbAdapter.query(
            "PUSH_REPOST_CAMPAIGNS",
            AndroidPaint(
                arrayOf("campaign_payload"),
                FormBody.Builder(20, "expiry_time >=? ", arrayOf(System.currentTimeMillis().toString())),
                null,
                0,
                60
            )
        )
        if (c != null && c.moveToFirst()) {
            do {
                // Rows whose payload converts to null are skipped.
                val payload: Bundle? = (localRepository.mTypeface as MarshallingHelper).notificationBundleFromCursor(c)
                if (payload != null) pushCampaigns.add(payload)
            } while (c.moveToNext())
        }
    } catch (t: Throwable) {
        // A failure mid-read is logged, and the payloads gathered so far are still cleared below.
        // The cursor is closed in finally either way.
        repositorySdkInstance.logger.log(1, t) { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : " }
    } finally {
        c?.close()
    }
    sdkInstance.logger.log { "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : $pushCampaigns" }
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val iterator = pushCampaigns.iterator()
    var payload: Bundle
    while (iterator.hasNext()) {
        payload = iterator.next()
        val tag: String = Room.getNotificationTagFromBundle(payload)
        // The notification cancel and the alarm cancel happen only together. A payload with a
        // blank tag is logged, and neither is done.
        if (tag.isNotBlank()) {
            manager.cancel(tag, 17987)
            context.cancelAlarmIfAny(payload, sdkInstance)
        } else {
            sdkInstance.logger.log {
                "PushBase_6.6.1_StorageUtils clearNotificationsAndCancelAlarms() : Both Tag and Id cannot be blank."
            }
        }
    }
}
