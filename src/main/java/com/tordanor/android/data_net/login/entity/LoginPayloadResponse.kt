package com.tordanor.android.data_net.login.entity

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.announcement.Announcement

/**
 * Login payload: the session and account data, the feature switches and the announcements.
 */
data class LoginPayloadResponse(
    @SerializedName("redirectUrl") val redirectUrl: String? = null,
    @SerializedName("remainsLockSeconds") val remainsLockSeconds: Int? = null,
    @SerializedName("announcements") val announcements: MutableList<Announcement>? = null,
    @SerializedName("tokens") val tokens: HashMap<String, String>? = null,
    @SerializedName("toa") val toa: Boolean? = null,
    @SerializedName("timezone") val timezone: String? = null,
    @SerializedName("deviceISP") val deviceISP: String? = null,
    @SerializedName("deviceIdentifier") val deviceIdentifier: String? = null,
    @SerializedName("apiVersion") val apiVersion: String? = null,
    @SerializedName("deviceFirmware") val deviceFirmware: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("deviceExternalIP") val deviceExternalIP: String? = null,
    @SerializedName("devices") val devices: String? = null,
    @SerializedName("accountNumber") val accountNumber: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("expirationTime") val expirationTime: String? = null,
    @SerializedName("profileId") val profileId: String? = null,
    @SerializedName("providerId") val providerId: String? = null,
    @SerializedName("packageId") val packageId: String? = null,
    @SerializedName("subscriberName") val subscriberName: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("screensaver") val screensaver: Int? = null,
    @SerializedName("subscriberPin") val subscriberPin: String? = null,
    @SerializedName("subscriberId") val subscriberId: String? = null,
    @SerializedName("logoUrl") val logoUrl: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("startChannelId") val startChannelId: Int? = null,
    @SerializedName("currentSubscriptionActive") val currentSubscriptionActive: Boolean? = null,
    @SerializedName("screensaverEnabled") val screensaverEnabled: Boolean? = null,
    @SerializedName("catchupEnabled") val catchupEnabled: Boolean? = null,
    @SerializedName("vodEnabled") val vodEnabled: Boolean? = null,
    @SerializedName("epgEnabled") val epgEnabled: Boolean? = null,
    @SerializedName("tvshowEnabled") val tvshowEnabled: Boolean? = null,
    @SerializedName("radioEnabled") val radioEnabled: Boolean? = null,
    @SerializedName("tvEnabled") val tvEnabled: Boolean? = null,
    @SerializedName("libraryEnabled") val libraryEnabled: Boolean? = null,
    @SerializedName("featuredCarouselsEnabled") val featuredCarouselsEnabled: Boolean? = null,
    @SerializedName("movieNightEnabled") val movieNightEnabled: Boolean? = null,
    @SerializedName("chatEnabled") val isChatEnabled: Boolean? = null,
    @SerializedName("toaActive") val isToaActive: Boolean? = null,
    @SerializedName("inAppCredentialsChangeEnabled") val inAppCredentialsChangeEnabled: Boolean = false,
    @SerializedName("liveEventEnabled") val isLiveEventEnabled: Boolean = false,
    @SerializedName("liveEventRecordsEnabled") val isLiveEventRecordsEnabled: Boolean = false,
)
