/*
 * Kinds of media item that playback can handle, carrying no data.
 */
package com.tordanor.android.base_core.domain.media

enum class MediaType {
    Chanel, Catchup, Vod, Trailer, Record
}
