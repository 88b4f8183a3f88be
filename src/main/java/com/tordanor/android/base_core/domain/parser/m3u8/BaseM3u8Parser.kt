/*
 * Reads an HLS master playlist from its URL and keeps the URI after each EXT-X-STREAM-INF tag as a
 * variant, then reads the first variant as the media playlist. createM3U8Playlist runs these steps
 * in that order and returns a manifest only when both succeed; a read failure in either step gives
 * null.
 */
package com.tordanor.android.base_core.domain.parser.m3u8

import java.net.URL

class BaseM3u8Parser {

    private fun createMasterPlaylist(url: URL, masterUrl: String): BaseM3U8MasterPlaylist? {
        // Any exception while opening or reading the stream gives null instead of a playlist.
        return try {
            val variants = mutableListOf<BaseM3U8Variant>()
            url.openStream().use { inputStream ->
                val reader = inputStream.bufferedReader()
                // Set after an EXT-X-STREAM-INF tag; the next URI line is a variant, absolute or relative to the master URL
                var isExtM3u = false
                reader.readLines()
                    .forEachIndexed { index, line ->
                        if (index == 0) {
                            line == "EXTM3U"
                        }
                        if (isExtM3u && line.isNotEmpty() && !line.startsWith("#")) {
                            val lastSlashIndex = masterUrl.lastIndexOf("/")
                            // A URI with a scheme is kept as is; a relative one replaces
                            // everything after the master URL's last slash, so a/b/master.m3u8
                            // with low.m3u8 gives a/b/low.m3u8.
                            variants.add(BaseM3U8Variant(if (line.contains("://")) line else if (lastSlashIndex != -1) masterUrl.replaceRange(lastSlashIndex + 1, masterUrl.length, line) else masterUrl))
                            isExtM3u = false
                        }
                        if (line.contains("EXT-X-STREAM-INF"))
                            isExtM3u = true
                    }
            }
            BaseM3U8MasterPlaylist(variants)
        } catch (e: Exception) {
            null
        }
    }

    private fun createMediaPlaylist(url: URL): BaseM3U8MediaPlaylist? {
        val segments = mutableListOf<BaseM3U8Segment>()
        try {
            url.openStream().use { inputStream ->
                val reader = inputStream.bufferedReader()
                for (line in reader.readLines()) {
                    // Empty lines are skipped because getLineValues calls substring(1), which
                    // throws on an empty string.
                    if (line.isEmpty())
                        continue
                    val lineValues = getLineValues(line)
                    if (lineValues.prefix == "EXT-X-PLAYLIST-TYPE")
                        break
                }
            }
        } catch (e: Exception) {
            return null
        }
        return BaseM3U8MediaPlaylist("", segments)
    }

    private fun getLineValues(line: String): LineValues {
        val firstDpi = line.indexOf(':')
        // The first character is dropped as the tag's '#'; for #EXT-X-PLAYLIST-TYPE:VOD the colon
        // is at index 20, which gives prefix EXT-X-PLAYLIST-TYPE and attributes VOD.
        val prefix = if (firstDpi > 0) line.substring(1, firstDpi) else line.substring(1)
        val attributes = if (firstDpi > 0) line.substring(firstDpi + 1) else ""
        return LineValues(prefix, attributes)
    }

    fun createM3U8Playlist(masterPlaylistUrl: String?): BaseM3U8Manifest? {
        if (masterPlaylistUrl == null) {
            return null
        }

        val masterPlaylist = createMasterPlaylist(URL(masterPlaylistUrl), masterPlaylistUrl)
        // Only the first variant is fetched, and no media request is made when the master step
        // failed or found no variants.
        val mediaPlaylist =
            if (masterPlaylist == null || masterPlaylist.variants.isEmpty()) null else createMediaPlaylist(URL(masterPlaylist.variants.first().url))

        return if (masterPlaylist == null || mediaPlaylist == null) null else BaseM3U8Manifest(masterPlaylist, mediaPlaylist)
    }
}
