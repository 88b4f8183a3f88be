// Stand-in for the NPAW SDK's queued app-analytics request (the SDK is served by no registry).
package com.npaw.analytics.app.nqs

import com.npaw.core.sessions.AppSession

internal class AppAnalyticsRequest(
    val service: String,
    val params: Map<String, String>,
    val appSession: AppSession,
    val onSuccessCallback: () -> Unit = {},
    val onFailCallback: () -> Unit = {}
)
