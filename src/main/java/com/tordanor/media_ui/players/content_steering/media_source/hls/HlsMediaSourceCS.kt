/*
 * Wraps media3's HlsMediaSource.Factory the same way: setters pass their argument to the inner
 * factory and return this wrapper for chaining. createMediaSource builds from the settings made so
 * far. The wrapper also holds an ExoPlayerMedia3DrmDownloadListener in refreshSelection.
 */
package com.tordanor.media_ui.players.content_steering.media_source.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3DrmDownloadListener

/**
 * The HLS source of the content-steering mode: media3's HlsMediaSource, with the player that
 * CSClient refreshes when the steering server moves playback to another pathway.
 */
class HlsMediaSourceCS {
    class Factory(dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
        private val factory = HlsMediaSource.Factory(dataSourceFactory)
        /**
         * Null until setRefreshSelection is called or the public var is assigned directly. A later
         * call replaces the earlier listener.
         */
        var refreshSelection: ExoPlayerMedia3DrmDownloadListener? = null

        /**
         * Returns the wrapper, so it chains in the same way as the media3 setters.
         */
        fun setRefreshSelection(playerRefreshSelection: ExoPlayerMedia3DrmDownloadListener): Factory = apply {
            refreshSelection = playerRefreshSelection
        }

        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): Factory = apply {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory = apply {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }

        override fun setCmcdConfigurationFactory(cmcdConfigurationFactory: CmcdConfiguration.Factory): Factory = apply {
            factory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        }

        override fun getSupportedTypes(): IntArray = factory.supportedTypes

        /**
         * The source is built by the inner factory alone, so refreshSelection plays no part in
         * this call.
         */
        override fun createMediaSource(mediaItem: MediaItem): MediaSource = factory.createMediaSource(mediaItem)
    }
}
