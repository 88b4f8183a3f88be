// Stand-in for the NPAW SDK's CDN balancer for Media3 (the SDK is served by no registry). NPAW's balancing service
// can't be had, so segments are fetched straight from the stream's own address, through the given OkHttp client.
package com.npaw.media3.exoplayer

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.npaw.NpawPlugin
import okhttp3.OkHttpClient

@UnstableApi
class Media3ExoPlayerBalancer(private val plugin: NpawPlugin?) {
    private var okHttpClient: OkHttpClient = OkHttpClient()

    fun setCustomOkHttpClient(client: OkHttpClient): Media3ExoPlayerBalancer = apply { okHttpClient = client }

    val mediaSourceFactory: DefaultMediaSourceFactory
        get() = DefaultMediaSourceFactory(OkHttpDataSource.Factory(okHttpClient))
}
