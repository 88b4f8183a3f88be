/*
 * Carries a live event's playback data through the shared MediaUrl contract: URL, id, DRM list and
 * rewind options. The statistics type defaults to VOD and the error code to null unless the caller
 * supplies them.
 */
package com.tordanor.android.live_events_core.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

data class LiveEventUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList?,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.VOD,
    override val errorCode: InternalErrorResult? = null,
    override val liveRewindOptions: LiveRewindOptions?,
) : MediaUrl
