// Stand-in for the NPAW SDK's VideoAdapter (the SDK is served by no registry): one analysed view. NPAW's servers
// can't be had, so the events that the player adapter fires are written to the log and kept as the view's
// event list; nothing is sent anywhere.
package com.npaw.analytics.video

import com.npaw.analytics.utils.Log.analytics
import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.extensions.Log
import java.util.concurrent.CopyOnWriteArrayList

class VideoAdapter internal constructor(
    val analyticsOptions: AnalyticsOptions,
    val options: VideoOptions = VideoOptions(),
    val identifier: String = "default"
) {

    class VideoOptions {
        var delegateToAdAdapter: Boolean = false
        var legacyErrorNames: Boolean? = null
    }

    val events: MutableList<Pair<String, Map<String, String?>>> = mutableListOf()

    private val willSendRequestListeners = CopyOnWriteArrayList<WillSendRequestListener>()

    fun addOnWillSendRequestListener(listener: WillSendRequestListener) {
        willSendRequestListeners.addIfAbsent(listener)
    }

    fun removeOnWillSendRequestListener(listener: WillSendRequestListener) {
        willSendRequestListeners.remove(listener)
    }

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
        // The listeners see the params with a value and may change them before the event is kept.
        val sent = HashMap<String, String>()
        params.forEach { (key, value) -> if (value != null) sent[key] = value }
        willSendRequestListeners.forEach { it.willSendRequest(event, this, sent) }
        synchronized(events) { events.add(event to sent) }
        Log.analytics.debug("[${adapter.adapterId}] $event $params")
    }

    fun destroy() {
        playerAdapter?.fireStop()
        setPlayerAdapter(null)
    }
}
