package com.tordanor.android.base_core.domain.tv_core.epg

/** The programmes of one channel's EPG, channelId being the EPG id the channels were asked for by. */
data class BaseEpgProgrammeListWrapper(val data: List<BaseEpgProgramme>, val channelId: String)
