/*
 * Carries a movie's playback address, id and optional DRM as a MediaUrl, tagged with the VOD
 * statistics type. errorCode and liveRewindOptions are always null. equals and hashCode compare
 * every property by value, so two instances with the same url, id and drm are equal and hash
 * alike.
 */
package com.tordanor.android.vod_core.movies.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

class MovieUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null
) : MediaUrl {
    override val statisticsType = MediaStatisticsType.VOD
    /**
     * These are getters rather than stored fields, so they read null on every call.
     */
    override val errorCode: InternalErrorResult?
        get() = null
    override val liveRewindOptions: LiveRewindOptions?
        get() = null

    /**
     * Folds each property in with the usual multiplier of 31, counting null as 0. It covers the
     * same properties that equals checks, so equal instances always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = playbackUrl?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + (drm?.hashCode() ?: 0)
        result = 31 * result + statisticsType.hashCode()
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (liveRewindOptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MovieUrl(playbackUrl=$playbackUrl, id=$id, drm=$drm, statisticsType=$statisticsType, errorCode=$errorCode, liveRewindOptions=$liveRewindOptions)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MovieUrl) return false

        if (playbackUrl != other.playbackUrl) return false
        if (id != other.id) return false
        if (drm != other.drm) return false
        if (statisticsType != other.statisticsType) return false
        if (errorCode != other.errorCode) return false
        if (liveRewindOptions != other.liveRewindOptions) return false

        return true
    }
}
