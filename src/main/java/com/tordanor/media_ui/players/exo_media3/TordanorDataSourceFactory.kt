/*
 * Picks how a MediaItem becomes a MediaSource by routing it to one of several prebuilt Media3
 * factories, chosen by the mutable currentMode. The constructor wires the default, HLS and DASH
 * factories to one shared OkHttp data source factory, for both media and license requests. UDP and
 * ExpressPlay sources use progressive factories over datagram data sources. Callers must set
 * currentMode, and for ExpressPlay the three license fields, before the player asks for a source,
 * because both are read only when a source is created. Configuration setters pass the same setting
 * on to several inner factories, including the optional NPAW balancer factory.
 */
package com.tordanor.media_ui.players.exo_media3

import android.content.Context

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.UdpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.text.SubtitleParser

import com.npaw.NpawPluginProvider
import com.npaw.media3.exoplayer.Media3ExoPlayerBalancer
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.media_ui.players.content_steering.media_source.dash.DashMediaSourceCS
import com.tordanor.media_ui.players.content_steering.media_source.hls.HlsMediaSourceCS
import com.tordanor.media_ui.players.exo_media3.expressplay.ExpressPlayUdpDataSource

import okhttp3.OkHttpClient

/**
 * The refresh listener is handed only to the HLS content-steering factory. The context only seeds
 * the default factory's first data source factory.
 */
class TordanorDataSourceFactory(
    context: Context,
    httpDataSourceFactory: OkHttpDataSource.Factory,
    okHttpClient: OkHttpClient,
    playerRefreshSelection: ExoPlayerMedia3DrmDownloadListener,
) : MediaSource.Factory {

    @androidx.annotation.OptIn(UnstableApi::class) val defaultMediaSourceFactory: DefaultMediaSourceFactory
    @androidx.annotation.OptIn(UnstableApi::class) val hlsContentSteeringMediaSourceFactory: HlsMediaSourceCS.Factory
    @androidx.annotation.OptIn(UnstableApi::class) val dashContentSteeringMediaSourceFactory: DashMediaSourceCS.Factory
    @androidx.annotation.OptIn(UnstableApi::class) val streamingSource = UdpDataSource()
    /**
     * The lambda returns a new UdpDataSource every time, so each UDP loader has its own
     * UdpDataSource instance.
     */
    @androidx.annotation.OptIn(UnstableApi::class) val progressiveMediaSourceFactory = ProgressiveMediaSource.Factory({ UdpDataSource() })
    /**
     * The lambda reads the three ExpressPlay fields each time a data source is created, so values
     * assigned after construction apply to sources created later. Fields that were never set are
     * passed as null.
     */
    @androidx.annotation.OptIn(UnstableApi::class) val expressPlayMediaSourceFactory = ProgressiveMediaSource.Factory({
        ExpressPlayUdpDataSource(expressPlayLicenseUrl, expressPlayIv, expressPlayContentId)
    })

    /**
     * These stay null until a caller assigns them. In this class only the ExpressPlay data source
     * lambda reads them.
     */
    var expressPlayLicenseUrl: String? = null
    var expressPlayIv: String? = null
    var expressPlayContentId: String? = null

    /**
     * This is read on every createMediaSource call, so changing it affects only sources created
     * afterwards, not ones the player already holds.
     */
    @androidx.annotation.OptIn(UnstableApi::class) var currentMode = TordanorDataSourceMode.DEFAULT_MODE

    /**
     * This is null when the NPAW flag in the app config is off. Every forwarding call below
     * null-checks it and skips it in that case.
     */
    val npawMediaSourceFactory: DefaultMediaSourceFactory?

    init {
        // The context-based DefaultDataSource factory is replaced at once by
        // httpDataSourceFactory, so media loads through OkHttp.
        defaultMediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context)).setDataSourceFactory(httpDataSourceFactory)
            .setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider().also {
                it.setDrmHttpDataSourceFactory(httpDataSourceFactory)
            }) as DefaultMediaSourceFactory

        // Each adaptive factory gets its own DefaultDrmSessionManagerProvider, but all of them
        // send license requests through the same httpDataSourceFactory. Only HLS gets the
        // refresh-selection listener.
        hlsContentSteeringMediaSourceFactory = HlsMediaSourceCS.Factory(httpDataSourceFactory)
            .setRefreshSelection(playerRefreshSelection).setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider().also {
                it.setDrmHttpDataSourceFactory(httpDataSourceFactory)
            })

        dashContentSteeringMediaSourceFactory = DashMediaSourceCS.Factory(httpDataSourceFactory)
            .setDrmSessionManagerProvider(DefaultDrmSessionManagerProvider().also {
                it.setDrmHttpDataSourceFactory(httpDataSourceFactory)
            })

        // The flag is read once, at construction. Changing the config later neither creates nor
        // drops the balancer factory for this instance.
        npawMediaSourceFactory = if (AppConfigProvider.config.isNPAWEnable) {
            Media3ExoPlayerBalancer(NpawPluginProvider.getInstance()).setCustomOkHttpClient(okHttpClient).mediaSourceFactory
        } else {
            null
        }
    }

    /**
     * The item itself is never inspected. For example, with currentMode set to
     * HLS_CONTENT_STEERING, even a DASH URI is handed to the HLS content-steering factory.
     */
    @androidx.annotation.OptIn(UnstableApi::class)
    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // The when is exhaustive over TordanorDataSourceMode, so a new mode will not compile until
        // it gets a branch here.
        return when (currentMode) {
            TordanorDataSourceMode.DEFAULT_MODE -> defaultMediaSourceFactory.createMediaSource(mediaItem)
            TordanorDataSourceMode.UDP_MODE -> progressiveMediaSourceFactory.createMediaSource(mediaItem)
            TordanorDataSourceMode.EXPRESS_PLAY -> expressPlayMediaSourceFactory.createMediaSource(mediaItem)
            TordanorDataSourceMode.HLS_CONTENT_STEERING -> hlsContentSteeringMediaSourceFactory.createMediaSource(mediaItem)
            TordanorDataSourceMode.DASH_CONTENT_STEERING -> dashContentSteeringMediaSourceFactory.createMediaSource(mediaItem)
        }
    }

    /**
     * Only the NPAW factory receives the flag. The factories used by createMediaSource are left
     * unchanged, and the return value comes from the interface default.
     */
    @Deprecated("")
    override fun experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction: Boolean): MediaSource.Factory {
        npawMediaSourceFactory?.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction)
        return super.experimentalParseSubtitlesDuringExtraction(parseSubtitlesDuringExtraction)
    }

    /**
     * Passes the CMCD factory to all six inner factories, counting the NPAW one when it exists, so
     * every mode's factory holds the same configuration.
     */
    override fun setCmcdConfigurationFactory(cmcdConfigurationFactory: CmcdConfiguration.Factory): MediaSource.Factory {
        npawMediaSourceFactory?.setCmcdConfigurationFactory(cmcdConfigurationFactory)

        defaultMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)

        expressPlayMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        progressiveMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)

        dashContentSteeringMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        hlsContentSteeringMediaSourceFactory.setCmcdConfigurationFactory(cmcdConfigurationFactory)
        return super.setCmcdConfigurationFactory(cmcdConfigurationFactory)
    }

    /**
     * Replaces the DRM provider set in the constructor on every factory except the UDP progressive
     * one, which is not touched. Returns this so calls can be chained.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        defaultMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)

        expressPlayMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)

        npawMediaSourceFactory?.setDrmSessionManagerProvider(drmSessionManagerProvider)

        hlsContentSteeringMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        dashContentSteeringMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider)

        return this
    }

    /**
     * Only the default factory gets the policy. The other modes keep the policy their factories
     * already had.
     */
    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        defaultMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        return this
    }

    /**
     * Reports the default factory's content types whatever currentMode is, so the player sees the
     * same list in every mode.
     */
    override fun getSupportedTypes(): IntArray = defaultMediaSourceFactory.supportedTypes

    /**
     * As with subtitle extraction, only the NPAW factory receives the parser factory before the
     * interface default runs.
     */
    override fun setSubtitleParserFactory(subtitleParserFactory: SubtitleParser.Factory): MediaSource.Factory {
        npawMediaSourceFactory?.setSubtitleParserFactory(subtitleParserFactory)
        return super.setSubtitleParserFactory(subtitleParserFactory)
    }

    /**
     * Selects the branch taken in createMediaSource. DEFAULT_MODE is the initial value of
     * currentMode.
     */
    enum class TordanorDataSourceMode {
        DEFAULT_MODE, EXPRESS_PLAY, UDP_MODE, DASH_CONTENT_STEERING, HLS_CONTENT_STEERING
    }
}
