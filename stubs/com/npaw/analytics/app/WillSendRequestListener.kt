// Stand-in for the NPAW SDK's app-analytics will-send listener (the SDK is served by no registry): told of each
// app-session request, with params it may change, before the request is queued.
package com.npaw.analytics.app

interface WillSendRequestListener {
    fun willSendRequest(service: String, params: MutableMap<String, String>)
}
