package com.tordanor.android.base_core.domain.tv_core.epg

/**
 * One channel's programmes, keyed by the channel's EPG id.
 */
data class BaseEpgProgrammeListWrapper(
    val channelId: String,
    val data: List<BaseEpgProgramme>
)
