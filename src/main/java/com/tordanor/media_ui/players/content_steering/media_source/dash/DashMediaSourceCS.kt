/*
 * Wraps media3's DashMediaSource.Factory in a MediaSource.Factory. Each setter passes its argument
 * to the inner factory and returns this wrapper, so calls can be chained. createMediaSource then
 * builds the source from whatever was set before it, so set DRM, error policy and CMCD first.
 */
package com.tordanor.media_ui.players.content_steering.media_source.dash

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * The DASH source of the content-steering mode: media3's DashMediaSource.
 */
class DashMediaSourceCS {
    class Factory(dataSourceFactory: DataSource.Factory) : MediaSource.Factory {
        /**
         * Built once per wrapper from the given DataSource.Factory, and every forwarded setting
         * collects on this one instance.
         */
        private val factory = DashMediaSource.Factory(dataSourceFactory)
        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): Factory = apply {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory = apply {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }

        override fun setCmcdConfigurationFactory(cmcdConfigurationFactory: CmcdConfiguration.Factory): Factory = apply {
            factory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        }

        /**
         * Reports the inner factory's types, so the wrapper claims exactly the content types
         * DashMediaSource handles.
         */
        override fun getSupportedTypes(): IntArray = factory.supportedTypes

        override fun createMediaSource(mediaItem: MediaItem): MediaSource = factory.createMediaSource(mediaItem)
    }
}
