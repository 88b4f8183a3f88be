/*
 * Forwards app analytics to the STPAnalytixNORA library. initStpAnalytix initializes the library
 * with the context, the injected URL and the app name, then fills in its user info. After that,
 * trackEvent maps each AnalyticsEvent subtype to one library call, or for a stream error to two.
 * The companion extension helpers turn BaseMediaAnalyticData into the strings the library takes:
 * content type, name, title, stop second and length in seconds. The state kept across calls is the
 * library's userInfo, which updateUserInfo replaces, and lastEventSentTime, which throttles stream
 * info events. Exceptions are reported as non-fatal and never rethrown.
 */
package com.tordanor.android.analytics

import android.content.Context
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.BaseMediaAnalyticData
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.analytics.ContentStopReason
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_ui.convertToBoolean
import com.tordanor.android.data_net.analytics.StpAnalytix
import com.tordanor.stpanalytix.STPAnalytixNORA
import com.tordanor.stpanalytix.UserInfoNORA
import java.util.concurrent.TimeUnit

/**
 * The context and analyticsUrl are used only by initStpAnalytix. lastEventSentTime is a single
 * instance field, so the throttle is shared by every content item and every playback session that
 * goes through this instance.
 */
class StpAnalytixImpl(val context: Context, private val analyticsUrl: String) : StpAnalytix {

    // Throttles stream info events to one per 10 seconds
    var lastEventSentTime: Long? = null

    override fun initStpAnalytix() {
        val config = AppConfigProvider.config
        try {
            // A null app name becomes an empty string rather than failing. If initialize throws,
            // the user info update on the next line is skipped, because both sit in the same try.
            STPAnalytixNORA.initialize(context, analyticsUrl, config.systemProvider.notionAppName ?: "")
            // Passes only the config, so the subscription data falls back to the config's own
            // subscriptionData inside updateUserInfo.
            updateUserInfo(config)
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    /**
     * A failure in any library call is caught below and reported, so a broken event cannot crash
     * the caller. Subtypes with no branch fall through to else and are dropped silently.
     */
    override suspend fun trackEvent(event: AnalyticsEvent) {
        try {
            when (event) {
                //NOT PLAYER
                is AnalyticsEvent.FavoriteAdded -> STPAnalytixNORA.sendFavoriteAddEvent(event.contentId, event.contentType.type.lowercase(), event.contentName)

                is AnalyticsEvent.FavoriteRemoved -> STPAnalytixNORA.sendFavoriteRemoveEvent(event.contentId, event.contentType.type.lowercase(), event.contentName)

                is AnalyticsEvent.Search -> STPAnalytixNORA.sendSearchEvent(event.q, event.searchType.type)

                // SessionStop matches by equality, without is, so SessionStop and SessionStart are
                // single objects rather than classes with data.
                AnalyticsEvent.SessionStop -> STPAnalytixNORA.sendSessionEndEvent()

                // The user agent is built from the current AppConfigProvider config at send time,
                // not from the config passed in at init.
                AnalyticsEvent.SessionStart -> STPAnalytixNORA.sendSessionStartEvent(AppConfigProvider.config.getAppUserAgent("4.12.0"))

                is AnalyticsEvent.PlayerStart -> STPAnalytixNORA.sendPlayerOpenEvent(
                    event.baseMediaAnalyticData.contentId,
                    event.baseMediaAnalyticData.getContentType(),
                    event.baseMediaAnalyticData.contentUrl,
                    event.baseMediaAnalyticData.getContentName(),
                    event.baseMediaAnalyticData.getContentTitle(),
                    event.baseMediaAnalyticData.fullContentOpenFrom,
                    event.baseMediaAnalyticData.isPaid.convertToBoolean()
                )

                is AnalyticsEvent.UiAction -> sendUiActionEvent(event = event)

                //PLAYER
                is AnalyticsEvent.CdnInfoEvent -> STPAnalytixNORA.sendCDNInfoEvent(
                    event.baseMediaAnalyticData.contentId,
                    event.baseMediaAnalyticData.getContentType(),
                    event.manifest,
                    event.cdnInfo.latency.toString(),
                    event.cdnInfo.uri,
                    event.baseMediaAnalyticData.playbackSessionId ?: ""
                )

                is AnalyticsEvent.StopEvent -> {
                    // A stream error changes two things below: the reported length becomes "0",
                    // and a player open event is sent again before the stop event.
                    val isStreamError = event.stopReason is ContentStopReason.StreamError
                    val seconds = event.baseMediaAnalyticData.getFullLengthInSeconds(isStreamError)
                    // A bitrate change carries its own target quality, which takes precedence over
                    // the media data's current streamingQuality.
                    val quality: String = (event.stopReason as? ContentStopReason.ChangeBitrate)?.quality
                        ?: event.baseMediaAnalyticData.streamingQuality.toString()
                    val contentType = event.baseMediaAnalyticData.getContentType()
                    // The stop second depends on the stop reason and the content type, as worked
                    // out in getStopSecond.
                    val stopSecond = event.baseMediaAnalyticData.getStopSecond(event.stopReason)

                    // This open event does not depend on the fullLength check below, so it goes
                    // out even when the stop event is skipped.
                    if (isStreamError) STPAnalytixNORA.sendPlayerOpenEvent(
                        event.baseMediaAnalyticData.contentId,
                        contentType,
                        event.baseMediaAnalyticData.contentUrl,
                        event.baseMediaAnalyticData.getContentName(),
                        event.baseMediaAnalyticData.getContentTitle(),
                        event.baseMediaAnalyticData.fullContentOpenFrom,
                        event.baseMediaAnalyticData.isPaid.convertToBoolean()
                    )

                    val fullLength = event.baseMediaAnalyticData.fullLength
                    // A stop event is sent only when the length is known and not negative. A null
                    // or negative fullLength drops the event without any report.
                    if (fullLength != null && fullLength >= 0) {
                        STPAnalytixNORA.sendPlayStopEvent(
                            event.baseMediaAnalyticData.contentId,
                            contentType,
                            event.baseMediaAnalyticData.contentUrl,
                            event.baseMediaAnalyticData.getContentName(),
                            event.baseMediaAnalyticData.getContentTitle(),
                            stopSecond,
                            seconds,
                            event.stopReason.reason,
                            event.httpErrorCode ?: "",
                            event.errorCode ?: "",
                            event.baseMediaAnalyticData.audioLang,
                            event.baseMediaAnalyticData.subtitlesLang ?: "",
                            event.baseMediaAnalyticData.watchDurationAnalyix,
                            event.baseMediaAnalyticData.fullContentOpenFrom,
                            quality.toString(),
                            event.baseMediaAnalyticData.isPaid.convertToBoolean(),
                            event.baseMediaAnalyticData.playbackSessionId ?: ""
                        )

                    }
                }

                is AnalyticsEvent.StreamInfoEvent -> {
                    val currentTime = System.currentTimeMillis()
                    // With a last send at t=0, an event at 9,999 ms is dropped and one at 10,000
                    // ms goes out. Dropped events are lost, not queued.
                    if (lastEventSentTime == null || (currentTime - (lastEventSentTime ?: 0)) >= 10_000) {
                        STPAnalytixNORA.sendStreamInfoEvent(
                            event.baseMediaAnalyticData.contentId,
                            event.baseMediaAnalyticData.getContentType(),
                            event.baseMediaAnalyticData.contentUrl,
                            event.baseMediaAnalyticData.getContentName(),
                            (event.baseMediaAnalyticData.bitrate?.toString() ?: ""),
                            event.bufferState.state,
                            cdnTraffic = event.cdnTraffic,
                            event.baseMediaAnalyticData.drmAnalytics ?: "",
                            event.baseMediaAnalyticData.streamingQuality.toString(),
                            event.baseMediaAnalyticData.isPaid.convertToBoolean(),
                            event.baseMediaAnalyticData.playbackSessionId ?: ""
                        )
                        // The timestamp is set only after a successful send, so if
                        // sendStreamInfoEvent throws, the next event is not throttled. A new clock
                        // reading is taken here rather than reusing currentTime.
                        lastEventSentTime = System.currentTimeMillis()
                    }
                }

                is AnalyticsEvent.PlayEvent -> {
                    var seconds = "0"
                    if (event.baseMediaAnalyticData.contentType !is AnalyticsContentType.TV
                        && event.baseMediaAnalyticData.contentType !is AnalyticsContentType.LiveEvents
                    ) {
                        // Length is reported only for content other than TV and LiveEvents, for
                        // which it stays "0". Milliseconds are truncated to whole seconds, so
                        // 5,400,999 gives "5400", and a null length gives "0".
                        seconds = TimeUnit.MILLISECONDS.toSeconds(event.baseMediaAnalyticData.fullLength ?: 0).toString()
                    }
                    val quality: String = (event.playReason as? ContentPlayReason.ChangeBitrate)?.quality
                        ?: event.baseMediaAnalyticData.streamingQuality.toString()

                    // Only TV forces the start second to "0". LiveEvents still report the event's
                    // own startSecond.
                    val startSecond = if (event.baseMediaAnalyticData.contentType is AnalyticsContentType.TV) {
                        "0"
                    } else {
                        event.startSecond
                    }

                    // Without a play reason, the whole trackEvent call returns here and nothing is
                    // sent, even though the values above were already computed.
                    val playReason = event.playReason ?: return

                    val fullLength = event.baseMediaAnalyticData.fullLength
                    // This is the same length guard as for stop events: a null or negative
                    // fullLength drops the play start.
                    if (fullLength != null && fullLength >= 0) {
                        STPAnalytixNORA.sendPlayStartEvent(
                            event.baseMediaAnalyticData.contentId,
                            event.baseMediaAnalyticData.getContentType(),
                            event.baseMediaAnalyticData.contentUrl,
                            event.baseMediaAnalyticData.getContentName(),
                            event.baseMediaAnalyticData.getContentTitle(),
                            startSecond,
                            seconds,
                            playReason.reason,
                            event.baseMediaAnalyticData.audioLang,
                            event.baseMediaAnalyticData.subtitlesLang ?: "",
                            quality.toString(),
                            event.baseMediaAnalyticData.isPaid.convertToBoolean(),
                            event.baseMediaAnalyticData.playbackSessionId ?: ""
                        )
                    }
                }

                else -> Unit
            }
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    /**
     * Either argument may be null. A null config falls back to AppConfigProvider.config, and null
     * data falls back to that config's subscriptionData.
     */
    override fun updateUserInfo(config: AppConfig?, data: SubscriptionData?) {
        val conf = config ?: AppConfigProvider.config
        val authData = conf.authData
        val subscriptionData = data ?: conf.subscriptionData
        try {
            // The whole userInfo object is replaced, not patched. Every missing field becomes an
            // empty string, so fields left out of one update are cleared, not kept.
            STPAnalytixNORA.userInfo = UserInfoNORA(
                deviceId = authData.deviceId ?: "",
                networkIp = authData.externalIp ?: "",
                contentProviderId = conf.providerId ?: "",
                contentUserSubscriberId = authData.subscriberID ?: "",
                contentUserAccountNumber = authData.accountId ?: "",
                contentUserProfileId = authData.defaultProfile?.id?.toString() ?: "",
                contentUserProfileName = authData.defaultProfile?.name ?: "",
                organisationId = conf.packageId ?: "",
                organisationName = authData.packageName ?: "",
                subscriptionId = subscriptionData?.id?.toString() ?: "",
                subscriptionName = subscriptionData?.name ?: "",
                subscriptionExpirationTime = authData.expirationTime ?: ""
            )
        } catch (e: Exception) {
            QAUtils.CrashLoggerUtils.sendNonFatalThrowable(e)
        }
    }

    companion object {

        /**
         * Both branches yield contentTitle, the TvShow and LiveEvents branch through toString.
         */
        fun BaseMediaAnalyticData.getContentName(): String {
            return if (contentType is AnalyticsContentType.TvShow || contentType is AnalyticsContentType.LiveEvents) this.contentTitle.toString()
            else this.contentTitle
        }

        fun BaseMediaAnalyticData.getContentTitle(): String {
            return when (contentType) {
                is AnalyticsContentType.TvShow -> {
                    buildString {
                        // With season "2", episode number 5 and episode "Pilot", the result is
                        // "S2:E5-Pilot". With an empty season it is "E5-Pilot".
                        if (this@getContentTitle.seasonNumber.isNotEmpty()) append("S${this@getContentTitle.seasonNumber}:")
                        append("E${this@getContentTitle.episodeNumber}-${this@getContentTitle.episode}")
                    }
                }
                is AnalyticsContentType.LiveEvents -> {
                    // For live events the start time serves as the title. Every other type uses
                    // programName.
                    this.eventStartTime
                }
                else -> {
                    this.programName
                }
            }
        }

        fun BaseMediaAnalyticData.getContentType(): String {
            // isTrailer overrides the real type. Any check on the returned string, such as the one
            // in getStopSecond, therefore sees "trailer" rather than the lowercased type.
            return if (isTrailer) "trailer" else contentType.type.lowercase()
        }

        private fun BaseMediaAnalyticData.getStopSecond(reason: ContentStopReason): String {
            val contentType = getContentType()
            return when {
                // A user seek or move reports its own position. For example, 125,900 ms becomes
                // "125", because toSeconds truncates.
                reason is ContentStopReason.UserMove -> TimeUnit.MILLISECONDS.toSeconds(reason.stopPosition).toString()

                // Any type string other than "tv" or "event", including "trailer", converts
                // stopSecondAnalytix from milliseconds to seconds.
                contentType != "tv" && contentType != "event" ->
                    TimeUnit.MILLISECONDS.toSeconds(this.stopSecondAnalytix).toString()

                else -> {
                    // For "tv" and "event", the watch duration value is passed through unchanged
                    // in place of a position.
                    watchDurationAnalyix
                }
            }
        }

        /**
         * Returns "0" for TV, live events or a stream error. Otherwise it returns fullLength in
         * whole seconds, with null treated as 0.
         */
        private fun BaseMediaAnalyticData.getFullLengthInSeconds(isStreamError: Boolean): String {
            return if (this.contentType is AnalyticsContentType.TV
                || isStreamError || this.contentType is AnalyticsContentType.LiveEvents
            ) "0"
            else TimeUnit.MILLISECONDS.toSeconds(this.fullLength ?: 0).toString()
        }

        /**
         * Every field of the UiAction is passed through as is, by name, with openFrom sent as the
         * route.
         */
        private fun sendUiActionEvent(event: AnalyticsEvent.UiAction) {
            STPAnalytixNORA.sendUIActionEvent(
                uiElementType = event.uiElementType,
                uiElementName = event.uiElementName,
                actionName = event.actionName,
                route = event.openFrom,
                contentName = event.contentName,
                serviceName = event.serviceName,
                accessInfo = event.accessInfo,
                featureIdentifier = event.featureIdentifier,
                contentType = event.contentType
            )
        }
    }
}
