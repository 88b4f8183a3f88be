/*
 * Prepares inputs for the Media3 player: a resolver that falls back from system DNS to DNS over
 * HTTPS, a MediaItem with id, artwork and optional DRM, and the stream Uri. smartDns is built
 * once, when the file's top-level properties initialize, and reuses one OkHttp client for its DoH
 * queries.
 */
package com.tordanor.media_ui.players.exo_media3

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.tordanor.android.base_core.domain.DrmEntity
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.qa.SPlog
import java.net.InetAddress
import java.util.UUID
import java.net.UnknownHostException
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import tv.zenmetor.smartlib.session.streaming.StreamingSessionResult

val smartDns = run {
    val bootstrapClient = OkHttpClient.Builder().build()

    val dnsOverHttps = DnsOverHttps.Builder().client(bootstrapClient)
        .url("https://cloudflare-dns.com/dns-query".toHttpUrl())
        .bootstrapDnsHosts(
            InetAddress.getByName("1.1.1.1"),
            InetAddress.getByName("1.0.0.1"),
            InetAddress.getByName("8.8.8.8")
        )
        .build()

    // DNS over HTTPS is handed over as the fallback resolver
    object : Dns {
        // Only UnknownHostException from the system resolver triggers the DoH lookup; errors from
        // the DoH lookup itself propagate to the caller.
        override fun lookup(hostname: String): List<InetAddress> = try {
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            dnsOverHttps.lookup(hostname)
        }
    }
}

fun createMediaItem(
    uri: Uri, itemId: Int, contentType: UUID?, licenseUrl: String?, drm: DrmEntity?,
    posterUrl: String, streamType: StreamType,
): MediaItem {
    val metadata = MediaMetadata.Builder()
        .setArtworkUri(posterUrl.toUri())
        .build()

    // The media id is the text of itemId, so 42 gives "42", and the poster URL becomes the artwork
    // URI.
    val mediaItem = MediaItem.Builder()
        .setUri(uri)
        .setMediaMetadata(metadata)
        .setMediaId(checkNotNull(itemId.toString()))

    // DRM is set only when drm and the scheme UUID are both present; missing headers become an
    // empty map.
    if (drm != null && contentType != null) {
        val headers = drm.headers?.toMap() ?: emptyMap()
        val drmConfig = MediaItem.DrmConfiguration.Builder(contentType)
            .setLicenseUri(licenseUrl?.toUri())
            .setLicenseRequestHeaders(headers)
            .build()

        mediaItem.setDrmConfiguration(drmConfig)

        if (streamType == StreamType.Live)
            mediaItem.setMediaId(checkNotNull(itemId.toString()))
        else {
            mediaItem.setMediaId(checkNotNull(itemId.toString()))
        }
    }

    return mediaItem.build()
}

fun getUri(result: StreamingSessionResult?, tvUri: String?): Uri {
    // A null or failed session result falls back to tvUri; a NullPointerException from parsing, as
    // for a null string, yields Uri.EMPTY.
    return if (result == null || result.isError) {
        try {
            SPlog.d("Exo", "try parse uri ${tvUri}")
            Uri.parse(tvUri)
        } catch (ex: NullPointerException) {
            SPlog.e("Exo", "null pointer exception for parse uri $tvUri")
            Uri.EMPTY
        }
    } else {
        try {
            SPlog.d("Exo", "try parse uri ${result.url}")
            Uri.parse(result.url)
        } catch (ex: NullPointerException) {
            SPlog.e("Exo", "null pointer exception for parse uri ${result.url}")
            Uri.EMPTY
        }
    }
}
