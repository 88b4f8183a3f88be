// Stand-in for the NPAW SDK's analytics log category (the SDK is served by no registry).
package com.npaw.analytics.utils

import com.npaw.shared.extensions.Log as SharedLog

object Log {
    private val analyticsCategory = SharedLog.Category("NPAW-Analytics")

    val SharedLog.analytics: SharedLog.Category get() = analyticsCategory
}
