/*
 * Turns push bundles and trigger-campaign JSON into notification models, decides whether a
 * notification may be shown, and then shows it, schedules it or reacts to a tap on it. Every
 * method works against the shared sdkInstance, and the per-instance repositories and preferences
 * it reaches through the instance providers. A delayed campaign goes from scheduleNotification,
 * which sets an alarm whose intent carries the campaign id, payload string and offline flag, to
 * showScheduledNotification, which takes those same three values, reloads the active campaign and
 * calls showNotification or showOfflineNotification. Tapped actions become intents or events.
 * navigationAction writes a moe_navAction bundle that onHandleRedirection sends on to
 * handleNonDefaultClickAction. The file also carries logout, batch-meta, screen-name and card
 * helpers that use the same sdkInstance.
 */
package com.moengage.rtt.internal

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.compose.ui.graphics.AndroidPaint
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.sqlite.SQLite
import com.moengage.core.internal.lifecycle.isForeground
import coil3.util.MimeTypeMap
import com.moe.pushlibrary.activities.MoEActivity
import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.action.NavigationAction
import com.moengage.cards.ui.internal.CardUiInstanceProvider
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.data.BatchData
import com.moengage.core.internal.model.data.ReportPayload
import com.moengage.core.internal.model.data.ReportSyncMeta
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.entity.DataPointEntity
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.push.PushManager
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.storage.database.DatabaseHelper
import com.moengage.core.internal.storage.database.contract.PROJECTION_DEVICE_TRIGGERS
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.model.LogoutData
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.TestInAppController
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.activities.PushClickDialogTracker
import com.moengage.pushbase.internal.MoEPushReceiver
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.internal.fragments.LaterDialogFragment
import com.moengage.pushbase.internal.model.ActionButton
import com.moengage.pushbase.internal.model.RichPushTemplateState
import com.moengage.pushbase.internal.repository.actionMapper
import com.moengage.pushbase.internal.richnotification.RichNotificationManager
import com.moengage.pushbase.model.AddOnFeatures
import com.moengage.pushbase.model.CampaignAttributes
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.pushbase.model.NotificationText
import com.moengage.pushbase.model.action.Action
import com.moengage.pushbase.model.action.CallAction
import com.moengage.pushbase.model.action.CustomAction
import com.moengage.pushbase.model.action.DismissAction
import com.moengage.pushbase.model.action.NavigateAction
import com.moengage.pushbase.model.action.RemindLaterAction
import com.moengage.pushbase.model.action.ShareAction
import com.moengage.pushbase.model.action.SnoozeAction
import com.moengage.pushbase.model.action.TrackAction
import com.moengage.rtt.internal.model.DeliveryControls
import com.moengage.rtt.internal.model.DndTime
import com.moengage.rtt.internal.model.TriggerCampaign
import com.moengage.rtt.internal.model.TriggerCondition
import com.moengage.rtt.internal.model.deliveryControlsJsonSerializer
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.FormBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.`OkHttpCall$1`

/**
 * Handles processing of push meta payload and triggering notification as per the delivery controls.
 *
 * */
internal class PushProcessor(val sdkInstance: SdkInstance, variant: Int) {

    /**
     * Builds a NotificationPayload from the raw push bundle. Only gcm_notificationType and
     * gcm_campaign_id are required, and either one missing throws IllegalStateException. Text,
     * actions and the accessibility fields fall back to defaults when they are absent, and
     * failures inside the text and action parsing are logged rather than thrown. moeFeatures is
     * parsed up to four times, once for each block that reads it.
     */
    fun parsePayload(pushPayload: Bundle): NotificationPayload {
        // Stays false unless moeFeatures is present, parses as JSON and has a richPush object. A
        // JSON error is logged and leaves it false, so the plain gcm_ text is used.
        var containsMoEngageFeatures = false
        try {
            if (pushPayload.containsKey("moeFeatures")) {
                val moEngageFeatures: String? = pushPayload.getString("moeFeatures")
                if (!moEngageFeatures.isNullOrEmpty()) {
                    val jsonObject = JSONObject(moEngageFeatures)
                    containsMoEngageFeatures = jsonObject.has("richPush")
                }
            }
        } catch (e: JSONException) {
            sdkInstance.logger.log(1, e) { "$TAG parsePayload(): JSON parsing failed." }
        }
        val pushType = pushPayload.getString("gcm_notificationType")
            ?: throw IllegalStateException("Missing mandatory key gcm_notificationType")
        val campaignId = pushPayload.getString("gcm_campaign_id")
            ?: throw IllegalStateException("Missing mandatory key gcm_campaign_id")
        // Rich text is kept only when both its title and body are non-blank. For example, a
        // richPush with a title but an empty body falls back to gcm_title and gcm_alert. Any
        // throwable from getRichText also lands on the default text.
        val text: NotificationText = try {
            if (containsMoEngageFeatures) {
                val richText = getRichText(pushPayload)
                if (richText.title.isBlank() || richText.message.isBlank()) {
                    getDefaultText(pushPayload)
                } else {
                    richText
                }
            } else {
                getDefaultText(pushPayload)
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$TAG parsePayload(): While parsing moe_features" }
            getDefaultText(pushPayload)
        }

        val imageUrl = pushPayload.getString("gcm_image_url")
        // The channel falls back to moe_default_channel when the key is absent. The inbox expiry
        // that follows is read as seconds and multiplied by 1000 into milliseconds, so a stored
        // 7776000 becomes 7776000000. A non-numeric value makes toLong throw
        // NumberFormatException, and nothing in this method catches it.
        val channelId = pushPayload.getString("moe_channel_id", "moe_default_channel")
        // Defaults to 90 days from now, in seconds.
        val inboxExpiry = pushPayload.getString("inbox_expiry", (CoreUtils.currentSeconds() + 7776000L).toString())
            .toLong() * 1000
        // Stays empty when gcm_actions is absent, or when reading the array fails before the
        // finished list is assigned.
        var actions: List<ActionButton> = emptyList()
        try {
            if (pushPayload.containsKey("gcm_actions")) {
                val payloadString = pushPayload.getString("gcm_actions")
                val actionsArray = JSONArray(payloadString)
                // Caps the buttons at three. With five entries only indexes 0 to 2 are read, so a
                // dropped entry among them is not replaced by index 3 or 4.
                val maxActions = actionsArray.length().coerceAtMost(3)
                val actionList = ArrayList<ActionButton>(maxActions)
                for (i in 0 until maxActions) {
                    // This read sits outside the per-action try. A non-object entry therefore
                    // throws to the outer catch, and every button parsed so far is lost, not just
                    // that one.
                    val actionPayload = actionsArray.getJSONObject(i)
                    var actionButton: ActionButton? = null
                    try {
                        // getString throws when action_title is missing, which skips only this
                        // button. actionFromJson may return null for an unknown tag, and the
                        // button is still kept with a null action. A blank title drops the button.
                        val actionTitle = actionPayload.getString("action_title")
                        val actionId = actionPayload.optString("action_id")
                        actionButton = ActionButton(actionTitle, actionId, actionFromJson(actionPayload))
                        if (actionTitle.isNullOrBlank()) {
                            actionButton = null
                        }
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(1, e) { "$TAG parsePayload(): While parsing a single action." }
                    }
                    actionButton?.let(actionList::add)
                }
                actions = actionList
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$TAG parsePayload(): While parsing action buttons for notification"
            }
        }

        // Without moeFeatures, the else branch uses the same defaults as the optX fallbacks below:
        // tag general, dismissOnClick true, autoDismiss -1, and the multiple-notification flag
        // from the init config.
        val featuresPayload = pushPayload.getString("moeFeatures")
        val addOnFeatures = if (!featuresPayload.isNullOrEmpty()) {
            val jsonObject = JSONObject(featuresPayload)
            val androidObject = jsonObject.optJSONObject("android") ?: JSONObject()
            val messageTag = jsonObject.optString("msgTag", "general")
            val ignoreInbox = jsonObject.optBoolean("ignoreInbox", false)
            val pushToInbox = jsonObject.optBoolean("pushToInbox", false)
            val richPush = jsonObject.has("richPush")
            val isOngoing = androidObject.optBoolean("isPersistent", false)
            val isAutoDismiss = androidObject.optBoolean("dismissOnClick", true)
            // -1 marks a notification with no auto-dismiss interval, and the same -1 is used when
            // moeFeatures is absent.
            val dismissInterval = androidObject.optLong("autoDismiss", -1)
            val isMultipleNotificationInDrawerEnabled = androidObject.optBoolean(
                "showMultipleNotification", sdkInstance.initConfig.push.meta.isMultipleNotificationInDrawerEnabled
            )
            val largeIcon = androidObject.optString("largeIcon", "")
            val hasHtmlText = androidObject.optBoolean("hasHtmlText", false)
            // The group key and notification id stay null unless their keys exist.
            // isLatestNotificationWithNotificationId treats a null or blank id as having nothing
            // to compare.
            val groupKey: String? = if (jsonObject.has("gKey")) {
                jsonObject.getString("gKey")
            } else {
                null
            }
            val notificationId = if (jsonObject.has("nId")) {
                jsonObject.getString("nId")
            } else {
                null
            }
            val accessibilityText =
                if (jsonObject.has("sat")) AccessibilityData(jsonObject.optString("sat")) else null
            AddOnFeatures(
                messageTag,
                ignoreInbox,
                pushToInbox,
                richPush,
                isOngoing,
                isAutoDismiss,
                dismissInterval,
                isMultipleNotificationInDrawerEnabled,
                largeIcon,
                hasHtmlText,
                groupKey,
                notificationId,
                accessibilityText,
            )
        } else {
            AddOnFeatures(
                "general",
                false,
                false,
                false,
                false,
                true,
                -1L,
                sdkInstance.initConfig.push.meta.isMultipleNotificationInDrawerEnabled,
                "",
                false,
                null,
                null,
                null,
            )
        }
        // A missing or empty moe_cid_attr becomes "{}", so the sent time becomes -1 and the
        // attribute map is empty instead of an exception. A non-empty value that is not JSON still
        // throws JSONException.
        val attr = pushPayload.getString("moe_cid_attr")
        val attributes = if (attr.isNullOrEmpty()) "{}" else attr
        val campaignAttributesJson = JSONObject(attributes)

        // The sent time is in seconds and defaults to -1. isLatestNotificationWithNotificationId
        // compares it with the stored sent_time.
        val sentTimeInSeconds = campaignAttributesJson.optLong("sent_epoch_time", -1)
        val campaignAttributes = CampaignAttributes(sentTimeInSeconds, CoreUtils.jsonToMap(campaignAttributesJson))
        val imgUrl: String? = pushPayload.getString("moe_anim_img_url")
        // The iat and aiat accessibility texts are null when moeFeatures is absent or lacks the
        // key. A malformed moeFeatures throws JSONException here.
        val imageAccessibilityData =
            pushPayload.getString("moeFeatures")?.run {
                val jsonObject = JSONObject(this)
                if (jsonObject.has("iat")) {
                    AccessibilityData(
                        jsonObject.optString(
                            "iat"
                        )
                    )
                } else {
                    null
                }
            }

        val actionButtonAccessibilityText = pushPayload.getString("moeFeatures")?.run {
            val jsonObject = JSONObject(this)
            if (jsonObject.has("aiat")) {
                AccessibilityData(jsonObject.optString("aiat"))
            } else {
                null
            }
        }
        return NotificationPayload(
            pushType,
            campaignId,
            text,
            imageUrl,
            channelId,
            inboxExpiry,
            actions,
            addOnFeatures,
            pushPayload,
            campaignAttributes,
            imgUrl,
            imageAccessibilityData,
            actionButtonAccessibilityText,
        )
    }

    /**
     * Checks only the SDK's own minimum: a non-blank campaign id, title and message, and a
     * configured small icon. It does not check duplicates, templates or the notification id.
     */
    fun hasMinimumDisplayCriteriaMet(payload: NotificationPayload): Boolean {
        sdkInstance.logger.log { "$TAG hasMinimumDisplayCriteriaMet(): ${payload.campaignId}" }
        if (payload.campaignId.isBlank() || payload.text.title.isBlank() || payload.text.message.isBlank()) {
            sdkInstance.logger.log { "$TAG hasMinimumDisplayCriteriaMet(): Campaign id, title or message missing." }
            return false
        }
        val initConfig = sdkInstance.initConfig
        // MimeTypeMap.validate is handed the small-icon condition. The explicit check below is
        // what makes this method return false.
        MimeTypeMap.validate(CoroutinesInternalError("Small icon is required for displaying push notification")) {
            initConfig.push.meta.smallIcon != -1
        }
        // -1 is the value treated as no small icon configured.
        if (initConfig.push.meta.smallIcon == -1) {
            sdkInstance.logger.log { "$TAG hasMinimumDisplayCriteriaMet(): Small icon not set." }
            return false
        }
        sdkInstance.logger.log { "$TAG hasMinimumDisplayCriteriaMet(): Payload meets SDK defined criteria." }
        return true
    }

    /**
     * Returns [TestInAppCampaignData] if the push payload has the "moe_inapp" key or the
     * "moe_inapp_cid" key, null otherwise.
     */
    @Throws(JSONException::class)
    fun getTestInAppDataFromPushPayload(pushPayload: Bundle): TestInAppCampaignData? {
        // moe_inapp wins over moe_inapp_cid when both are present. In the moe_inapp branch a
        // missing cid makes getString throw JSONException to the caller, and malformed JSON does
        // the same. The defaults are isTest false, version "1" and a 5-second delay. moe_inapp_cid
        // alone always yields a test campaign with version "1" and a 5-second delay.
        return when {
            pushPayload.containsKey("moe_inapp") -> {
                sdkInstance.logger.log { "$TAG getTestInAppDataFromPushPayload() : moe_inapp present" }
                val inAppPayload = pushPayload.getString("moe_inapp")
                if (inAppPayload == null) {
                    null
                } else {
                    val jsonObject = JSONObject(inAppPayload)
                    val campaignId: String? = jsonObject.getString("cid")
                    if (campaignId == null) {
                        null
                    } else {
                        val isTestCampaign = jsonObject.optBoolean("isTest", false)
                        val testInAppVersion = jsonObject.optString("test_inapp_version", "1")
                        val timeDelay = jsonObject.optLong("timeDelay", 5L)
                        TestInAppCampaignData(campaignId, isTestCampaign, timeDelay, testInAppVersion)
                    }
                }
            }
            pushPayload.containsKey("moe_inapp_cid") -> {
                sdkInstance.logger.log { "$TAG getTestInAppDataFromPushPayload() : moe_inapp_cid present" }
                val campaignId = pushPayload.getString("moe_inapp_cid")
                if (campaignId == null) {
                    null
                } else {
                    TestInAppCampaignData(campaignId, true, 5L, "1")
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm at now plus deliveryControls.showDelay milliseconds, aimed
     * at RttReceiver. For example, showDelay 30000 fires about 30 seconds later. A null payload
     * schedules nothing. Any exception, including a failing alarm service, is logged and
     * swallowed, so callers get no sign of failure.
     */
    fun scheduleNotification(context: Context, campaign: TriggerCampaign, isOfflineNotification: Boolean) {
        try {
            sdkInstance.logger.log { "$TAG scheduleNotification(): scheduling notification" }
            if (campaign.notificationPayload == null) {
                return
            }
            logOfflineScheduledEvent(context, sdkInstance, campaign)
            // These extras are the campaign id, payload string and offline flag that
            // showScheduledNotification takes back as arguments. moe_app_id carries the instance
            // id.
            val intent = Intent(context, RttReceiver::class.java)
            intent.action = "MOE_ACTION_SHOW_NOTIFICATION"
            intent.putExtra("MOE_CAMPAIGN_ID", campaign.campaignId)
            intent.putExtra("MOE_NOTIFICATION_PAYLOAD", campaign.notificationPayload.toString())
            intent.putExtra("isOffline", isOfflineNotification)
            intent.putExtra("moe_app_id", sdkInstance.instanceMeta.instanceId)
            // The request code is the current time in milliseconds truncated to Int, so it differs
            // between calls made at different milliseconds. Android treats broadcast intents that
            // differ only in extras as the same PendingIntent, so a fixed code could let one
            // campaign's alarm stand in for another's.
            val pendingIntent = CoreUtils.getPendingIntentBroadcast(
                System.currentTimeMillis().toInt(),
                context,
                intent
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + campaign.deliveryControls.showDelay,
                pendingIntent
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$TAG scheduleNotification(): Failed to schedule notification." }
        }
    }

    /**
     * Triggers push notification or schedules one as per delivery controls specified in the
     * payload.
     */
    internal fun showNotificationOrScheduleNotification(context: Context, campaign: TriggerCampaign) {
        // Picks between an alarm and an immediate display by showDelay alone. For example, 0 shows
        // now and 5000 schedules a non-offline alarm. A null payload is only logged.
        sdkInstance.logger.log { "$TAG showNotificationOrSchedule(): " }
        if (campaign.notificationPayload == null) {
            sdkInstance.logger.log { "$TAG showNotificationOrSchedule(): Push payload is null." }
            return
        }
        if (campaign.deliveryControls.showDelay > 0L) {
            scheduleNotification(context, campaign, false)
        } else {
            showNotification(context, campaign)
        }
    }

    /**
     * Check if a [NotificationPayload] with campaign identifier [NotificationPayload.campaignId]
     * is already shown or not. Additionally, if the same payload is a re-notification payload,
     * we will not check for duplication.
     *
     * @return true if push notification is already displayed, false otherwise.
     *
     * */
    fun isCampaignAlreadyShown(context: Context, payload: NotificationPayload): Boolean {
        // Treats a campaign as already shown when CAMPAIGNLIST holds any row with the same
        // campaign_id. The check is skipped entirely when Room.isReNotification returns true for
        // the bundle. A blank id, a query error or an empty cursor all count as not shown, so
        // errors never block display.
        sdkInstance.logger.log {
            "$TAG isCampaignAlreadyShown() : Checking duplication of campaign with campaignId ${payload.campaignId}"
        }
        val repository = PushBaseInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        if (!Room.isReNotification(payload.payload)) {
            val campaignId = payload.campaignId
            val localRepository = repository.localRepository
            var isShown = false
            var cursor: Cursor? = null
            try {
                if (!campaignId.isBlank()) {
                    cursor = (localRepository.mRootNode as DataAccessor).dbAdapter.query(
                        "CAMPAIGNLIST",
                        AndroidPaint(
                            arrayOf("campaign_id"),
                            FormBody.Builder(20, "campaign_id =? ", arrayOf(campaignId)),
                            null,
                            0,
                            60
                        )
                    )
                    // One matching row is enough. The cursor is closed in finally whether or not
                    // the query throws.
                    isShown = cursor != null && cursor.moveToFirst()
                }
            } catch (e: Throwable) {
                (localRepository.mEmojiCharArray as SdkInstance).logger.log(1, e) {
                    "$TAG isCampaignAlreadyShown() : "
                }
            } finally {
                cursor?.close()
            }
            if (isShown) {
                sdkInstance.logger.log { "$TAG isCampaignAlreadyShown() : Campaign already shown ${payload.campaignId}" }
                return true
            }
        }
        sdkInstance.logger.log { "$TAG isCampaignAlreadyShown() : Campaign not shown yet ${payload.campaignId}" }
        return false
    }

    /**
     * This checks if the template information such as (rich push expanded/collapsed format, layout type for
     * expanded/collapsed) for the notification should be updated or not.
     *
     * @return true if update is required, false otherwise.
     * */
    fun isTemplateUpdateRequired(templateState: RichPushTemplateState): Boolean {
        // Either custom template alone is enough. For example, a custom collapsed template with a
        // default expanded one still needs the update.
        val requiresUpdate = templateState.hasCustomCollapsedTemplate || templateState.hasCustomExpandedTemplate
        sdkInstance.logger.log { "$TAG isTemplateUpdateRequired() : $requiresUpdate" }
        return requiresUpdate
    }

    /**
     * Checks if the payload template is supported by the installed (rich notification module) version.
     */
    fun isTemplateSupported(context: Context, payload: NotificationPayload): Boolean {
        // Non-rich payloads always return false here, and so does a rich payload with no
        // RichNotificationManager handler. A null result from the handler call also becomes false.
        var isSupported = false
        if (payload.addOnFeatures.isRichPush && RichNotificationManager.handler != null) {
            isSupported = RichNotificationManager.handler?.isTemplateSupported(context, payload, sdkInstance) ?: false
        }
        sdkInstance.logger.log { "$TAG isTemplateSupported() : $isSupported" }
        // The condition handed to validate fails only for a rich push when no handler is
        // registered. That outcome does not change the returned value.
        MimeTypeMap.validate(
            CoroutinesInternalError("Rich Notification module is missing which is required to display the push template")
        ) {
            !payload.addOnFeatures.isRichPush || RichNotificationManager.handler != null
        }
        return isSupported
    }

    /**
     * Parses the campaigns array into a list of [TriggerCampaign]; campaigns that fail to parse are skipped.
     */
    @Throws(JSONException::class)
    fun jsonArrayToTriggerCampaignList(campaignsArray: JSONArray): ArrayList<TriggerCampaign> {
        // Reading each array element sits outside the try, so a non-object entry throws
        // JSONException to the caller. Any other failure skips only that campaign.
        val totalCampaigns = campaignsArray.length()
        val campaignsList = ArrayList<TriggerCampaign>(totalCampaigns)
        for (position in 0 until totalCampaigns) {
            val jsonObject = campaignsArray.getJSONObject(position)
            try {
                // campaign_id and status are required for every entry. An inactive campaign is
                // still added, carrying only its id, status and raw JSON, so callers receive every
                // status, not just active ones.
                val campaignId = jsonObject.getString("campaign_id")
                val campaignStatus = jsonObject.getString("status")
                val campaign = TriggerCampaign(campaignId, campaignStatus, jsonObject)
                if (campaignStatus == "active") {
                    // Active campaigns also require type, trigger_event_name, condition,
                    // last_updated and expiry. Missing any of them throws and drops the campaign.
                    // payload is optional and stays null when absent.
                    campaign.campaignType = jsonObject.getString("type")
                    val triggerEventName = jsonObject.getString("trigger_event_name")
                    val triggerCondition = jsonObject.getJSONObject("condition")
                    campaign.triggerCondition = TriggerCondition(triggerEventName, triggerCondition)
                    campaign.campaignType = jsonObject.getString("type")
                    val eventName = jsonObject.getString("trigger_event_name")
                    val condition = jsonObject.getJSONObject("condition")
                    campaign.triggerCondition = TriggerCondition(eventName, condition)
                    val jsonString = jsonObject.toString()
                    // Delivery controls are decoded from the whole campaign object, not from a
                    // nested field.
                    campaign.deliveryControls =
                        deliveryControlsJsonSerializer.decodeFromString(DeliveryControls.serializer(), jsonString)
                    campaign.lastUpdatedTime = jsonObject.getLong("last_updated")
                    campaign.expiry = jsonObject.getLong("expiry")
                    campaign.notificationPayload = jsonObject.optJSONObject("payload")
                }
                campaignsList.add(campaign)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "$TAG jsonArrayToCampaigns() : " }
            }
        }
        return campaignsList
    }

    /**
     * Posts the logout completion on the main thread for every registered logout listener.
     */
    fun notifyLogoutCompleteListener() {
        // One LogoutData instance is built and shared by every listener. Each listener gets its
        // own main-thread post, so callbacks run asynchronously after this method returns and in
        // registration order.
        val logoutEventData = LogoutData(CoreUtils.accountMetaForInstance(sdkInstance))
        for (listener in CoreInstanceProvider.getCacheForInstance(sdkInstance).logoutListeners) {
            GlobalResources.mainThread.post {
                sdkInstance.logger.log { "$TAG notifyLogoutCompleteListener() : $logoutEventData" }
                listener.logoutComplete(logoutEventData)
            }
        }
    }

    /**
     * Lists the class names of activities declared by the app's own package. API 33 and above
     * needs the PackageInfoFlags overload. A null activities array, and any error, give an empty
     * list, so screen tracking then sends nothing.
     */
    fun getActivities(context: Context): List<String> {
        return try {
            val pm =
                context.createPackageContext(context.packageName, 0).packageManager
            val packageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES.toLong())
                    )
                } else {
                    pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
                }
            val activities = packageInfo.activities
            activities?.map { activityInfo: ActivityInfo -> activityInfo.name } ?: emptyList()
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$TAG getActivities()" }
            emptyList()
        }
    }

    /**
     * A non-CustomAction is rejected with an error log. The MoEPushHelper instance is created
     * lazily under a class lock, and the second read inside the lock keeps two threads from both
     * creating one.
     */
    fun customAction(context: Context, action: Action) {
        if (action !is CustomAction) {
            sdkInstance.logger.log(1) { "$TAG Invalid custom action" }
            return
        }
        sdkInstance.logger.log { "$TAG Custom action Tapped." }
        if (MoEPushHelper.instance == null) {
            synchronized(MoEPushHelper::class.java) {
                val instance = MoEPushHelper.instance
                MoEPushHelper.instance = instance ?: MoEPushHelper(0)
            }
        }
        // Reads the instance's messageListener from the push cache and logs the custom payload
        // through that listener's logger.
        val messageListener = PushBaseInstanceProvider.getCacheForInstance(sdkInstance).messageListener
        val customPayload = action.customPayload
        messageListener.sdkInstance.logger.log { "$TAG onCustomAction() : Custom payload: $customPayload" }
    }

    /**
     * Both strings must be non-blank. The campaign must still exist as active in DEVICE_TRIGGERS
     * and must not have expired, with expiry compared against the current time in milliseconds.
     * Otherwise the alarm ends here silently. A payloadString that is not JSON throws
     * JSONException.
     */
    @Throws(JSONException::class)
    internal fun showScheduledNotification(context: Context, campaignId: String, payloadString: String, isOffline: Boolean) {
        if (campaignId.isBlank() || payloadString.isBlank()) {
            return
        }
        val localRepository = RttInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository
        var campaign: TriggerCampaign? = null
        var cursor: Cursor? = null
        try {
            // Orders matches by priority and then last_updated_time, both descending, and takes
            // the first row. Query errors are logged and leave campaign null.
            cursor = localRepository.dataAccessor.dbAdapter.query(
                "DEVICE_TRIGGERS",
                AndroidPaint(
                    PROJECTION_DEVICE_TRIGGERS,
                    FormBody.Builder(20, "campaign_id = ? AND status = ?", arrayOf(campaignId, "active")),
                    "priority DESC, last_updated_time DESC",
                    0,
                    44
                )
            )
            if (cursor != null && cursor.moveToFirst()) {
                campaign = localRepository.marshallingHelper.campaignFromCursor(cursor)
            }
        } catch (e: Exception) {
            localRepository.sdkInstance.logger.log(1, e) { "$TAG showScheduledNotification() : " }
        } finally {
            cursor?.close()
        }
        if (campaign == null || campaign.expiry < System.currentTimeMillis()) {
            return
        }
        // The payload carried by the alarm replaces whatever payload the stored row had, because
        // offline display may have rewritten it before scheduling.
        val pushPayload = JSONObject(payloadString)
        campaign.notificationPayload = pushPayload
        if (isOffline) {
            showOfflineNotification(context, campaign)
        } else {
            showNotification(context, campaign)
        }
    }

    /**
     * Runs TestInAppController.syncAndShowTestCampaign after timeDelay seconds, 5 by default from
     * getTestInAppDataFromPushPayload. A missing or shut-down executor is replaced by a one-thread
     * scheduled pool stored on the controller, so later test in-apps reuse it. Failures inside the
     * task are logged, not rethrown.
     */
    fun showTestInApp(context: Context, testInAppCampaign: TestInAppCampaignData) {
        sdkInstance.logger.log { "$TAG showTestInApp() : Triggered" }
        val inAppController = InAppInstanceProvider.getControllerForInstance(sdkInstance)
        val currentExecutor = inAppController.scheduledExecutorService
        if (currentExecutor == null || currentExecutor.isShutdown) {
            val backgroundExecutor =
                Executors
                    .newScheduledThreadPool(
                        1,
                        SQLite.getThreadFactoryForInstance(sdkInstance, "InApp-Test-Show")
                    )
            inAppController.scheduledExecutorService = backgroundExecutor
        }
        inAppController.scheduledExecutorService?.schedule(Runnable {
            try {
                TestInAppController.syncAndShowTestCampaign(context, sdkInstance, testInAppCampaign)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "$TAG showTestInApp() : " }
            }
        }, testInAppCampaign.timeDelay, TimeUnit.SECONDS)
    }

    /**
     * Shows push notification to user.
     */
    fun showNotification(context: Context, campaign: TriggerCampaign) {
        // Displays through handlePushPayload and then records the display. dt_last_show_time in
        // preferences and the campaign's lastShowTime get the same millisecond value, and
        // showCount goes up by one, for example from 2 to 3. Both are written to the
        // DEVICE_TRIGGERS row matching campaign.id.
        val nonNullPayload = campaign.notificationPayload ?: return
        val payload = CoreUtils.jsonToBundle(nonNullPayload)
        // MoEngage.Companion.instance is created lazily with a lock and a second null check, so
        // concurrent first calls share one instance.
        var pushHelper = MoEngage.Companion.instance
        if (pushHelper == null) {
            synchronized(MoEngage.Companion::class.java) {
                pushHelper = MoEngage.Companion.instance ?: MoEngage.Companion(1)
                MoEngage.Companion.instance = pushHelper
            }
        }
        pushHelper?.handlePushPayload(context, payload)
        val repository = RttInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        val timeinMillis = System.currentTimeMillis()
        repository.localRepository.dataAccessor.preference.putLong(timeinMillis, "dt_last_show_time")
        campaign.state.lastShowTime = timeinMillis
        campaign.state.showCount++
        val values = ContentValues()
        values.put("last_show_time", campaign.state.lastShowTime)
        values.put("show_count", campaign.state.showCount)
        val baseDao = repository.localRepository.dataAccessor.dbAdapter.baseDao
        // A failed update is logged only. The in-memory state and the preference keep the new
        // values even though the row does not.
        try {
            (baseDao.jobs as DatabaseHelper).writableDatabase
                .update("DEVICE_TRIGGERS", values, "_id = ? ", arrayOf(campaign.id.toString()))
        } catch (e: Throwable) {
            MoEPushHelper.print(1, e) { "$TAG showNotification() : Failed to update campaign state" }
        }
    }

    @Throws(JSONException::class)
    fun showOfflineNotification(context: Context, campaign: TriggerCampaign) {
        sdkInstance.logger.log { "$TAG showOfflineNotification() : " }
        if (campaign.notificationPayload == null) {
            return
        }
        // Hour and minute come from a GMT calendar and are passed to
        // CoreEvaluator.canShowCampaignNow with the stored DND start and end. Both bounds default
        // to -1 when the preferences were never written.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        val localRepository = RttInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository
        val preference = localRepository.dataAccessor.preference
        val dndTime = DndTime(preference.getLong("dt_dnd_start", -1L), preference.getLong("dt_dnd_end", -1L))
        val currentTimeHour = calendar[Calendar.HOUR_OF_DAY]
        val currentTimeMinute = calendar[Calendar.MINUTE]
        campaign.notificationPayload?.let {
            // Nothing happens for an empty payload object, or when the campaign's delivery
            // controls do not allow offline display.
            if (it.length() != 0) {
                if (campaign.deliveryControls.shouldShowOffline) {
                    if (!CoreEvaluator.canShowCampaignNow(
                            currentTimeHour,
                            currentTimeMinute,
                            dndTime.startTime,
                            dndTime.endTime
                        )
                    ) {
                        // The payload is changed in place. shownOffline is set, and
                        // gcm_campaign_id gets "DTSDK" plus the current milliseconds appended, so
                        // an id "abc" becomes "abcDTSDK" followed by a number that differs for
                        // each showing. A payload without gcm_campaign_id makes getString throw
                        // JSONException.
                        campaign.notificationPayload?.put("shownOffline", true)
                        val campaignId = campaign.notificationPayload?.getString("gcm_campaign_id")
                        if (campaignId != null) {
                            campaign.notificationPayload?.put(
                                "gcm_campaign_id",
                                campaignId + "DTSDK" + System.currentTimeMillis()
                            )
                            // NOTIFICATION_OFFLINE_MOE carries the original id captured before the
                            // rewrite. It is a non-interactive event and is submitted only when an
                            // instance exists for this app id.
                            val properties = Properties(0)
                            properties.addAttribute("gcm_campaign_id", campaignId)
                            properties.isInteractive = false
                            val instanceForAppId =
                                SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                            if (instanceForAppId != null) {
                                instanceForAppId.taskHandler.submit(Job("TRACK_EVENT", false) {
                                    CoreInstanceProvider.getControllerForInstance(instanceForAppId)
                                        .trackEvent(context, "NOTIFICATION_OFFLINE_MOE", properties)
                                })
                            }
                            showNotification(context, campaign)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the logout steps in a fixed order. The logout event is stored and the data is batched
     * and synced first. Then listeners are told that logout started, and the session, stored data,
     * files and authorization are reset. The completion notice, a new session, the push token
     * request and the device add follow, and the logout listeners are last. Nothing happens when
     * the SDK is disabled or the user is not registered, and any throwable stops the remaining
     * steps and is logged.
     */
    fun handleLogout(context: Context, isForceLogout: Boolean) {
        try {
            sdkInstance.logger.log { "$TAG handleLogout() : Logout process started." }
            if (!CoreUtils.isSdkEnabled(context, sdkInstance) || !CoreUtils.isUserRegistered(context, sdkInstance)) {
                return
            }
            // The event is stored while the user still counts as registered, which
            // trackLogoutEvent checks again, and before batching and clearData run.
            trackLogoutEvent(context, isForceLogout)
            ReportsManager.batchAndSyncData(
                context,
                sdkInstance,
                if (isForceLogout) ReportSyncTriggerPoint.FORCE_LOGOUT else ReportSyncTriggerPoint.USER_LOGOUT,
                false
            )

            Notifier.onLogoutStarted(sdkInstance, isForceLogout)
            CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdkInstance).deleteUserSession()
            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).clearData()
            val fileManager = FileManager(context, sdkInstance)
            val file = File(fileManager.basePath)
            // Only an existing directory at the file manager's base path is deleted. A plain file
            // or a missing path is left alone.
            if (file.exists()) {
                if (file.isDirectory) {
                    FileManager.deleteDirectory(file)
                }
            }
            CoreInstanceProvider.getAuthorizationHandlerInstance(context, sdkInstance).resetAuthorizationState()
            Notifier.onLogoutCompleted(sdkInstance, isForceLogout)
            val analyticsHandler = CoreInstanceProvider.getAnalyticsHandlerForInstance(context, sdkInstance)
            analyticsHandler.sdkInstance.logger.log { "$TAG onLogout() : Creating a new session." }
            analyticsHandler.createAndPersistNewSession(analyticsHandler.context, null)
            // When no FCM handler is registered, no new token is requested.
            PushManager.fcmHandler?.registerForPushToken(context)

            val handler = CoreInstanceProvider.getControllerForInstance(sdkInstance).deviceAddHandler
            // A separate try keeps a device-add failure from skipping notifyLogoutCompleteListener
            // below. A device add already in progress is not started twice.
            try {
                if (handler.isDeviceAddInProgress) {
                    handler.sdkInstance.logger.log { "$TAG registerDevice() : Device add already in progress." }
                } else {
                    handler.initiateDeviceAdd(context)
                }
            } catch (throwable: Throwable) {
                handler.sdkInstance.logger.log(1, throwable) { "$TAG registerDevice() : " }
            }
            notifyLogoutCompleteListener()
            sdkInstance.logger.log { "$TAG handleLogout() : Logout process completed." }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$TAG handleLogout(): " }
        }
    }

    /**
     * Tracks the logout event if the SDK is enabled and the user is registered.
     */
    fun trackLogoutEvent(context: Context, isForceLogout: Boolean) {
        // Stores MOE_LOGOUT directly as a DataPointEntity with id -1 and the event's time. It does
        // not go through the controller's trackEvent. A forced logout adds the attribute pair
        // ("forced", "type"), and the event is always non-interactive.
        try {
            if (!CoreUtils.isSdkEnabled(context, sdkInstance) || !CoreUtils.isUserRegistered(context, sdkInstance)) {
                sdkInstance.logger.log { "$TAG trackLogoutEvent() : SDK disabled or user not registered." }
                return
            }
            val eventPayload = Properties(0).apply {
                if (isForceLogout) {
                    this.addAttribute("forced", "type")
                }
                isInteractive = false
            }
            val event = Event("MOE_LOGOUT", eventPayload.getPayload())

            CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .addEvent(DataPointEntity(-1L, event.time, event.dataPoint))
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$TAG trackLogoutEvent(): While tracking logout." }
        }
    }

    /**
     * A blank number returns without a log. A number that OkHttpCall$1.isPhoneNumberValid rejects
     * is logged as invalid, and only numbers that pass reach triggerCallIntent.
     */
    fun callAction(activity: FragmentActivity, action: Action) {
        if (action !is CallAction) {
            sdkInstance.logger.log(1) { "$TAG callAction(): Invalid Action" }
            return
        }
        sdkInstance.logger.log { "$TAG callAction(): Call Action Tapped." }
        val number = action.number
        if (number.isBlank()) {
            return
        }
        if (!`OkHttpCall$1`.isPhoneNumberValid(number)) {
            sdkInstance.logger.log(1) { "$TAG callAction(): Invalid number" }
            return
        }
        `OkHttpCall$1`.triggerCallIntent(activity, number)
    }

    /**
     * Processes the in-app data received in the push payload.
     * For a test in-app the campaign is shown or its test session is started, depending on the test in-app version.
     */
    fun shownInApp(context: Context, pushPayload: Bundle) {
        // Acts only on test in-app data, and in-app visibility is set to false before either
        // version runs. Version "1" shows the campaign only when isTestCampaign is true. Version
        // "2" starts a test session from the moe_cid_attr JSON on the task handler. Any other
        // version, and a non-test version "1", does nothing further. Parse errors, including
        // malformed attributes, are logged.
        try {
            sdkInstance.logger.log { "$TAG shownInApp() : Will try to show an InApp if Available." }
            CoreUtils.logBundle(sdkInstance.logger, "InApp_9.4.0_PushToInAppHandler", pushPayload)
            val testInApp = getTestInAppDataFromPushPayload(pushPayload)
            if (testInApp != null) {
                sdkInstance.logger.log { "$TAG shownInApp() : Test InApp Flow Triggered" }
                InAppModuleManager.updateInAppVisibility(false)

                when (testInApp.testInAppVersion) {
                    "1" -> {
                        if (testInApp.isTestCampaign) {
                            showTestInApp(context, testInApp)
                            return
                        }
                    }

                    "2" -> {
                        val campaignAttributes = pushPayload.getString("moe_cid_attr")
                        if (campaignAttributes == null) {
                            sdkInstance.logger.log { "$TAG shownInApp() : No Campaign Attributes Found" }
                        } else {
                            val payload =
                                Json.parseToJsonElement(campaignAttributes).jsonObject
                            // The session start runs as a job on the instance's task handler, not
                            // on the calling thread. A missing moe_cid_attr is only logged.
                            sdkInstance.taskHandler.execute(
                                Job(
                                    "TEST_IN_APP_SESSION_START_TASK",
                                    true,
                                    {
                                        TestInAppController.startTestMeet(context, sdkInstance, testInApp, payload)
                                    })
                            )
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) { "$TAG shownInApp() : Failed to handle InApp Flow for showInApp Event." }
        }
    }

    companion object {
        private const val TAG = "PushProcessor"

        @JvmStatic
        fun getDefaultText(pushPayload: Bundle): NotificationText {
            val title = pushPayload.getString("gcm_title", "")
            val message = pushPayload.getString("gcm_alert", "")
            val subtitle = pushPayload.getString("gcm_subtext", "")
            return NotificationText(title, message, subtitle, 0)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getRichText(pushPayload: Bundle): NotificationText {
            val richText = pushPayload.getString("moeFeatures")
            val text = JSONObject(richText).getJSONObject("richPush")
            val title = text.optString("title", "")
            val message = text.optString("body", "")
            val summary = text.optString("summary", "")
            return NotificationText(title, message, summary, 0)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun actionFromJson(actionJson: JSONObject): JSONObject? {
            val actionTag = actionJson.getString("action_tag")
            return when (actionMapper[actionTag]) {
                "custom" -> {
                    JSONObject().apply {
                        this.put("name", "custom")
                        this.put("value", actionJson.getString("custom_payload"))
                    }
                }
                "track" -> {
                    JSONObject().apply {
                        this.put("name", "track")
                        // The raw tag, not the mapped name, picks the track type. m_track becomes
                        // event and reads track and valueOf. m_set becomes userAttribute and reads
                        // set and value. Any other tag mapped to track throws.
                        val trackType: String = when (actionJson.getString("action_tag")) {
                            "m_track" -> "event"
                            "m_set" -> "userAttribute"
                            else -> throw java.lang.IllegalArgumentException("Invalid Payload")
                        }
                        this.put("type", trackType)
                        when (trackType) {
                            "userAttribute" -> {
                                this.put("value", actionJson.getString("set"))
                                val kvPairs = JSONObject().apply {
                                    this.put("valueOf", actionJson.getString("value"))
                                }
                                this.put("kvPairs", kvPairs)
                            }
                            "event" -> {
                                this.put("value", actionJson.getString("track"))
                                val kvPairs = JSONObject().apply {
                                    this.put("valueOf", actionJson.getString("valueOf"))
                                }
                                this.put("kvPairs", kvPairs)
                            }
                            else -> {
                                throw IllegalArgumentException("Invalid track type")
                            }
                        }
                    }
                }
                "copy" -> {
                    JSONObject().apply {
                        this.put("name", "copy")
                        this.put("value", actionJson.getString("value"))
                    }
                }
                "navigate" -> {
                    // uri wins over screen. A screen whose extras hold only gcm_webUrl becomes
                    // richLanding, so {"screen":"X","extras":{"gcm_webUrl":"u"}} yields value "u"
                    // with no kvPairs. Adding any second extra makes it screenName with value "X"
                    // and all extras as kvPairs.
                    val navigationType = when {
                        actionJson.has("uri") -> "deepLink"
                        actionJson.has("screen") -> {
                            when {
                                actionJson.has("extras") -> {
                                    val extras = actionJson.getJSONObject("extras")
                                    when (extras.length() == 1 && extras.has("gcm_webUrl")) {
                                        true -> "richLanding"
                                        else -> "screenName"
                                    }
                                }
                                else -> "screenName"
                            }
                        }
                        else -> null
                    } ?: throw IllegalArgumentException("Invalid Payload")

                    val value: String = when (navigationType) {
                        "deepLink" -> actionJson.getString("uri")
                        "richLanding" -> actionJson.getJSONObject("extras").getString("gcm_webUrl")
                        "screenName" -> actionJson.getString("screen")
                        else -> null
                    } ?: throw IllegalArgumentException("Invalid Payload")

                    JSONObject().apply {
                        this.put("name", "navigate")
                        this.put("type", navigationType)
                        this.put("value", value)
                        if (actionJson.has("extras") && "richLanding" != navigationType) {
                            val extras = actionJson.getJSONObject("extras")
                            this.put("kvPairs", extras)
                        }
                    }
                }
                "share" -> {
                    JSONObject().apply {
                        this.put("name", "share")
                        this.put("value", actionJson.getString("content"))
                    }
                }
                "call" -> {
                    JSONObject().apply {
                        this.put("name", "call")
                        // The number is trimmed here. callAction later rejects a blank number.
                        this.put("value", actionJson.getString("value").trim())
                    }
                }
                "snooze" -> {
                    JSONObject().apply {
                        this.put("name", "snooze")
                        // toInt throws NumberFormatException for a non-integer string.
                        // snoozeAction later accepts only 0 to 25 hours.
                        this.put("value", actionJson.getString("value").toInt())
                    }
                }
                "remindLater" -> {
                    val kvPairs = JSONObject().apply {
                        // A missing value_today or value_tomorrow becomes -1 in the kvPairs.
                        val hoursToRemindLater = actionJson.optInt("value_today", -1)
                        this.put("remindAfterHours", hoursToRemindLater)
                        val hourToRemindTomorrow = actionJson.optInt("value_tomorrow", -1)
                        this.put("remindTomorrowAt", hourToRemindTomorrow)
                    }
                    JSONObject().apply {
                        this.put("name", "remindLater")
                        this.put("kvPairs", kvPairs)
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Returns the batch unchanged when its meta already has a non-blank bid and requestTime.
     * Otherwise it fills the meta, rebuilds the payload and batch with the same id and retry
     * fields, and persists the result through updateBatch. Any failure logs and returns the
     * original report, so syncing continues with the old meta.
     */
    fun updateBatchIfRequired(context: Context, report: BatchData): BatchData {
        return try {
            val meta = report.payload.meta
            if (meta != null && !meta.bid.isNullOrBlank() && !meta.requestTime.isNullOrBlank()) {
                sdkInstance.logger.log { "$TAG updateBatchIfRequired(): Batch update not required" }
                return report
            }
            sdkInstance.logger.log { "$TAG updateBatchIfRequired(): Updating batch" }
            val reportPayload = report.payload
            val updatedMeta = updateBatchMeta(reportPayload.meta)
            val payload = ReportPayload(
                reportPayload.viewsCount,
                reportPayload.viewsInfo,
                updatedMeta,
                reportPayload.identifiers
            )
            val updatedReport = BatchData(report.id, payload, report.retryCount, report.retryReason)
            CoreUtils.coreRepository(context, sdkInstance).updateBatch(updatedReport)
            updatedReport
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$TAG updateBatchIfRequired(): failed updating batch" }
            report
        }
    }

    /**
     * A null meta gets a new request id and the current ISO time. Integrations are attached only
     * when the configured list is non-empty, otherwise null. An existing meta is changed in place,
     * and only its null fields are filled.
     */
    fun updateBatchMeta(reportMeta: ReportSyncMeta?): ReportSyncMeta {
        if (reportMeta == null) {
            val requestId = CoreUtils.getRequestId()
            val requestTime = CoreUtils.currentISOTime()
            val integrations = CoreInstanceProvider.getConfigurationCache(sdkInstance).integrations
            return ReportSyncMeta(requestId, requestTime, if (integrations.isEmpty()) null else integrations)
        }
        reportMeta.bid = reportMeta.bid ?: CoreUtils.getRequestId()
        reportMeta.requestTime = reportMeta.requestTime ?: CoreUtils.currentISOTime()
        return reportMeta
    }

    /**
     * Sends EVENT_ACTION_ACTIVITY_START once per newly seen activity, skipping opted-out names. It
     * then overwrites sent_activity_list with the whole current set. For example, stored {A,B}
     * with current {B,C} sends an event for C only and stores {B,C}. Opted-out names are stored
     * too, so they are not checked again.
     */
    internal fun trackScreenNames(context: Context) {
        val sdkConfig = sdkInstance.initConfig
        val config = sdkConfig.trackingOptOut.screenNameTrackingConfig
        sdkInstance.logger.log { "$TAG trackScreenNames() : Will track screen names" }
        // With package filtering on, only activities under the whitelisted prefixes count. An
        // empty whitelist gives an empty set, so no events go out and the stored list becomes
        // empty.
        val activities: Set<String> = if (config.isPackageFilteringEnabled) {
            getFilteredActivities(
                config.whitelistedPackages,
                context
            )
        } else {
            getActivities(context).toSet()
        }

        val sentActivities: Set<String> =
            (CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository.clock as DataAccessor)
                .preference.getStringSet("sent_activity_list", emptySet()) ?: emptySet()
        for (activityName in activities) {
            if (!sentActivities.contains(activityName)) {
                if (sdkInstance.initConfig.trackingOptOut.optedOutActivityNames.isNotEmpty() &&
                    sdkInstance.initConfig.trackingOptOut.optedOutActivityNames.contains(activityName)
                ) {
                    continue
                }

                val properties = Properties(0)
                properties.addAttribute("ACTIVITY_NAME", activityName)
                properties.isInteractive = false

                // Events are queued as jobs on the matching instance's task handler. If no
                // instance exists for this app id, the activity is still saved as sent, but no
                // event is sent.
                val instanceForAppId = SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)
                if (instanceForAppId != null) {
                    instanceForAppId.taskHandler.submit(Job("TRACK_EVENT", false) {
                        CoreInstanceProvider.getControllerForInstance(instanceForAppId)
                            .trackEvent(context, "EVENT_ACTION_ACTIVITY_START", properties)
                    })
                }
            }
        }
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        (repository.localRepository.clock as DataAccessor).preference.putStringSet("sent_activity_list", activities)
    }

    /**
     * Keeps activities whose class name starts with any whitelisted string and stops at the first
     * match. The match is a plain string prefix, so "com.app" keeps both "com.app.Main" and
     * "com.apples.Main".
     */
    private fun getFilteredActivities(whitelistedPackages: Set<String>, context: Context): MutableSet<String> {
        val activities = getActivities(context)
        sdkInstance.logger.log { "$TAG Package List present in the application: $activities" }
        val filteredActivities: MutableSet<String> = mutableSetOf()
        if (whitelistedPackages.isEmpty()) {
            sdkInstance.logger.log { "$TAG Please provide the packages for which the screen names needs to be tracked" }
        } else {
            for (activity in activities) {
                for (packageName in whitelistedPackages) {
                    if (activity.startsWith(packageName)) {
                        filteredActivities.add(activity)
                        break
                    }
                }
            }
        }

        return filteredActivities
    }

    /**
     * Returns true when no stored notification with the same nId is newer than this one. The
     * latest sent_time for that id in CAMPAIGNLIST must not exceed the payload's sent time. For
     * example, stored 100 against a payload at 120 is true, against 90 is false, and equal values
     * are true. A missing or blank nId, no rows, or a query error (which leaves -1) count as
     * latest.
     */
    fun isLatestNotificationWithNotificationId(context: Context, payload: NotificationPayload): Boolean {
        val notificationId = payload.addOnFeatures.notificationId
        if (notificationId.isNullOrBlank()) {
            return true
        }
        val repository = PushBaseInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        val localRepository = repository.localRepository
        val repositorySdkInstance = localRepository.mEmojiCharArray as SdkInstance
        var lastNotificationShownTime: Long = -1
        var cursor: Cursor? = null
        try {
            cursor = (localRepository.mRootNode as DataAccessor).dbAdapter.query(
                "CAMPAIGNLIST",
                AndroidPaint(
                    arrayOf("notification_id", "sent_time"),
                    FormBody.Builder(20, "notification_id =?", arrayOf(notificationId)),
                    "sent_time DESC",
                    0,
                    44
                )
            )
            if (cursor != null && cursor.moveToFirst()) {
                val sentTime = cursor.getLong(cursor.getColumnIndexOrThrow("sent_time"))
                repositorySdkInstance.logger.log { "$TAG getNotificationShownTime() : $sentTime" }
                lastNotificationShownTime = sentTime
            }
        } catch (e: Throwable) {
            repositorySdkInstance.logger.log(1, e) { "$TAG getNotificationShownTime() : " }
        } finally {
            cursor?.close()
        }
        return lastNotificationShownTime <= payload.campaignAttributes.sentTime
    }

    /**
     * Cancels the notification posted with no tag and the fixed id 17987. Other notifications are
     * left alone.
     */
    fun dismissAction(context: Context, action: Action) {
        if (action !is DismissAction) {
            sdkInstance.logger.log(1) { "$TAG dismissAction(): Invalid Action" }
            return
        }
        sdkInstance.logger.log { "$TAG dismissAction(): Dismiss Action Tapped." }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(null, 17987)
    }

    /**
     * Wraps a text/plain ACTION_SEND around the content in a chooser titled "Share via", so the
     * user picks the target app.
     */
    fun shareAction(activity: FragmentActivity, action: Action) {
        if (action !is ShareAction) {
            sdkInstance.logger.log(1) { "$TAG shareAction(): Invalid Action." }
            return
        }
        sdkInstance.logger.log { "$TAG shareAction():Share Action Tapped." }
        val content = action.content
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, content)
        val chooserIntent = Intent.createChooser(sendIntent, "Share via")
        activity.startActivity(chooserIntent)
    }

    /**
     * Shows the remind-later dialog only when the activity's intent has extras. The action payload
     * is passed as a string under remindLater. The activity must implement PushClickDialogTracker,
     * or the cast throws ClassCastException.
     */
    fun remindLaterAction(activity: FragmentActivity, action: Action) {
        if (action !is RemindLaterAction) {
            sdkInstance.logger.log(1) { "$TAG remindLaterAction(): Invalid Action." }
            return
        }
        sdkInstance.logger.log { "$TAG remindLaterAction():Remind Later Action Tapped." }
        val extras: Bundle? = activity.intent?.extras
        if (extras != null) {
            extras.putString("remindLater", action.payload.toString())
            val laterDialogFragment = LaterDialogFragment()
            laterDialogFragment.setItemSelected(activity as PushClickDialogTracker)
            laterDialogFragment.arguments = extras
            laterDialogFragment.show(activity.supportFragmentManager, "laterDialog")
        }
    }

    /**
     * Re-posts the notification after hoursAfterClick hours. The extras are deep-copied, the
     * clicked action's keys are removed, and the copy is sent to MoEPushReceiver by an RTC_WAKEUP
     * alarm. Missing extras or hours outside 0 to 25 inclusive end it silently. For example, 2
     * hours after a tap at 10:15 local time sets the alarm for 12:15.
     */
    fun snoozeAction(activity: FragmentActivity, action: Action) {
        if (action !is SnoozeAction) {
            sdkInstance.logger.log(1) { "$TAG snoozeAction(): Invalid Action." }
            return
        }
        val extras: Bundle = activity.intent?.extras ?: return
        // These flags are written before the range check, so they are set even when an
        // out-of-range value ends the method.
        extras.putBoolean("moe_re_notify", true)
        extras.putString("moe_n_r_s", "moe_source_r_l_s")
        sdkInstance.logger.log { "$TAG snoozeAction(): Snooze Action Tapped." }
        val applicationContext = activity.applicationContext
        val hoursAfterClick = action.hoursAfterClick
        if (hoursAfterClick < 0 || hoursAfterClick > 25) {
            return
        }
        val snoozeIntent = Intent(applicationContext, MoEPushReceiver::class.java)
        val snoozePayload = CoreUtils.deepCopy(extras)
        // Removing the action keys keeps the snoozed copy from carrying the tapped action.
        snoozePayload.remove("moe_action_id")
        snoozePayload.remove("moe_action")
        // One unique number serves as both the snooze_alarm_id extra and the PendingIntent request
        // code, so each snooze gets its own alarm.
        val uniqueNumber = CoreUtils.getUniqueNumber()
        snoozePayload.putInt("snooze_alarm_id", uniqueNumber)
        snoozeIntent.putExtras(snoozePayload)
        sdkInstance.taskHandler.submitRunnable {
            sdkInstance.logger.log {
                "$TAG snoozeAction() : Snoozed notification, alarm id: ${snoozePayload.getInt("snooze_alarm_id")}"
            }
        }
        snoozeIntent.action = "MOE_ACTION_SHOW_NOTIFICATION"
        val pendingIntent = CoreUtils.getPendingIntentBroadcast(uniqueNumber, activity.applicationContext, snoozeIntent)
        sdkInstance.logger.log { "$TAG snoozeAction() : Scheduling snoozed notification $snoozeIntent" }
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, hoursAfterClick)
        (CoreUtils.getSystemService(applicationContext, Context.ALARM_SERVICE) as AlarmManager)
            .set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
    }

    /**
     * Needs a non-blank track type and name. Events get valueOf only when the value is non-blank,
     * and they are queued on the matching instance, or skipped if none exists. A user attribute is
     * set for any non-null value, blank included. Other types are only logged.
     */
    fun trackAction(context: Context, action: Action) {
        val instanceMeta = sdkInstance.instanceMeta
        if (action !is TrackAction) {
            sdkInstance.logger.log(1) { "$TAG trackAction(): Invalid Action." }
            return
        }
        sdkInstance.logger.log { "$TAG trackAction(): Track Action Tapped." }
        val value = action.value
        val name = action.name
        val trackType = action.trackType
        if (trackType.isBlank() || name.isBlank()) {
            return
        }
        when (trackType) {
            "event" -> {
                val properties = Properties(0)
                if (!value.isNullOrBlank()) {
                    properties.addAttribute("valueOf", value)
                }
                val instanceForAppId = SdkInstanceManager.getInstanceForAppId(instanceMeta.instanceId)
                if (instanceForAppId != null) {
                    instanceForAppId.taskHandler.submit(Job("TRACK_EVENT", false) {
                        CoreInstanceProvider.getControllerForInstance(instanceForAppId)
                            .trackEvent(context, name, properties)
                    })
                }
            }
            "userAttribute" -> {
                if (value != null) {
                    MoEAnalyticsHelper.setUserAttribute(context, name, value, instanceMeta.instanceId)
                }
            }
            else -> {
                sdkInstance.logger.log { "$TAG trackAction(): Not a supported track type." }
            }
        }
    }

    /**
     * Turns a NavigateAction into the parcelable NavigationAction under moe_navAction.
     * moe_isDefaultAction is set to false, so when the bundle reaches onHandleRedirection it is
     * sent to handleNonDefaultClickAction.
     */
    fun navigationAction(activity: FragmentActivity, action: Action) {
        if (action !is NavigateAction) {
            sdkInstance.logger.log(1) { "$TAG navigationAction(): Invalid Action" }
            return
        }
        sdkInstance.logger.log { "$TAG navigationAction():Navigation Action Tapped." }
        val navActionPayload = Bundle()
        val navigationAction = com.moengage.pushbase.model.action.NavigationAction(
            action.actionType,
            action.navigationType,
            action.keyValue,
            action.navigationUrl
        )
        navActionPayload.putParcelable("moe_navAction", navigationAction)
        navActionPayload.putBoolean("moe_isDefaultAction", false)
        PushBaseInstanceProvider.getNotificationHandlerForInstance(sdkInstance).onNotificationClick(navActionPayload, activity)
    }

    /**
     * Starts the screen for a clicked notification: the non-default action, the deeplink,
     * the target activity from the payload or the launcher activity.
     */
    fun onHandleRedirection(payload: Bundle, activity: FragmentActivity) {
        // Tries the routes in order. A non-default action comes first, then a missing type goes to
        // the launcher, then gcm_webNotification goes to the deeplink, then the named activity or
        // the launcher. Any exception, including ClassNotFoundException for a bad gcm_activityName
        // or an error from inflateDeeplink, falls back to the launcher when one exists.
        sdkInstance.logger.log { "$TAG onHandleRedirection() : Will try to redirect user." }
        val packageManager = activity.packageManager
        val launchIntent = packageManager.getLaunchIntentForPackage(activity.packageName)
        try {
            if (!payload.getBoolean("moe_isDefaultAction", true)) {
                handleNonDefaultClickAction(payload, activity)
                return
            }

            var intent: Intent? = null
            sdkInstance.logger.log { "$TAG onHandleRedirection() : Processing default notification action." }
            val notificationType = payload.getString("gcm_notificationType")
            if (notificationType.isNullOrBlank()) {
                activity.startActivity(launchIntent)
                return
            }

            // Deeplink Notification
            if ("gcm_webNotification" == notificationType) {
                sdkInstance.logger.log { "$TAG onHandleRedirection() : Deeplink notification." }
                inflateDeeplink(payload, activity)
                return
            }
            // This is a non-deep link push notification

            val targetActivityName = payload.getString("gcm_activityName", "")

            intent = if (targetActivityName != null && targetActivityName.isNotBlank()) {
                Intent(activity, Class.forName(targetActivityName))
            } else {
                launchIntent
            }
            if (intent != null) {
                // FROM_BACKGROUND is added to the payload before putExtras copies it, so the
                // launched activity sees it. It is true when the app was not in the foreground.
                payload.putBoolean("FROM_BACKGROUND", !isForeground)
                intent.putExtras(payload)
                val process = EventProcessor(sdkInstance, 9)
                process.getClickIntentFlags(payload).let { flags ->
                    intent.addFlags(flags)
                }
                // With back stack building on, the target's parent activities from the manifest
                // are started under it. Otherwise only the target starts.
                if (sdkInstance.initConfig.push.meta.isBuildingBackStackEnabled) {
                    sdkInstance.logger.log { "$TAG onHandleRedirection() : Building back stack." }
                    val intentCompiler = TaskStackBuilder.create(activity)
                    intentCompiler.addNextIntentWithParentStack(intent)
                    intentCompiler.startActivities()
                } else {
                    activity.startActivity(intent)
                }
            }
        } catch (throwable: Exception) {
            sdkInstance.logger.log(1, throwable) { "$TAG onHandleRedirection(): " }
            // Start the launcher if any exception is thrown.
            launchIntent?.let { activity.startActivity(it) }
        }
    }

    /**
     * moe_webUrl takes precedence and is only encoded. The gcm_webUrl path instead has the payload
     * added through Room.addPayloadToUri. Both type keys are removed before the payload is copied
     * into the VIEW intent. A missing gcm_webUrl throws, and onHandleRedirection catches it and
     * falls back to the launcher.
     */
    fun inflateDeeplink(payload: Bundle, activity: FragmentActivity) {
        val uri: Uri
        if (payload.containsKey("moe_webUrl")) {
            uri = Uri.parse(CoreUtils.getEncodedDeepLinkString(payload.getString("moe_webUrl")))
        } else {
            val builder = Uri.parse(payload.getString("gcm_webUrl")).buildUpon()
            Room.addPayloadToUri(builder, payload)
            uri = builder.build()
        }
        payload.remove("gcm_webNotification")
        payload.remove("gcm_notificationType")
        sdkInstance.logger.log { "$TAG inflateDeeplink(): $uri" }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.putExtras(payload)
        val process = EventProcessor(sdkInstance, 9)
        val flags = process.getClickIntentFlags(payload)
        intent.addFlags(flags)
        activity.startActivity(intent)
    }

    /**
     * Needs a moe_navAction with a non-blank navigation type and url. richLanding opens
     * MoEActivity only if a WebView is usable. deepLink builds an encoded URI with the pairs added
     * through Room.addPayloadToUri. screenName loads the class by name. Any key-value pairs are
     * also copied as extras, and every exception is logged here, so no launcher fallback follows.
     */
    fun handleNonDefaultClickAction(payload: Bundle, activity: FragmentActivity) {
        try {
            val context = activity.applicationContext
            val action = payload.getParcelable<com.moengage.pushbase.model.action.NavigationAction>("moe_navAction")
            if (action != null) {
                val navigationType: String? = action.navigationType
                val pairs: Bundle? = action.keyValuePair
                val url: String? = action.navigationUrl
                if (!navigationType.isNullOrBlank() && !url.isNullOrBlank()) {
                    var intent: Intent? = null
                    sdkInstance.logger.log { "$TAG handleNonDefaultClickAction(): $navigationType/$url" }
                    when (navigationType) {
                        "richLanding" -> {
                            if (CoreUtils.canUseWebView(activity.applicationContext)) {
                                intent = Intent(activity, MoEActivity::class.java)
                                intent.putExtra("gcm_webUrl", url)
                            } else {
                                sdkInstance.logger.log { "$TAG inflateRichLanding(): WebView not available!" }
                            }
                        }
                        "deepLink" -> {
                            val builder = Uri.parse(CoreUtils.getEncodedDeepLinkString(url)).buildUpon()
                            if (pairs != null) {
                                Room.addPayloadToUri(builder, pairs)
                            }
                            val deeplinkUri = builder.build()
                            sdkInstance.logger.log { "$TAG handleNonDefaultClickAction(): deeplink: $deeplinkUri" }
                            intent = Intent(Intent.ACTION_VIEW, deeplinkUri)
                        }
                        "screenName" -> {
                            intent = Intent(context, Class.forName(url))
                        }
                        else -> {
                            sdkInstance.logger.log { "$TAG handleNonDefaultClickAction(): Unsupported navigation type." }
                        }
                    }
                    if (intent == null) {
                        return
                    }
                    if (pairs != null && !pairs.isEmpty) {
                        intent.putExtras(pairs)
                    }
                    if (sdkInstance.initConfig.push.meta.isBuildingBackStackEnabled) {
                        sdkInstance.logger.log { "$TAG handleNonDefaultClickAction(): Building back stack." }
                        // The task stack is built from the application context here, unlike
                        // onHandleRedirection, which uses the activity.
                        val intentCompiler = TaskStackBuilder.create(context)
                        intentCompiler.addNextIntentWithParentStack(intent)
                        intentCompiler.startActivities()
                        return
                    }
                    activity.startActivity(intent)
                    return
                }
            }
            sdkInstance.logger.log { "$TAG handleNonDefaultClickAction(): Not a valid action." }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$TAG handleNonDefaultClickAction(): " }
        }
    }

    /**
     * Opens a card's navigation target, choosing the branch by the navigation type's ordinal. An
     * empty value aborts with an error log. Ordinal 0 builds a VIEW intent from the encoded value
     * with kvPair, and 1 opens MoEActivity with kvPair appended as query parameters. 2 starts the
     * named class with kvPair as string extras, and any other ordinal throws. A missing class
     * throws ClassNotFoundException to the caller.
     */
    @Throws(ClassNotFoundException::class)
    fun executeAction(activity: Activity, action: NavigationAction, card: Card) {
        val kvPair = action.kvPair
        val value = action.value
        sdkInstance.logger.log { "$TAG executeAction() : Navigation action: $action" }
        if (value.isEmpty()) {
            sdkInstance.logger.log(1) { "$TAG executeAction() : Navigation url empty, aborting." }
            return
        }
        CoreUtils.accountMetaForInstance(sdkInstance)
        CardUiInstanceProvider.getCacheForInstance(sdkInstance)
        val intent: Intent? = when (action.navigationType.ordinal) {
            0 -> {
                val uri = CoreUtils.buildUriFromString(CoreUtils.getEncodedDeepLinkString(value), kvPair)
                Intent(Intent.ACTION_VIEW, uri)
            }
            1 -> {
                if (CoreUtils.canUseWebView(activity.applicationContext)) {
                    val richLandingIntent = Intent(activity, MoEActivity::class.java)
                    // For example, value u with kvPair {a=1} is passed as u with ?a=1 appended.
                    // When no WebView is usable, intent stays null and nothing starts.
                    var uri = Uri.parse(value)
                    if (!kvPair.isNullOrEmpty()) {
                        val builder = uri.buildUpon()
                        for ((key, pairValue) in kvPair) {
                            builder.appendQueryParameter(key, pairValue.toString())
                        }
                        uri = builder.build()
                    }
                    richLandingIntent.putExtra("gcm_webUrl", uri.toString())
                    richLandingIntent
                } else {
                    sdkInstance.logger.log { "$TAG executeAction() : WebView not available." }
                    null
                }
            }
            2 -> {
                val screenIntent = Intent(activity, Class.forName(value))
                val bundle = Bundle()
                if (kvPair.isNotEmpty()) {
                    for ((key, pairValue) in kvPair) {
                        bundle.putString(key, pairValue.toString())
                    }
                    if (!bundle.isEmpty) {
                        screenIntent.putExtras(bundle)
                    }
                }
                screenIntent
            }
            else -> throw NoWhenBranchMatchedException()
        }
        if (intent != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Records the card click before running the actions. All actions share one try, so the first
     * failing action stops the rest and is logged.
     */
    fun onActionPerformed(activity: Activity, actionList: List<NavigationAction>, card: Card, widgetId: Int) {
        try {
            MoECardHelper.cardClicked(activity, card, widgetId)
            for (action in actionList) {
                executeAction(activity, action, card)
            }
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$TAG onActionPerformed() : " }
        }
    }

    /**
     * Saves the card's campaign state, pinned flag and deletion time under its card id. Repository
     * errors are logged and not rethrown.
     */
    fun updateCardState(context: Context, card: Card) {
        try {
            sdkInstance.logger.log { "$TAG updateCardState() : Updating state of card ${card.cardId}" }
            val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val metaData = card.metaData
            repository.updateCardState(card.cardId, metaData.campaignState, metaData.isPinned, metaData.deletionTime)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$TAG updateCardState() : " }
        }
    }

    /**
     * A disabled app in the remote config is an immediate false. Otherwise the result follows the
     * SDK-enabled flag, but only when storage encryption requirements are met and the user is
     * registered. If either of those fails, the result is false.
     */
    fun canShowPushNotificationInCurrentState(context: Context): Boolean {
        sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() will check if push notification can be shown" }
        sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() checking SDK state" }
        if (sdkInstance.remoteConfig.isAppEnabled.not()) {
            sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() App has been disabled cannot show push notification" }
            return false
        }
        if (CoreUtils.hasStorageEncryptionRequirementsMet(sdkInstance) && CoreUtils.isUserRegistered(context, sdkInstance)) {
            val isSdkEnabled = CoreUtils.isSdkEnabled(context, sdkInstance)
            sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() SDK state: $isSdkEnabled" }
            return isSdkEnabled
        }
        sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() Storage Encryption requirements not met or user not registered" }
        sdkInstance.logger.log { "$TAG canShowPushNotificationInCurrentState() cannot show push notification" }
        return false
    }
}
