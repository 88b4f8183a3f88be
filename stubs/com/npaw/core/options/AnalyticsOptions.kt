// Stand-in for the NPAW SDK's AnalyticsOptions (the SDK is served by no registry): the account, device and
// content fields that the app fills before a session or a view starts.
package com.npaw.core.options

class AnalyticsOptions {
    var parseCdnNode: Boolean = false
    var parseManifest: Boolean = false
    var legacyErrorNames: Boolean? = null

    var userAnonymousId: String? = null
    var username: String? = null
    var networkIP: String? = null
    var networkIsp: String? = null
    var deviceModel: String? = null
    var deviceBrand: String? = null
    var deviceType: String? = null
    var deviceCode: String? = null
    var deviceOsName: String? = null
    var deviceOsVersion: String? = null
    var deviceId: String? = null
    var appReleaseVersion: String? = null
    var userId: String? = null
    var userType: String? = null
    var profileId: String? = null
    var isAutoDetectBackground: Boolean = true
    var appSessionStopTimeout: Long = 3000L

    var contentId: String? = null
    var contentResource: String? = null
    var contentTitle: String? = null
    var contentSubtitles: String? = null
    var contentDrm: String? = null
    var contentPackage: String? = null
    var contentCustomDimension1: String? = null
    var isLive: Boolean? = null
}
