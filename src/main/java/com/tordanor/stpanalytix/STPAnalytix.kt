/*
 * Builds analytics events as JSON and posts them to a configured URL in the background. sendEvent
 * checks initialization, NORA user info and internet access. It then stamps each event with a
 * random uppercase ID and a local timestamp, fills device, app, user and subscription fields, and
 * queues the JSON on an unbounded channel. A coroutine started when the object is first used
 * drains that channel in order, posting each body with OkHttp and logging the outcome. Errors in
 * sendEvent are only logged, so callers never learn that an event was dropped.
 */
package com.tordanor.stpanalytix

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.tordanor.stpanalytix.models.AnalyticsEvent
import com.tordanor.stpanalytix.models.EventRequestType
import com.tordanor.stpanalytix.utils.getNetworkType
import com.tordanor.stpanalytix.utils.getSessionId
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object STPAnalytix {

    lateinit var appContext: Context

    /**
     * Checked first in sendEvent; until this is true, every event is refused and only an error is
     * logged.
     */
    var isInitialized: Boolean = false
    internal var baseUrl: String = ""
    internal var accountCode: String = ""

    internal var releaseVersion: String = ""
    internal val deviceOsVersion: String = Build.VERSION.RELEASE

    /**
     * Sent as event_parameter9 of NORA events; it is replaced only when sendEvent is called with
     * updateSession set.
     */
    internal var sessionId: String = ""

    internal var deviceSerialNumber: String = ""
    internal var deviceMacAddress: String = ""

    internal var appId: String = ""
    internal var appName: String = ""

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * SupervisorJob keeps a failing child from cancelling the scope, and with it the sending loop.
     */
    internal val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * UNLIMITED capacity lets trySend in sendEvent queue any number of events in memory without
     * suspending or dropping for lack of space.
     */
    private val analyticsChannel = Channel<AnalyticsEvent>(Channel.UNLIMITED)

    /**
     * Starts the single consumer when the object is first initialized, so events are posted one at
     * a time in queue order.
     */
    init {
        coroutineScope.launch {
            sendAnalyticsEvents()
        }
    }

    /**
     * Writes parameters under 1-based names, so index 0 becomes event_parameter1. Index 8 always
     * holds the session ID and index 18 always holds the time zone, whatever the caller passed,
     * and empty strings are skipped. For example, three parameters give event_parameter1 to
     * event_parameter3, plus parameters 9 and 19 from the block below.
     */
    private fun appendNORAEventParams(jsonBody: JSONObject, eventType: String, eventParams: List<String>) {
        jsonBody.put("event_type", eventType)
        eventParams.forEachIndexed { index, param ->
            when (index) {
                8 -> jsonBody.put("event_parameter9", sessionId)
                18 -> jsonBody.put("event_parameter19", STPAnalytixNORA.deviceTimeZone)
                else -> if (param.isNotEmpty()) jsonBody.put("event_parameter${index + 1}", param)
            }
        }
        // A list shorter than 9 or 19 never reaches index 8 or 18 in the loop, so those two fields
        // are added here to make them present on every event.
        jsonBody.apply {
            if (eventParams.size < 9) put("event_parameter9", sessionId)
            if (eventParams.size < 19) put("event_parameter19", STPAnalytixNORA.deviceTimeZone)
        }
    }

    fun sendEvent(
        eventType: String,
        requestType: EventRequestType,
        parameters: List<String?> = listOf(),
        updateSession: Boolean = false
    ) {
        try {
            if (!isInitialized)
                throw Exception(Errors.ANALYTICS_NOT_INITIALIZED.values)
            if (STPAnalytixNORA.userInfo == null)
                throw Exception(Errors.NORA_PARAMS_NOT_INITIALIZED.values)

            // No active network, or a network without the internet capability, counts as
            // disconnected and drops the event.
            val connectivityManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val isConnected =
                activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            if (!isConnected)
                throw Exception(Errors.NO_NETWORK_CONNECTION.values)

            if (updateSession) sessionId = getSessionId(appContext.contentResolver)

            val eventId = UUID.randomUUID().toString().uppercase(Locale.ROOT)
            // The XXX pattern writes the zone offset as, for example, +02:00, and writes Z at UTC.
            val eventTimestamp =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault()).apply {
                    timeZone = TimeZone.getDefault()
                }.format(Date())
            val networkType = getNetworkType(appContext)
            val userInfo = STPAnalytixNORA.userInfo

            val body = JSONObject().apply {
                put("event_id", eventId)
                put("event_timestamp", eventTimestamp)

                put("config_accountCode", accountCode)

                put("app_releaseVersion", releaseVersion)
                put("app_name", appName)
                put("app_id", appId)

                put("device_OsVersion", deviceOsVersion)
                put("device_model", STPAnalytixNORA.deviceModel)
                put("device_name", STPAnalytixNORA.deviceName)
                put("device_type", "Android")
                put("device_id", userInfo?.deviceId)
                put("device_mac_address", deviceMacAddress)
                put("device_serial_number", deviceSerialNumber)

                put("network_ip", userInfo?.networkIp)
                put("network_type", networkType)

                put("content_provider_id", userInfo?.contentProviderId)
                put("content_user_subscriber_id", userInfo?.contentUserSubscriberId)
                put("content_user_account_number", userInfo?.contentUserAccountNumber)
                put("content_user_profile_id", userInfo?.contentUserProfileId)
                put("content_user_profile_name", userInfo?.contentUserProfileName)

                put("organisation_id", userInfo?.organisationId)
                put("organisation_name", userInfo?.organisationName)

                put("subscription_id", userInfo?.subscriptionId)
                put("subscription_name", userInfo?.subscriptionName)
                put("subscription_expiration_time", userInfo?.subscriptionExpirationTime)

                put("analytics_version", STPAnalytixNORA.analyticsVersion)
            }

            // Only the NORAValues request type adds event_type and the numbered event parameters
            // to the body.
            @Suppress("UNCHECKED_CAST")
            when (requestType) {
                EventRequestType.NORAValues -> appendNORAEventParams(body, eventType, parameters as List<String>)
            }

            val event = AnalyticsEvent(body = body.toString(), type = eventType)
            // trySend does not suspend, so sendEvent returns without waiting for the HTTP call.
            analyticsChannel.trySend(event)
        } catch (e: Exception) {
            e.message?.let { err -> Log.e("STPAnalytix", err) }
        }
    }

    private suspend fun sendAnalyticsEvents() {
        // Suspends while the channel is empty and keeps looping until the channel is closed.
        for (event in analyticsChannel) {
            val body = event.body
            val type = event.type
            val requestBody = body.toRequestBody("application/json".toMediaType())
            // baseUrl is read when each event is posted, not when it is queued.
            val request = Request.Builder()
                .url(baseUrl)
                .header("content-type", "application/json")
                .post(requestBody)
                .build()
            // An IOException from execute is logged and the loop moves to the next event; the
            // failed event is not retried.
            val response = try {
                okHttpClient.newCall(request).execute()
            } catch (e: IOException) {
                Log.e("STPAnalytix", "Event $type error: ${e.message}. Cause: ${e.cause}")
                continue
            }
            // A non-successful response code is only logged, and closing the response releases its
            // connection.
            try {
                if (response.isSuccessful) {
                    Log.e("STPAnalytix", "Event $type was successfully sent! Body = $body")
                } else {
                    Log.e("STPAnalytix", "Event $type failed. Response code: ${response.code}")
                }
                response.close()
            } catch (e: IOException) {
                Log.e("STPAnalytix", "Event $type error: ${e.message}. Cause: ${e.cause}")
            }
        }
    }

}
