/*
 * Defines callbacks around a video adapter's lifecycle: creation, start, stop, destruction, and
 * replacing its player or ad adapter. Each hook has an empty default body, so a subclass overrides
 * only the events it needs.
 */
package com.npaw.analytics.video

import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter

abstract class VideoAdapterLifecycleListener {
    open fun onVideoAdapterCreated(videoAdapter: VideoAdapter) {}
    open fun onVideoAdapterPreStarted(videoAdapter: VideoAdapter) {}
    open fun onVideoAdapterPostStarted(videoAdapter: VideoAdapter) {}
    /**
     * Either old or new may be null, so overrides must handle a missing adapter on either side.
     */
    open fun onPlayerAdapterPreRegister(videoAdapter: VideoAdapter, old: PlayerAdapter<*>?, new: PlayerAdapter<*>?) {}
    open fun onPlayerAdapterPostRegister(videoAdapter: VideoAdapter, old: PlayerAdapter<*>?, new: PlayerAdapter<*>?) {}
    open fun onAdAdapterPreRegister(videoAdapter: VideoAdapter, old: AdAdapter<*>?, new: AdAdapter<*>?) {}
    open fun onAdAdapterPostRegister(videoAdapter: VideoAdapter, old: AdAdapter<*>?, new: AdAdapter<*>?) {}
    open fun onVideoAdapterPreStop(videoAdapter: VideoAdapter) {}
    open fun onVideoAdapterPostStop(videoAdapter: VideoAdapter) {}
    open fun onVideoAdapterPreDestroyed(videoAdapter: VideoAdapter) {}
    open fun onVideoAdapterPostDestroyed(videoAdapter: VideoAdapter) {}
}
