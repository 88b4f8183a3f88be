/*
 * Holds a TV channel's playback answer as a MediaUrl: stream URL, DRM data, error code and live
 * rewind options.
 */
package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Not a data class, so instances compare by reference; liveRewindOptions has no default and must
 * be passed, even as null.
 */
class TVUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.TV,
    override val errorCode: InternalErrorResult? = null,
    override val liveRewindOptions: LiveRewindOptions?,
) : MediaUrl
