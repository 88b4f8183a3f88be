package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.RewindType
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams

/**
 * What a channel's URL request needs: the channel id, the offset from live (ms), whether it asks
 * for a rewound stream and of which kind.
 */
class TvRequestUrlParams(
    id: Int,
    val rewindValue: Long,
    val isRewind: Boolean,
    val rewindType: RewindType?,
) : RequestUrlParams(id, false)
