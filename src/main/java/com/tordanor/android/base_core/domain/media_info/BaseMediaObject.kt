/*
 * Immutable media item record implementing BaseNameEntity, holding its start and end TimeValue,
 * parent id, MediaStatisticsType, and flags for on-demand playback and rewind by parent.
 */
package com.tordanor.android.base_core.domain.media_info

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.media.MediaStatisticsType

data class BaseMediaObject(
    val startTime: TimeValue,
    val endTime: TimeValue,
    override val id: Int,
    override val name: String?,
    val description: String?,
    val parentId: Int,
    val rewindType: MediaStatisticsType,
    val isOnDemand: Boolean = false,
    val canBeRewindByParent: Boolean,

    ) : BaseNameEntity
