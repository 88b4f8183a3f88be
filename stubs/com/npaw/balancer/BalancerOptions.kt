// Stand-in for the NPAW SDK's BalancerOptions (the SDK is served by no registry): the CDN balancer's settings that
// CustomOptionsProcessor overrides from the backend's customData.options, with the defaults that its resets use.
package com.npaw.balancer

class BalancerOptions {
    var profileName: String? = null
    var videoId: String? = null
    var bucketName: String? = null
    var jwtToken: String? = null
    var jwtAuthType: String = "Bearer"
    var stripPathRegex: String? = null
    var updateTime: Long = 0
    var chunkExpirationProbingMs: Int = 30000
    var dev: Boolean = false
    var live: Boolean = false
    var forceDecisionCall: Boolean = false
    var noProbing: Boolean = false
    var probeOnlyOnBanned: Boolean = false
    var signManifestUsingApi: Boolean = false
    var balanceManifests: Boolean = false
    var balanceAudio: Boolean = true
    var balanceSubtitles: Boolean = true
    var allowSpecialDelimitersInUrl: Boolean = false
    var authData: Map<String, Any>? = null
    var stripPathForDomainRegex: List<String>? = null
    var domainWhitelistRegex: List<String>? = null
    var urlBlacklistRegex: List<String>? = null
    var domainWhitelist: List<String>? = null
}
