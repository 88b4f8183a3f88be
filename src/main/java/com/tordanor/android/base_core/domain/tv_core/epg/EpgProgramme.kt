package com.tordanor.android.base_core.domain.tv_core.epg

/**
 * One programme of a channel's guide, between startMillis and stopMillis.
 */
interface EpgProgramme {
    val startMillis: Long
    val stopMillis: Long
    val title: String
    val description: String
    val subtitle: String?
    val date: String?
    val icon: String?
    val rating: String?
    val episode: String?
    val categories: List<String>?
}
