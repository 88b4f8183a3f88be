/*
 * Defines the closed set of analytics events the app can report. Each event is either a singleton
 * or an immutable data class, and each one fixes its own AnalyticsType through the superclass
 * constructor. Callers build an event with its payload, and consumers can branch on the sealed
 * hierarchy with an exhaustive when or route by the shared type field. Player events share a
 * BaseMediaAnalyticData payload and add timing, reason or error details. The later group uses the
 * Moen and Moengage prefixed types.
 */
package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.login.entity.SubscriptionData
import com.tordanor.android.base_core.domain.media.CdnData

/**
 * type is fixed per subclass, and every subclass here passes a different AnalyticsType, so the
 * type field maps one-to-one to the subclass.
 */
sealed class AnalyticsEvent(val type: AnalyticsType) {
    /**
     * Events without a payload are objects, so one shared instance is reused and equality is
     * identity.
     */
    object SessionStart : AnalyticsEvent(AnalyticsType.SessionStart)
    object SessionStop : AnalyticsEvent(AnalyticsType.SessionStop)

    object ProfileSelected : AnalyticsEvent(AnalyticsType.ProfileSelected)
    object MoengageNotificationView : AnalyticsEvent(AnalyticsType.MoengageNotificationView)

    object Logout : AnalyticsEvent(AnalyticsType.Logout)

    /**
     * q carries the raw query text; contentType and searchType are enums, not free strings.
     */
    data class Search(
        val contentType: AnalyticsContentType,
        val q: String,
        val searchType: SearchType
    ) : AnalyticsEvent(AnalyticsType.Search)

    /**
     * Reported under UpdateSubscriptionData. subscriptionData defaults to null, so the event can
     * be sent without subscription details.
     */
    data class UpdateUserInfo(
        val subscriptionData: SubscriptionData? = null
    ) : AnalyticsEvent(AnalyticsType.UpdateSubscriptionData)

    /**
     * contentUrl defaults to an empty string, so callers may omit it; unlike FavoriteAdded, no
     * media duration is carried.
     */
    data class FavoriteRemoved(
        val contentId: String,
        val contentType: AnalyticsContentType,
        val contentUrl: String = "",
        val contentName: String,
        val contentCategory: String
    ) : AnalyticsEvent(AnalyticsType.FavoriteRemoved)

    data class FavoriteAdded(
        val contentId: String,
        val contentType: AnalyticsContentType,
        val contentUrl: String = "",
        val contentName: String,
        val contentCategory: String,
        val mediaDuration: String?
    ) : AnalyticsEvent(AnalyticsType.FavoriteAdded)

    /**
     * Both profiles and method are nullable, so a login can be reported with neither known.
     */
    data class Login(
        val profiles: List<Profile>?,
        val method: String?
    ) : AnalyticsEvent(AnalyticsType.Login)

    /**
     * featureIdentifier defaults to "movie_of_the_night" unless the caller passes another value,
     * and serviceName and accessInfo default to empty strings.
     */
    data class UiAction(
        val uiElementType: String,
        val uiElementName: String,
        val actionName: String,
        val contentName: String,
        val openFrom: String,
        val contentType: String,
        val featureIdentifier: String = "movie_of_the_night",
        val serviceName: String = "",
        val accessInfo: String = ""
    ) : AnalyticsEvent(AnalyticsType.UiAction)

    /**
     * Every field except pageType has a default of 0 or an empty string, so PageView(screenType)
     * alone sends zero counts and blank text fields.
     */
    data class PageView(
        val pageType: AnalyticsScreenType,
        val no_shelf_display: Int = 0,
        val keyword: String = "",
        val no_return_item: Int = 0,
        val content_type: String = "",
        val title: String = "",
        val program_name: String = "",
        val category: String = "",
        val start_date: String = "",
        val season: String = "",
        val episode: String = "",
        val star: String = "",
        val director: String = ""
    ) : AnalyticsEvent(AnalyticsType.PageView)

    data class UiChangeEvent(
        val elementType: String,
        val elementName: String,
        val actionName: String
    ) : AnalyticsEvent(AnalyticsType.UiChange)

    /**
     * Reported under the PLayerEvent type as spelled. contentErrorCode defaults to empty, so a
     * start needs no error code.
     */
    data class PlayerStart(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val contentIsSuccessShow: Boolean,
        val contentErrorCode: String = ""
    ) : AnalyticsEvent(AnalyticsType.PLayerEvent)

    data class PlayPartner(
        val contentType: AnalyticsContentType,
        val contentName: String,
        val partner: String
    ) : AnalyticsEvent(AnalyticsType.PlayPartner)

    /**
     * bufferState is an enum-like value, while cdnTraffic is passed as a string.
     */
    data class StreamInfoEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val cdnTraffic: String,
        val bufferState: BufferState,
    ) : AnalyticsEvent(AnalyticsType.StreamInfo)

    data class CdnInfoEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val cdnInfo: CdnData,
        val manifest: String
    ) : AnalyticsEvent(AnalyticsType.CdnInfo)

    /**
     * playReason may be null; timestamps and startSecond are strings rather than numbers.
     * isOnlyStpAnalytixEvent defaults to false.
     */
    data class PlayEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val startTimestamp: String,
        val endTimestamp: String,
        val addOnName: String,
        val playReason: ContentPlayReason?,
        val startSecond: String,
        val isOnlyStpAnalytixEvent: Boolean = false
    ) : AnalyticsEvent(AnalyticsType.PlayerPlay)

    data class RewindEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val startTimestamp: String,
        val endTimestamp: String,
        val addOnName: String
    ) : AnalyticsEvent(AnalyticsType.PlayerRewind)

    data class SkipEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val startTimestamp: String,
        val endTimestamp: String,
        val addOnName: String
    ) : AnalyticsEvent(AnalyticsType.PlayerSkip)

    /**
     * Reported with the PlayerPause type. Unlike PlayEvent, stopReason is non-null, and
     * durationWatch is a Long while the timestamps stay strings.
     */
    data class StopEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val startTimestamp: String,
        val endTimestamp: String,
        val addOnName: String,
        val isRealStop: Boolean,
        val durationWatch: Long,
        val isInfoChanged: Boolean,
        val errorCode: String,
        val httpErrorCode: String,
        val stopReason: ContentStopReason,
        val isOnlyStpAnalytixEvent: Boolean = false,
    ) : AnalyticsEvent(AnalyticsType.PlayerPause)

    /**
     * code and actionType are plain Ints with no enum around them.
     */
    data class RemoteControlEvent(
        val code: Int,
        val name: String,
        val actionType: Int
    ) : AnalyticsEvent(AnalyticsType.RemoteControlAction)


/*****************************************************************************************************/
// MoEngage analytics
/*****************************************************************************************************/

    data class MoenPauseEvent(
        val baseMediaAnalyticData: BaseMediaAnalyticData,
        val durationWatch: Long,
    ) : AnalyticsEvent(AnalyticsType.MoenPlayerPause)

    /**
     * scrollDepth is a string, so any depth formatting happens before the event is built.
     */
    data class MoenHomepageScroll(
        val scrollDepth: String
    ) : AnalyticsEvent(AnalyticsType.MoenHomepageScroll)

    data class MoenAppPartnerActivate(
        val partnerName: String
    ) : AnalyticsEvent(AnalyticsType.MoenAppPartnerActivate)

    data class MoenShare(
        val contentType: String?,
        val title: String?,
        val platform: String?
    ) : AnalyticsEvent(AnalyticsType.MoenShare)

    /**
     * click defaults to the string "1", not a number or boolean; campaingName keeps its spelling
     * as a field name.
     */
    data class MoengageNotificationClick(
        val click: String = "1",
        val campaingName: String,
        val title: String
    ) : AnalyticsEvent(AnalyticsType.MoengageNotificationClick)

    /**
     * Holds bundle items grouped by CustomContentType, and the map type allows it to be empty.
     */
    data class BundlesEvent(
        val bundles: Map<CustomContentType, List<BundleItem>>
    ) : AnalyticsEvent(AnalyticsType.MoengageBundles)

    /**
     * bannerPositionClick is a non-null Int, whereas MoenShelfClick carries its position as a
     * nullable String.
     */
    data class MoenBannerClick(
        val bannerPositionClick: Int,
        val resourceType: String?,
        val contentType: String?,
        val redirect: String?,
    ) : AnalyticsEvent(AnalyticsType.MoenBannerClick)

    data class MoenShelfClick(
        val shelfName: String?,
        val positionClick: String?,
        val title: String?,
    ) : AnalyticsEvent(AnalyticsType.MoenShelfClick)
}
