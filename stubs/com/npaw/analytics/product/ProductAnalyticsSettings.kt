// Stand-in for the NPAW SDK's ProductAnalyticsSettings (the SDK is served by no registry): how long a focused
// content waits before it counts as highlighted, and whether anonymous users get the device id as user id.
package com.npaw.analytics.product

class ProductAnalyticsSettings(
    var highlightContentAfter: Long = 1000L,
    var manageAnonymousUsers: Boolean = true
) {
    /** A negative highlight delay is not one that a timer can wait. */
    fun validate() {
        require(highlightContentAfter >= 0) { "highlightContentAfter must not be negative" }
    }
}
