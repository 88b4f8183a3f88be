package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * Something the player plays (a movie, a channel), with its media type and statistics type.
 */
interface MediaEntity : BaseNameEntity {
    val mediaType: MediaType
    val mediaStatisticsType: MediaStatisticsType
}
