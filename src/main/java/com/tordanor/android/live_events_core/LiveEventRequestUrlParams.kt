package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams

/**
 * What a live event's URL request needs: the event id, the rewind start time, whether a rewound
 * stream is asked for and of which kind.
 */
class LiveEventRequestUrlParams(
    id: Int,
    val startTime: Long,
    val isNeedRewindUrl: Boolean,
    val rewindType: RewindType?,
) : RequestUrlParams(id, false)
