// Stand-in for the NPAW SDK's plugin (the SDK is served by no registry): the app session and the builder of
// analysed views for one account.
package com.npaw

import com.npaw.analytics.app.AppAnalytics
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.core.options.AnalyticsOptions
import java.util.concurrent.CopyOnWriteArrayList

class NpawPlugin internal constructor(val accountCode: String, val analyticsOptions: AnalyticsOptions) {
    val appAnalytics = AppAnalytics()

    private val builtAdapters = CopyOnWriteArrayList<VideoAdapter>()

    /** The views this plugin built, oldest first. */
    val videoAdapters: List<VideoAdapter> get() = builtAdapters

    class VideoBuilder internal constructor(private val plugin: NpawPlugin) {
        private var playerAdapter: PlayerAdapter<*>? = null

        fun setPlayerAdapter(adapter: PlayerAdapter<*>): VideoBuilder = apply { playerAdapter = adapter }

        fun build(): VideoAdapter = VideoAdapter(plugin.analyticsOptions).also {
            it.setPlayerAdapter(playerAdapter)
            plugin.builtAdapters.add(it)
        }
    }

    fun videoBuilder(): VideoBuilder = VideoBuilder(this)

    internal fun destroy() {
        appAnalytics.end()
        builtAdapters.clear()
    }
}
