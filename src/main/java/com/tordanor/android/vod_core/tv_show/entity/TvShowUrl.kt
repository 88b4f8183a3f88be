/*
 * Media URL for TV show playback, defaulting to no DRM and to VOD statistics, that never reports
 * an error code or live rewind options.
 */
package com.tordanor.android.vod_core.tv_show.entity

import com.tordanor.android.base_core.domain.DrmList
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.LiveRewindOptions
import com.tordanor.android.base_core.domain.MediaUrl
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

class TvShowUrl(override val playbackUrl: String?, override val id: Int, override val drm: DrmList? = null,
                override val statisticsType: MediaStatisticsType = MediaStatisticsType.VOD) : MediaUrl {

    /**
     * Always null: this URL carries no error and no rewind window.
     */
    override val errorCode: InternalErrorResult?
        get() = null

    override val liveRewindOptions: LiveRewindOptions?
        get() = null
}
