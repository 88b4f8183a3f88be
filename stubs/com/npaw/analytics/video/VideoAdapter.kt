// Stand-in for the NPAW SDK's VideoAdapter (the SDK is served by no registry): one analysed view. NPAW's servers
// can't be had, so the events that the player adapter fires are written to the log and kept as the view's
// event list; nothing is sent anywhere.
package com.npaw.analytics.video

import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.extensions.Log

class VideoAdapter internal constructor(val analyticsOptions: AnalyticsOptions, val options: VideoOptions = VideoOptions()) {

    class VideoOptions {
        var delegateToAdAdapter: Boolean = false
        var legacyErrorNames: Boolean? = null
    }

    val events: MutableList<Pair<String, Map<String, String?>>> = mutableListOf()

    var playerAdapter: PlayerAdapter<*>? = null
        private set
    var adAdapter: AdAdapter<*>? = null
        private set

    val flagsState: PlayerAdapter.FlagsState?
        get() = playerAdapter?.flagsState

    fun setPlayerAdapter(adapter: PlayerAdapter<*>?) {
        playerAdapter?.let {
            it.unregisterListeners()
            it.videoAdapter = null
        }
        playerAdapter = adapter?.also { it.videoAdapter = this }
    }

    fun isLive(): Boolean = analyticsOptions.isLive ?: playerAdapter?.isLive() ?: false

    internal fun onPlayerEvent(adapter: PlayerAdapter<*>, event: String, params: Map<String, String?>) {
        synchronized(events) { events.add(event to params) }
        Log.analytics.debug("[${adapter.adapterId}] $event $params")
    }

    fun destroy() {
        playerAdapter?.fireStop()
        setPlayerAdapter(null)
    }
}
