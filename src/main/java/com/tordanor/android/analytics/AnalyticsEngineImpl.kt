/*
 * Routes app analytics events to up to three trackers: the StpAnalytix wrapper, MoEngage (through
 * MoEngageEngine and its helper classes) and AppsFlyer. Callers hand events to onEvent, which
 * emits them into a shared flow only while analytics are enabled. One collector, started in init,
 * handles them one at a time in a single when block. That block drops repeated events using the
 * last stored event, skips player events for items opened from the "Home/" source, and builds the
 * per-tracker attribute maps. MoEngage work is skipped in guest mode, while StpAnalytix tracking
 * always runs.
 */
package com.tordanor.android.analytics

import android.content.Context
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.moengage.core.MoECoreHelper
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.inapp.MoEInAppHelper
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.enums.InAppPosition
import com.moengage.pushbase.MoEPushHelper
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.analytics.getMediaStatisticContentTypeByAnalyticContentType
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.TimeZone

/**
 * Every tracker call is made inside the one collector coroutine, so lastEvent and
 * lastPLayerItemSourceIsTvBox are only read and written there and never by two events at once.
 */
internal class AnalyticsEngineImpl(val context: Context, val stpAnalytix: StpAnalytixImpl) : AnalyticsEngine {
    /**
     * The same scope runs the long-lived collector and every short coroutine that onEvent launches
     * to emit an event.
     */
    private val scope: DefaultDomainScope = DefaultDomainScope()
    /**
     * Guest mode is read only once, at construction. A later change of mode does not affect this
     * field, and a null here turns off every branch that goes through moEngageEngine.
     */
    private val moEngageEngine: MoEngageEngine? = if (AppConfigProvider.config.isGuestMode) null else MoEngageEngine
    /**
     * Set to the account id on each Login outside guest mode, right after AppsFlyer receives the
     * same id as its customer user id.
     */
    override var appsFlyerCustomerId: String? = null

    /**
     * The flow has no replay and no buffer. An event emitted while no collector is subscribed is
     * dropped, and once the collector is active, emit suspends until the collector takes the
     * event.
     */
    private val eventFlow = MutableSharedFlow<AnalyticsEvent>(0)
    /**
     * Only SessionStart, SessionStop, FavoriteAdded, FavoriteRemoved and Search events are stored
     * here, so the duplicate checks below compare against the last of those kinds only. Other
     * events in between do not reset the check.
     */
    private var lastEvent: AnalyticsEvent? = null
    /**
     * Compared with contentOpenFrom in PlayerStart to tell when an item was opened from this
     * source.
     */
    private val contentFromRecentlyTvBox = "Home/"
    /**
     * Set by each PlayerStart. While it is true, PlayEvent is ignored, and StopEvent does nothing
     * after its statistic stop call.
     */
    private var lastPLayerItemSourceIsTvBox = false

    init {
        // The collector never completes, because a shared flow never ends. It lives as long as the
        // scope does.
        scope.launch {
            eventFlow.collect { event ->
                when (event) {
                    AnalyticsEvent.SessionStart -> {
                        // Back-to-back session starts count once. For example, SessionStart,
                        // PlayEvent, SessionStart sends only the first start, because PlayEvent
                        // does not change lastEvent.
                        if (lastEvent is AnalyticsEvent.SessionStart) return@collect

                        stpAnalytix.trackEvent(event)
                        lastEvent = event
                    }

                    AnalyticsEvent.SessionStop -> {
                        // Works like the SessionStart check: a stop is sent only when the last
                        // stored event was not already a stop.
                        if (lastEvent is AnalyticsEvent.SessionStop) return@collect

                        stpAnalytix.trackEvent(event)
                        lastEvent = event
                    }

                    is AnalyticsEvent.Login -> {
                        // Runs before the guest-mode check, so in-app messages and notification
                        // channels are set up for guests too.
                        AnalyticsEngineProvider.analyticsEngine?.initMoengageInAppMessages()
                        if (moEngageEngine != null) {
                            val config = AppConfigProvider.config
                            val authData = config.authData
                            val userAccountInfo = config.userAccountInfo
                            // A missing account id is sent as an empty string. The same fallback
                            // is used for every attribute below.
                            MoEAnalyticsHelper.setUniqueId(context, authData.accountId ?: "")

                            // Names are only sent when they contain at least one letter
                            val firstName = userAccountInfo?.firstName?.trim()
                            // For example, " 42 " trims to "42", which has no letter, so an empty
                            // first name is sent. " Ana " is sent as "Ana".
                            val isFirstNameValid = !firstName.isNullOrEmpty() && firstName.any { it.isLetter() }
                            MoEAnalyticsHelper.setFirstName(context, firstName.takeIf { isFirstNameValid } ?: "")

                            val lastName = authData.lastName?.trim()
                            val isLastNameValid = !lastName.isNullOrEmpty() && lastName.any { it.isLetter() }
                            MoEAnalyticsHelper.setLastName(context, lastName.takeIf { isLastNameValid } ?: "")

                            MoEAnalyticsHelper.setMobileNumber(context, userAccountInfo?.phoneNumber ?: "")
                            MoEAnalyticsHelper.setEmailId(context, userAccountInfo?.email ?: "")
                            MoEAnalyticsHelper.setUserAttribute(context, "account_number", authData.accountId ?: "")
                            MoEAnalyticsHelper.setUserAttribute(context, "subscriber_id", authData.profileId ?: "")
                            MoEAnalyticsHelper.setUserAttribute(context, "SSOID", userAccountInfo?.ssoId ?: "")
                            MoEAnalyticsHelper.setUserAttribute(
                                context,
                                "registration_timestamp",
                                userAccountInfo?.registrationDate ?: "",
                            )

                            // Built from the untrimmed first and last names, using the validity
                            // flags above. Valid "Ana" with an invalid last name gives "Ana "
                            // (with a trailing space), and two invalid names give a single space.
                            val fullName = (userAccountInfo?.firstName.takeIf { isFirstNameValid } ?: "") + " " +
                                (authData.lastName.takeIf { isLastNameValid } ?: "")
                            MoEAnalyticsHelper.setUserAttribute(context, "name", fullName)
                            MoEAnalyticsHelper.setUserName(context, fullName)
                            MoEAnalyticsHelper.setUserAttribute(context, "email", userAccountInfo?.email ?: "")
                            MoEAnalyticsHelper.setUserAttribute(context, "phone", userAccountInfo?.phoneNumber ?: "")
                            MoEAnalyticsHelper.setUserAttribute(
                                context,
                                "main_subscription_name",
                                config.subscriptionData?.name ?: "",
                            )
                            // Sends one numbered attribute per profile, starting at 1. Profiles
                            // with ids p1 and p2 give "User_profile_id 1" = "<accountId>_p1" and
                            // "User_profile_id 2" = "<accountId>_p2". A null list sends none.
                            event.profiles?.forEachIndexed { index, profile ->
                                MoEAnalyticsHelper.setUserAttribute(
                                    context,
                                    "User_profile_id ${index + 1}",
                                    "${authData.accountId}_${profile.id}",
                                )
                            }
                            // The app version attribute is a fixed literal here, not read from the
                            // build.
                            MoEAnalyticsHelper.setUserAttribute(context, "current_app_version", "3.13.454")

                            // First login when the registration day is today
                            val firstLogin = runCatching {
                                // runCatching turns any exception from parsing or comparing the
                                // date into false, so a missing or badly formed registration date
                                // never stops the login event.
                                DateFormatUtilsProvider.utils.fromDateToTimeZoneShortDate(
                                    userAccountInfo?.registrationDate ?: "",
                                    TimeZone.getTimeZone("VST"),
                                ) == DateFormatUtilsProvider.utils.getCurrentTimeShort()
                            }.getOrDefault(false)

                            // These attributes belong to the "login" event itself, separate from
                            // the user attributes set above.
                            val properties = Properties()
                            moEngageEngine.setAnalyticsAttr(properties, "account_number", authData.accountId)
                            moEngageEngine.setAnalyticsAttr(properties, "subscriber_id", authData.subscriberID)
                            moEngageEngine.setAnalyticsAttr(properties, "SSOID", userAccountInfo?.ssoId)
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "registration_timestamp",
                                userAccountInfo?.registrationDate ?: "",
                            )
                            // The login method is added only when it is present. The fallback to
                            // "" inside cannot be reached after this check.
                            if (!event.method.isNullOrEmpty()) {
                                moEngageEngine.setAnalyticsAttr(properties, "login_method", event.method ?: "")
                            }
                            moEngageEngine.setAnalyticsAttr(properties, "email", userAccountInfo?.email)
                            moEngageEngine.setAnalyticsAttr(properties, "phone", userAccountInfo?.phoneNumber)
                            // Added straight to properties as a Boolean instead of through
                            // setAnalyticsAttr.
                            properties.addAttribute("first_login", firstLogin)
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "device_category",
                                moEngageEngine.getDeviceType(context),
                            )
                            moEngageEngine.trackEvent(context, properties, "login")
                        }
                        // AppsFlyer reads guest mode live from the config, unlike moEngageEngine,
                        // which was fixed at construction.
                        if (!AppConfigProvider.config.isGuestMode) {
                            val userAccountInfo = AppConfigProvider.config.userAccountInfo
                            val authData = AppConfigProvider.config.authData
                            // The customer user id is set before logEvent so that the "af_login"
                            // event is tied to this account.
                            AppsFlyerLib.getInstance().setCustomerUserId(authData.accountId)
                            appsFlyerCustomerId = authData.accountId

                            val eventValues = HashMap<String, Any?>()
                            eventValues["last_login_timestamp"] =
                                DateFormatUtilsProvider.utils.getCurrentTime()
                            // A null or empty registration date is sent as "". Otherwise it is
                            // reformatted for AppsFlyer in the named time zone.
                            eventValues["registration_timestamp"] =
                                userAccountInfo?.registrationDate?.takeIf { !it.isEmpty() }?.let {
                                    DateFormatUtilsProvider.utils.fromDateForAppsFlyer(
                                        it,
                                        TimeZone.getTimeZone("VST"),
                                    )
                                } ?: ""

                            // Both callbacks only write to the log. A failed send is not retried
                            // and does not affect how events are handled.
                            AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValues, object : AppsFlyerRequestListener {
                                override fun onSuccess() {
                                    SPlog.d("AppsFlyer", "Event sent successfully")
                                }

                                override fun onError(i: Int, errorDesc: String) {
                                    SPlog.d("AppsFlyer", "Event failed to be sent:\nError code: " + i + "\n" + "Error description: " + errorDesc)
                                }
                            })
                        }
                    }

                    is AnalyticsEvent.Logout -> {
                        // Logout only logs the MoEngage user out. StpAnalytix and AppsFlyer get
                        // nothing.
                        if (moEngageEngine != null) {
                            SPlog.d("MoEngage", "event: logout")
                            MoECoreHelper.logoutUser(context)
                        }
                    }

                    is AnalyticsEvent.FavoriteAdded -> {
                        // Favoriting the same content twice in a row is sent once. The check runs
                        // before any tracker, so the duplicate reaches none of them.
                        if (lastEvent is AnalyticsEvent.FavoriteAdded && (lastEvent as AnalyticsEvent.FavoriteAdded).contentId == event.contentId) return@collect
                        stpAnalytix.trackEvent(event)
                        if (moEngageEngine != null) {
                            val moEngageAuthData = AppConfigProvider.config.authData
                            val properties = Properties()
                            moEngageEngine.setAnalyticsAttr(properties, "title", event.contentName)
                            moEngageEngine.setAnalyticsAttr(properties, "category", event.contentCategory)
                            moEngageEngine.setAnalyticsAttr(properties, "content_type", event.contentType.moengageType)
                            moEngageEngine.setAnalyticsAttr(properties, "favorite_status", "Yes")
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "user_profile_id",
                                moEngageAuthData.accountId + "_" + moEngageAuthData.profileId,
                            )
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "device_category",
                                moEngageEngine.getDeviceType(context),
                            )
                            moEngageEngine.trackEvent(context, properties, "favorite_click")
                        }

                        val authData = AppConfigProvider.config.authData
                        // Stays null when the duration is missing, empty or not numeric. In that
                        // case "media_duration" is left out of the AppsFlyer values.
                        var durationMinute: Int? = null

                        try {
                            // Duration is "h:m:s", seconds are rounded to the nearest minute
                            event.mediaDuration?.takeIf { it.isNotEmpty() }?.let { duration ->
                                duration.split(':').map { it.toInt() }.let {
                                    // Hours, minutes and seconds become minutes, and 30 or more
                                    // seconds add one minute. For example, "1:05:45" gives 60 + 5
                                    // + 1 = 66, and "0:10:29" gives 10.
                                    durationMinute = it[0] * 60 + it[1] + it[2] / 30
                                }
                            }
                        } catch (e: NumberFormatException) {
                            durationMinute = null
                        }

                        // Runs for every added favorite, guest mode included, because this block
                        // has no guest-mode check.
                        AppsFlyerLib.getInstance().setCustomerUserId(authData.accountId)
                        val eventValues: MutableMap<String, Any?> = HashMap()
                        eventValues["af_content_type"] = event.contentType.appsFlyerType
                        eventValues["af_content_id"] = event.contentId
                        eventValues["af_content"] = event.contentName
                        // The key is added only when a duration was parsed.
                        durationMinute?.let { eventValues["media_duration"] = it }

                        AppsFlyerLib.getInstance().logEvent(context, "media_saved", eventValues, object : AppsFlyerRequestListener {
                            override fun onSuccess() {
                                SPlog.d("AppsFlyer", "Event sent successfully")
                            }

                            override fun onError(i: Int, errorDesc: String) {
                                SPlog.d("AppsFlyer", "Event failed to be sent:\nError code: $i\nError description: $errorDesc")
                            }
                        })
                        // Stored only after all trackers were called. A duplicate that returned
                        // early leaves the stored event as it was.
                        lastEvent = event
                    }

                    is AnalyticsEvent.FavoriteRemoved -> {
                        // The same duplicate rule as FavoriteAdded. Removal is tracked in
                        // StpAnalytix and MoEngage only, not in AppsFlyer.
                        if (lastEvent is AnalyticsEvent.FavoriteRemoved && (lastEvent as AnalyticsEvent.FavoriteRemoved).contentId == event.contentId) return@collect

                        stpAnalytix.trackEvent(event)
                        if (moEngageEngine != null) {
                            val authData = AppConfigProvider.config.authData
                            val properties = Properties()
                            moEngageEngine.setAnalyticsAttr(properties, "title", event.contentName)
                            moEngageEngine.setAnalyticsAttr(properties, "category", event.contentCategory)
                            moEngageEngine.setAnalyticsAttr(properties, "content_type", event.contentType.moengageType)
                            moEngageEngine.setAnalyticsAttr(properties, "favorite_status", "No")
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "user_profile_id",
                                authData.accountId + "_" + authData.profileId,
                            )
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "device_category",
                                moEngageEngine.getDeviceType(context),
                            )
                            moEngageEngine.trackEvent(context, properties, "favorite_click")
                        }
                        lastEvent = event
                    }

                    is AnalyticsEvent.Search -> {
                        // A search counts as a repeat only when both its content type and its
                        // query match the last stored search. Changing either one sends it again.
                        if (lastEvent is AnalyticsEvent.Search &&
                            (lastEvent as AnalyticsEvent.Search).contentType == event.contentType &&
                            (lastEvent as AnalyticsEvent.Search).q == event.q
                        ) return@collect

                        stpAnalytix.trackEvent(event)
                        lastEvent = event
                    }

                    is AnalyticsEvent.PlayEvent -> {
                        // Items opened from the "Home/" source, as marked by the latest
                        // PlayerStart, get no play tracking at all, not even the statistic start.
                        if (lastPLayerItemSourceIsTvBox) return@collect

                        stpAnalytix.trackEvent(event)

                        // Events flagged as StpAnalytix-only stop here, after the StpAnalytix
                        // call.
                        if (!event.isOnlyStpAnalytixEvent) {
                            // The statistic engine only counts content with a non-empty, all-digit
                            // id. PlayerStart applies the same rule before it parses the id as a
                            // Long.
                            event.baseMediaAnalyticData.contentId.let { id ->
                                if (id.isNotEmpty() && TextUtils.isDigitsOnly(id)) {
                                    StatisticEngine.statGatherImpl.onMediaStart()
                                }
                            }

                            if (moEngageEngine != null) {
                                // A positive start position means playback continues from earlier,
                                // so "media_resume" is sent with the in-progress stream
                                // attributes. Zero or less sends "media_start" with network,
                                // quality and subscription details.
                                if (event.baseMediaAnalyticData.startPosition > 0) {
                                    val properties = Properties()
                                    moEngageEngine.addBaseMoEngageMediaParams(event.baseMediaAnalyticData, properties, context)
                                    moEngageEngine.addBaseMoEngageMediaParamsForInProgressStream(event.baseMediaAnalyticData, properties)
                                    moEngageEngine.trackEvent(context, properties, "media_resume")
                                } else {
                                    val properties = Properties()
                                    val config = AppConfigProvider.config
                                    moEngageEngine.addBaseMoEngageMediaParams(event.baseMediaAnalyticData, properties, context)
                                    moEngageEngine.setAnalyticsAttr(
                                        properties,
                                        "network_type",
                                        getNetworkTypeString(config.networkType),
                                    )
                                    properties.addAttribute("streaming_quality", event.baseMediaAnalyticData.streamingQuality)
                                    // The add-on name is sent only when it is non-empty.
                                    if (event.addOnName.isNotEmpty()) {
                                        moEngageEngine.setAnalyticsAttr(properties, "add-on_name", event.addOnName)
                                    }
                                    moEngageEngine.setAnalyticsAttr(
                                        properties,
                                        "main_subscription_name",
                                        config.subscriptionData?.name?.toString(),
                                    )
                                    moEngageEngine.trackEvent(context, properties, "media_start")
                                }
                            }
                        }
                    }

                    is AnalyticsEvent.PlayerStart -> {
                        // The statistic URL is reported before the source check, so items from
                        // "Home/" are still counted here.
                        event.baseMediaAnalyticData.contentId.let { id ->
                            if (id.isNotEmpty() && TextUtils.isDigitsOnly(id)) {
                                StatisticEngine.statGatherImpl.onGetUrl(
                                    id.toLong(),
                                    event.baseMediaAnalyticData.contentType.getMediaStatisticContentTypeByAnalyticContentType(),
                                )
                            }
                        }

                        // This sets the flag read by later PlayEvent and StopEvent handlers. A
                        // PlayerStart from any other source clears it, so the flag always reflects
                        // the most recent PlayerStart.
                        if (event.baseMediaAnalyticData.contentOpenFrom == contentFromRecentlyTvBox) {
                            lastPLayerItemSourceIsTvBox = true
                            return@collect
                        } else lastPLayerItemSourceIsTvBox = false

                        stpAnalytix.trackEvent(event)
                    }

                    is AnalyticsEvent.StopEvent -> {
                        // The statistic stop runs before the "Home/" source check, so it also
                        // fires for items whose PlayEvent was skipped. It is skipped for
                        // info-changed and StpAnalytix-only stops.
                        if (!event.isInfoChanged && !event.isOnlyStpAnalytixEvent) {
                            StatisticEngine.statGatherImpl.onMediaStop()
                        }

                        // Past this point, items from "Home/" are not sent to any tracker.
                        if (lastPLayerItemSourceIsTvBox) return@collect

                        // A stop caused by changed info goes to MoEngage only (unless flagged
                        // StpAnalytix-only). It never reaches StpAnalytix or AppsFlyer.
                        if (event.isInfoChanged) {
                            if (!event.isOnlyStpAnalytixEvent) moEngageEngine?.sendMoEngageMediaStop(context, event)
                            return@collect
                        }

                        // Every remaining stop reaches StpAnalytix. Only a real stop that is not
                        // StpAnalytix-only goes on to MoEngage and AppsFlyer.
                        stpAnalytix.trackEvent(event)

                        if (event.isRealStop && !event.isOnlyStpAnalytixEvent) {
                            if (moEngageEngine != null) moEngageEngine.sendMoEngageMediaStop(context, event)

                            val authData = AppConfigProvider.config.authData
                            val requiredValue: MutableMap<String, Any?> = HashMap()

                            // Seconds rounded to minutes
                            val fullLengthValue: Int? = event.baseMediaAnalyticData.fullLength?.let {
                                try {
                                    // A whole-second length becomes minutes, and more than 30
                                    // leftover seconds round up. For example, 150 s gives 2
                                    // (exactly 30 left) and 151 s gives 3. A non-numeric length
                                    // leaves "media_duration" out.
                                    if (it.toInt() % 60 > 30) it.toInt() / 60 + 1 else it.toInt() / 60
                                } catch (e: NumberFormatException) {
                                    null
                                }
                            }
                            fullLengthValue?.let { requiredValue["media_duration"] = it }

                            // Milliseconds rounded to minutes
                            val consumedValue: Int? = event.baseMediaAnalyticData.stopPosition.toInt().let {
                                try {
                                    // The stop position in milliseconds becomes minutes, and more
                                    // than 30000 leftover ms round up. For example, 90500 ms gives
                                    // 1 with 30500 left, so the result is 2.
                                    if (it % 60000 > 30000) it / 60000 + 1 else it / 60000
                                } catch (e: NumberFormatException) {
                                    null
                                }
                            }
                            consumedValue?.let { requiredValue["minutes_consumed"] = it }

                            AppsFlyerLib.getInstance().setCustomerUserId(authData.accountId)
                            val eventValues = HashMap<String, Any?>()
                            // The derived minute values are copied in first, then the content
                            // fields are set on top.
                            if (requiredValue.keys.isNotEmpty()) eventValues.putAll(requiredValue)
                            eventValues["af_content_type"] = event.baseMediaAnalyticData.contentType.appsFlyerType
                            eventValues["af_content_id"] = event.baseMediaAnalyticData.contentId
                            eventValues["af_content"] = event.baseMediaAnalyticData.contentTitle
                            eventValues["language"] = event.baseMediaAnalyticData.audioLang

                            // AppsFlyer gets "media_play" only when playback really stops, so the
                            // minute values describe the finished session.
                            AppsFlyerLib.getInstance().logEvent(context, "media_play", eventValues, object : AppsFlyerRequestListener {
                                override fun onSuccess() {
                                    SPlog.d("AppsFlyer", "Event sent successfully")
                                }

                                override fun onError(i: Int, errorDesc: String) {
                                    SPlog.d("AppsFlyer", "Event failed to be sent:\nError code: $i\nError description: $errorDesc")
                                }
                            })
                        }
                    }

                    is AnalyticsEvent.PageView -> {
                        if (moEngageEngine != null) {
                            val properties = Properties()
                            val authData = AppConfigProvider.config.authData
                            // Each screen type adds its own attributes. Any page type not listed
                            // here sends only "user_profile_id".
                            when (event.pageType) {
                                AnalyticsScreenType.CATCHUPVIEW -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "title", event.title)
                                    moEngageEngine.setAnalyticsAttr(properties, "category", event.category)
                                    moEngageEngine.setAnalyticsAttr(properties, "program_name", event.program_name)
                                }

                                AnalyticsScreenType.CHANNELVIEW -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "title", event.title)
                                    moEngageEngine.setAnalyticsAttr(properties, "program_name", event.program_name)
                                    moEngageEngine.setAnalyticsAttr(properties, "category", event.category)
                                }

                                AnalyticsScreenType.EVENTVIEW -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "title", event.title)
                                    moEngageEngine.setAnalyticsAttr(properties, "start_date", event.start_date)
                                }

                                AnalyticsScreenType.HOMEPAGE -> {
                                    moEngageEngine.setAnalyticsAttr(
                                        properties,
                                        "no_shelf_display",
                                        event.no_shelf_display.toString(),
                                    )
                                    moEngageEngine.setAnalyticsAttr(
                                        properties,
                                        "device_category",
                                        moEngageEngine.getDeviceType(context),
                                    )
                                }

                                AnalyticsScreenType.MOVIEVIEW -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "title", event.title)
                                    moEngageEngine.setAnalyticsAttr(properties, "star", event.star)
                                    moEngageEngine.setAnalyticsAttr(properties, "director", event.director)
                                    moEngageEngine.setAnalyticsAttr(properties, "category", event.category)
                                }

                                AnalyticsScreenType.SEARCH -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "keyword", event.keyword)
                                    moEngageEngine.setAnalyticsAttr(
                                        properties,
                                        "no_return_item",
                                        event.no_return_item.toString(),
                                    )
                                    moEngageEngine.setAnalyticsAttr(properties, "content_type", event.content_type)
                                }

                                AnalyticsScreenType.TVSHOWVIEW -> {
                                    moEngageEngine.setAnalyticsAttr(properties, "title", event.title)
                                    moEngageEngine.setAnalyticsAttr(properties, "season", event.season)
                                    moEngageEngine.setAnalyticsAttr(properties, "episode", event.episode)
                                    moEngageEngine.setAnalyticsAttr(properties, "star", event.star)
                                    moEngageEngine.setAnalyticsAttr(properties, "director", event.director)
                                    moEngageEngine.setAnalyticsAttr(properties, "category", event.category)
                                }
                            }
                            // Added for every page type, as "<accountId>_<profileId>".
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "user_profile_id",
                                authData.accountId + "_" + authData.profileId,
                            )
                            // The MoEngage event name comes from the page type itself, so each
                            // screen type becomes its own event.
                            moEngageEngine.trackEvent(context, properties, event.pageType.type)
                        }
                    }

                    is AnalyticsEvent.RewindEvent -> {
                        // Rewind, skip and pause build the same attributes, including the stop
                        // point from the stop position, and differ only in event name. Pause alone
                        // also goes to StpAnalytix.
                        if (moEngageEngine != null) {
                            val properties = Properties()
                            moEngageEngine.addBaseMoEngageMediaParams(event.baseMediaAnalyticData, properties, context)
                            moEngageEngine.addBaseMoEngageMediaParamsForInProgressStream(event.baseMediaAnalyticData, properties)
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "stop_point",
                                moEngageEngine.convertMillisToTimeString(event.baseMediaAnalyticData.stopPosition),
                            )
                            moEngageEngine.trackEvent(context, properties, "media_rewind")
                        }
                    }

                    is AnalyticsEvent.SkipEvent -> {
                        if (moEngageEngine != null) {
                            val properties = Properties()
                            moEngageEngine.addBaseMoEngageMediaParams(event.baseMediaAnalyticData, properties, context)
                            moEngageEngine.addBaseMoEngageMediaParamsForInProgressStream(event.baseMediaAnalyticData, properties)
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "stop_point",
                                moEngageEngine.convertMillisToTimeString(event.baseMediaAnalyticData.stopPosition),
                            )
                            moEngageEngine.trackEvent(context, properties, "media_skip")
                        }
                    }

                    is AnalyticsEvent.MoenPauseEvent -> {
                        stpAnalytix.trackEvent(event)
                        if (moEngageEngine != null) {
                            val properties = Properties()
                            moEngageEngine.addBaseMoEngageMediaParams(event.baseMediaAnalyticData, properties, context)
                            moEngageEngine.addBaseMoEngageMediaParamsForInProgressStream(event.baseMediaAnalyticData, properties)
                            moEngageEngine.setAnalyticsAttr(
                                properties,
                                "stop_point",
                                moEngageEngine.convertMillisToTimeString(event.baseMediaAnalyticData.stopPosition),
                            )
                            moEngageEngine.trackEvent(context, properties, "media_pause")
                        }
                    }

                    is AnalyticsEvent.ProfileSelected -> {
                        // The following MoEngage-only events are forwarded to MoEngageEngine
                        // helpers without change. In guest mode they are dropped.
                        moEngageEngine?.let { moEngageEngine.sendMoEngageProfileSelected(context, event) }
                    }

                    is AnalyticsEvent.MoenBannerClick -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageBannerClick(context, event) }
                    }

                    is AnalyticsEvent.MoenShelfClick -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageShelfClick(context, event) }
                    }

                    is AnalyticsEvent.MoenHomepageScroll -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageHomepageScroll(context, event) }
                    }

                    is AnalyticsEvent.MoenAppPartnerActivate -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageAppPartnerActivate(context, event) }
                    }

                    is AnalyticsEvent.MoengageNotificationView -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageNotificationViewEvent(event, context) }
                    }

                    is AnalyticsEvent.MoengageNotificationClick -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageNotificationClickEvent(event, context) }
                    }

                    is AnalyticsEvent.PlayPartner -> {
                        moEngageEngine?.let { moEngageEngine.playPartner(event, context) }
                    }

                    is AnalyticsEvent.MoenShare -> {
                        moEngageEngine?.let { moEngageEngine.sendMoEngageShare(context, event) }
                    }

                    is AnalyticsEvent.BundlesEvent -> {
                        // User attributes are set here through the MoEngage helper directly,
                        // without the guest-mode check on moEngageEngine.
                        if (event.bundles.isNotEmpty()) {
                            // Each bundle item sets an attribute whose key is the item name
                            // followed by "_add-on" and whose value is the name again. Null item
                            // lists are skipped.
                            event.bundles.values.forEach { bundleItemList ->
                                bundleItemList?.forEach { bundleItem ->
                                    MoEAnalyticsHelper.setUserAttribute(
                                        context,
                                        "${bundleItem.name}_add-on",
                                        bundleItem.name.toString(),
                                    )
                                }
                            }
                        }
                    }

                    is AnalyticsEvent.UpdateUserInfo -> {
                        // Only passes the subscription data to StpAnalytix and sends no event.
                        stpAnalytix.updateUserInfo(data = event.subscriptionData)
                    }

                    is AnalyticsEvent.CdnInfoEvent -> {
                        stpAnalytix.trackEvent(event)
                    }

                    is AnalyticsEvent.StreamInfoEvent -> {
                        stpAnalytix.trackEvent(event)
                    }

                    is AnalyticsEvent.UiAction -> {
                        stpAnalytix.trackEvent(event)
                    }

                    else -> Unit

                }
            }
        }
        // Runs right after launch returns, so it may start before the collector has subscribed to
        // the flow.
        stpAnalytix.initStpAnalytix()
    }

    /**
     * Shows any pending in-app message and nudge, then sets up push notification channels. Login
     * calls this through AnalyticsEngineProvider.
     */
    override fun initMoengageInAppMessages() {
        MoEInAppHelper.getInstance().showInApp(context)
        MoEInAppHelper.getInstance().showNudge(context, InAppPosition.ANY)
        MoEPushHelper.getInstance().setUpNotificationChannels(context)
    }

    /**
     * The click is passed on with the address it leads to ("" when it has none). The listener
     * returns true for every click.
     */
    override fun listenInAppMessageClick(onClick: (isClick: Boolean, url: String) -> Unit) {
        // Registering this replaces the listener on the shared MoEInAppHelper instance, so only
        // the last caller's onClick receives clicks.
        val listener = OnClickActionListener { clickData ->
            SPlog.d(
                "MoEngage",
                "listenInAppMessageClick: $clickData --- context: $context",
            )
            onClick.invoke(true, clickData.navigationUrl ?: "")
            true
        }
        MoEInAppHelper.getInstance().setClickActionListener(listener)
    }

    /**
     * The enabled flag is checked when each event is submitted. Events submitted while analytics
     * are off are dropped, not queued.
     */
    override fun onEvent(analyticsEvent: AnalyticsEvent) {
        if (AppConfigProvider.config.getIsAnalyticEnabled()) {
            scope.launch {
                // Each event gets its own coroutine. When several are submitted close together,
                // the scope decides the order in which they reach the collector.
                eventFlow.emit(analyticsEvent)
            }
        }
    }

    /**
     * Hands the Firebase push token to MoEngage even in guest mode, since this method does not
     * check moEngageEngine.
     */
    override fun sendMoengageFCMToken(token: String) {
        MoEFireBaseHelper.getInstance().passPushToken(context, token)
    }
}
