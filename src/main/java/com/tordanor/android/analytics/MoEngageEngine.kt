/*
 * Turns the app's analytics events into MoEngage events and sends them through the MoEngage SDK.
 * Each send method builds a new Properties, fills it through setAnalyticsAttr and the shared
 * helpers, and then passes it to trackEvent, which decides whether the event is actually tracked.
 * A media stop event combines the base media attributes with the in-progress stream attributes
 * before adding its own. Time values are written as HH:MM:SS by convertMillisToTimeString. The
 * only state the methods share is AppConfigProvider.config, which is read each time a method is
 * called.
 */
package com.tordanor.android.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.utils.CoreUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.analytics.BaseMediaAnalyticData
import com.tordanor.android.base_core.utils.capitalizeFirst
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

object MoEngageEngine {

    /**
     * Adds the attribute only for a non-null, non-empty string, so a null season or an empty
     * director leaves that key off the event entirely.
     */
    internal fun setAnalyticsAttr(properties: Properties, title: String, value: String?) {
        value?.let {
            if (value.isNotEmpty()) {
                properties.addAttribute(title, value)
            }
        }
    }

    /**
     * When SdkInstanceManager.defaultInstance is null the event is dropped without any error; the
     * instance only gates the call and is not used inside the block.
     */
    fun trackEvent(context: Context, properties: Properties, eventName: String) {//todo check on simple tablet (without ANDROID ID)
        SdkInstanceManager.defaultInstance?.run {
            MoEAnalyticsHelper.trackEvent(context, eventName, properties)
        }
    }

    /**
     * Writes the descriptive attributes shared by media events; the caller owns the properties
     * object and may add further keys afterwards.
     */
    internal fun addBaseMoEngageMediaParams(
        data: BaseMediaAnalyticData,
        properties: Properties,
        context: Context
    ) {//todo check on simple tablet (without ANDROID ID)
        val authData = AppConfigProvider.config.authData
        setAnalyticsAttr(properties, "title", data.contentTitle)
        setAnalyticsAttr(
            properties,
            "category",
            data.contentOpenFrom
        )//todo need from where open content website, banner, shelf, search?
        setAnalyticsAttr(
            properties,
            "content_type",
            data.contentType.moengageType
        )
        setAnalyticsAttr(properties, "program_name", data.programName)
        setAnalyticsAttr(properties, "season", data.season)
        setAnalyticsAttr(properties, "episode", data.episode)
        setAnalyticsAttr(properties, "star", data.star)
        setAnalyticsAttr(properties, "director", data.director)
        // start_point is always present because convertMillisToTimeString never returns an empty
        // string, so a null or non-positive start position is sent as "00:00:00".
        setAnalyticsAttr(
            properties,
            "start_point",
            convertMillisToTimeString(data.startPosition)
        )
        setAnalyticsAttr(properties, "device_category", getDeviceType(context))
        // The template always contains "_", so it is never empty and this attribute is always
        // added.
        setAnalyticsAttr(
            properties,
            "user_profile_id",
            "${authData.accountId}_${authData.profileId}"
        )//todo check constant format
    }

    /**
     * Adds playback-progress attributes derived from stopPosition and fullLength, which are taken
     * from the same data object.
     */
    internal fun addBaseMoEngageMediaParamsForInProgressStream(
        data: BaseMediaAnalyticData,
        properties: Properties
    ) {
        val config = AppConfigProvider.config
        setAnalyticsAttr(
            properties,
            "watch_duration",
            convertMillisToTimeString(data.stopPosition)
        )//todo check constant format
        setAnalyticsAttr(
            properties,
            "total_duration",
            convertMillisToTimeString(data.fullLength)
        )

        // Watched percentage of the full length; values outside 0..100 % are sent as 0
        data.fullLength?.let { length ->
            val percentage = data.stopPosition.toFloat() / length
            // With stopPosition 45000 and fullLength 90000 the ratio is 0.5, which is sent as 50.
            // A zero length gives Infinity or NaN under float division, and both fail this check,
            // so 0 is sent. A null fullLength leaves watch_threshold out.
            if (0f <= percentage && percentage <= 1f) {
                (percentage * 100).roundToInt()
            } else 0
        }?.let { threshold -> properties.addAttribute("watch_threshold", threshold) }
        setAnalyticsAttr(
            properties,
            "network_type",
            getNetworkTypeString(config.networkType)
        )//todo check typ
        // Added directly, so it bypasses the null and empty filtering that setAnalyticsAttr
        // applies.
        properties.addAttribute(
            "streaming_quality",
            data.streamingQuality
        )
        // Watched time in minutes, rounded up when more than 30 seconds remain
        data.stopPosition.let { playedTime ->
            if (playedTime > 0) {
                // For 95000 ms the value is 95 s and 95 % 60 = 35, so 2 is sent. For 90000 ms the
                // remainder is exactly 30, so 1 is sent. A zero or negative stop position omits
                // min_consume.
                TimeUnit.MILLISECONDS.toSeconds(playedTime).let {
                    if (it % 60 > 30) it / 60 + 1 else it / 60
                }
            } else null
        }?.let { minConsume ->
            properties.addAttribute("min_consume", minConsume)
        }
    }

    /**
     * Builds the "media_stop" event in three steps: base media attributes, then stream progress,
     * then the stop-specific keys, all written into one properties object before a single
     * trackEvent call.
     */
    internal fun sendMoEngageMediaStop(
        context: Context,
        analyticsEvent: AnalyticsEvent.StopEvent
    ) {
        val config = AppConfigProvider.config
        val properties = Properties()
        addBaseMoEngageMediaParams(analyticsEvent.baseMediaAnalyticData, properties, context)//todo need to know what clickSource, simple or perfect
        addBaseMoEngageMediaParamsForInProgressStream(
            analyticsEvent.baseMediaAnalyticData,
            properties
        )
        setAnalyticsAttr(
            properties,
            "main_subscription_name",
            config.subscriptionData?.name?.toString()
        )//todo how it works when we have more than one
        // Conversion truncates toward zero, so 61999 ms is sent as 61.
        properties.addAttribute(
            "duration_watch",
            TimeUnit.MILLISECONDS.toSeconds(analyticsEvent.durationWatch).toInt()
        )//todo check on real device
        properties.addAttribute("is_integer", true)
        setAnalyticsAttr(
            properties,
            "stop_point",
            convertMillisToTimeString(analyticsEvent.baseMediaAnalyticData.stopPosition)
        )
        // The key uses a hyphen, unlike the underscore keys elsewhere, so anything that consumes
        // this attribute must match that spelling exactly.
        if (analyticsEvent.addOnName.isNotEmpty()) setAnalyticsAttr(
            properties,
            "add-on_name",
            analyticsEvent.addOnName
        )
        trackEvent(context, properties, "media_stop")
    }

    /**
     * Returns a zero-padded HH:MM:SS string, and a null or non-positive input yields "00:00:00".
     */
    internal fun convertMillisToTimeString(millis: Long?): String {
        val millisInt = try {
            millis?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            0
        }

        return if (millisInt > 0) {
            // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, which is formatted as
            // "01:02:05". Hours are not capped at 24.
            val hours = millisInt / (60 * 60 * 1000)
            val minutes = millisInt % (60 * 60 * 1000) / (60 * 1000)
            val seconds = millisInt % (60 * 60 * 1000) % (60 * 1000) / (1000)
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            "00:00:00"
        }
    }

    internal fun getDeviceType(context: Context): String {
        // The tablet check runs first, so a device that reports both tablet and television is
        // labelled "Android Tablet".
        return if (CoreUtils.isTablet(context)) {
            "Android Tablet"
        } else when {
            CoreUtils.isTelevision(context) -> "Android TV"
            else -> "Android Mobile"
        }
    }

    /**
     * Sends a notification click; the event name comes from the event's own type rather than a
     * fixed string.
     */
    internal fun sendMoEngageNotificationClickEvent(
        analyticsEvent: AnalyticsEvent.MoengageNotificationClick,
        context: Context
    ) {
        val properties = Properties()
        setAnalyticsAttr(properties, "click", analyticsEvent.click)
        setAnalyticsAttr(properties, "Campaign Name", analyticsEvent.campaingName)
        setAnalyticsAttr(properties, "title", analyticsEvent.title)
        trackEvent(context, properties, analyticsEvent.type.type)
    }

    internal fun sendMoEngageNotificationViewEvent(
        analyticsEvent: AnalyticsEvent.MoengageNotificationView,
        context: Context
    ) {
        val properties = Properties()
        // The view flag is the constant "1" for every notification view.
        setAnalyticsAttr(properties, "view", "1")
        setAnalyticsAttr(properties, "device_category", getDeviceType(context))
        trackEvent(context, properties, analyticsEvent.type.type)
    }

    /**
     * Sends the partner, title and MoEngage content type under the event's own type name.
     */
    internal fun playPartner(analyticsEvent: AnalyticsEvent.PlayPartner, context: Context) {
        val properties = Properties()
        setAnalyticsAttr(properties, "app_partner", analyticsEvent.partner)
        setAnalyticsAttr(properties, "title", analyticsEvent.contentName)
        setAnalyticsAttr(properties, "content_type", analyticsEvent.contentType.moengageType)

        trackEvent(context, properties, analyticsEvent.type.type)
    }

    /**
     * Sends only the partner name; a null or empty name produces an event with no attributes.
     */
    internal fun sendMoEngageAppPartnerActivate(
        context: Context,
        analyticsEvent: AnalyticsEvent.MoenAppPartnerActivate
    ) {
        val properties = Properties()
        setAnalyticsAttr(properties, "app_partner", analyticsEvent.partnerName)
        trackEvent(context, properties, analyticsEvent.type.type)
    }

    /**
     * Besides the event, this also sets "birthday" as a MoEngage user attribute when a date of
     * birth exists.
     */
    internal fun sendMoEngageProfileSelected(
        context: Context,
        analyticsEvent: AnalyticsEvent.ProfileSelected
    ) {
        val config = AppConfigProvider.config
        val authData = config.authData
        val properties = Properties()

        config.userAccountInfo?.dateOfBirth?.run {
            // Runs only when dateOfBirth is non-null. The body reads it again from config instead
            // of using the run receiver, and it goes through the birth-date formatter before being
            // stored.
            MoEAnalyticsHelper.setUserAttribute(
                context, "birthday",
                DateFormatUtilsProvider.utils.fromDateToTimeZoneShortDateBirthDate(config.userAccountInfo!!.dateOfBirth ?: "")
            )//todo check
        }
        setAnalyticsAttr(
            properties,
            "user_profile_id",
            "${authData.accountId}_${authData.profileId}"
        )
        trackEvent(context, properties, analyticsEvent.type.type)
    }

    internal fun sendMoEngageShare(context: Context, analyticsEvent: AnalyticsEvent.MoenShare) {
        val properties = Properties()
        // Platform is sent only when it is non-null and non-empty.
        if (!analyticsEvent.platform.isNullOrEmpty()) setAnalyticsAttr(
            properties,
            "platform",
            analyticsEvent.platform
        )
        setAnalyticsAttr(properties, "content_type", analyticsEvent.contentType)
        setAnalyticsAttr(properties, "title", analyticsEvent.title)
        // The event name is fixed to AnalyticsType.MoenShare.type rather than taken from the event
        // object.
        trackEvent(context, properties, AnalyticsType.MoenShare.type)
    }

    /**
     * Sends "homepage_scroll" with the scroll depth, the account_profile id and the device
     * category.
     */
    internal fun sendMoEngageHomepageScroll(
        context: Context,
        analyticsEvent: AnalyticsEvent.MoenHomepageScroll
    ) {
        val authData = AppConfigProvider.config.authData
        val properties = Properties()
        setAnalyticsAttr(properties, "scroll_depth", analyticsEvent.scrollDepth)
        setAnalyticsAttr(
            properties,
            "user_profile_id",
            "${authData.accountId}_${authData.profileId}"
        )//todo check constant format
        setAnalyticsAttr(properties, "device_category", getDeviceType(context))
        trackEvent(context, properties, "homepage_scroll")
    }

    internal fun sendMoEngageBannerClick(
        context: Context,
        analyticsEvent: AnalyticsEvent.MoenBannerClick
    ) {
        val properties = Properties()
        // Added without filtering, so the banner position is always present on the event.
        properties.addAttribute("banner_position_click", analyticsEvent.bannerPositionClick)
        // Only the first character is changed by capitalizeFirst; a null resource type is omitted.
        setAnalyticsAttr(properties, "resource_type", analyticsEvent.resourceType?.capitalizeFirst())
        if (!analyticsEvent.contentType.isNullOrEmpty()) setAnalyticsAttr(
            properties,
            "content_type",
            analyticsEvent.contentType
        )
        setAnalyticsAttr(properties, "redirect", analyticsEvent.redirect)
        setAnalyticsAttr(properties, "device_category", getDeviceType(context))
        trackEvent(context, properties, "banner_click")
    }

    /**
     * Sends "shelf_click" with the shelf name, click position and title, plus the same profile id
     * and device category used by the other events.
     */
    internal fun sendMoEngageShelfClick(
        context: Context,
        analyticsEvent: AnalyticsEvent.MoenShelfClick
    ) {
        val authData = AppConfigProvider.config.authData
        val properties = Properties()
        setAnalyticsAttr(properties, "shelf_name", analyticsEvent.shelfName)
        setAnalyticsAttr(properties, "position_click", analyticsEvent.positionClick)//todo check formate
        setAnalyticsAttr(properties, "title", analyticsEvent.title)
        setAnalyticsAttr(
            properties,
            "user_profile_id",
            "${authData.accountId}_${authData.profileId}"
        )//todo check constant format
        setAnalyticsAttr(properties, "device_category", getDeviceType(context))
        trackEvent(context, properties, "shelf_click")
    }
}
