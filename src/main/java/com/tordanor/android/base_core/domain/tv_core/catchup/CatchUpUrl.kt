/*
 * Carries a catch-up playback address as a MediaUrl, with optional DRM, error and rewind data.
 */
package com.tordanor.android.base_core.domain.tv_core.catchup

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/**
 * Statistics type defaults to CATCHUP, so the usual case only passes the playback URL and id.
 */
class CatchUpUrl(
    override val playbackUrl: String?,
    override val id: Int,
    override val drm: DrmList? = null,
    override val statisticsType: MediaStatisticsType = MediaStatisticsType.CATCHUP,
    override val errorCode: InternalErrorResult? = null,
    override val liveRewindOptions: LiveRewindOptions? = null
) : MediaUrl
