// Stand-in for the NPAW SDK's view will-send listener (the SDK is served by no registry): told of each event of a
// view, with params it may change, before the view keeps it.
package com.npaw.analytics.video

interface WillSendRequestListener {
    fun willSendRequest(serviceName: String, videoAdapter: VideoAdapter, params: MutableMap<String, String>)
}
