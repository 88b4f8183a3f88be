/*
 * Holds one EPG programme as a data class implementing EpgProgramme. It keeps the raw start and
 * stop strings alongside their millisecond values, and every optional field defaults to null.
 */
package com.tordanor.android.base_core.domain.tv_core.epg

/**
 * Equality and hashCode cover all twelve fields, so both forms of each time bound count.
 */
data class BaseEpgProgramme(
    val stop: String,
    val start: String,
    override val startMillis: Long,
    override val stopMillis: Long,
    override val description: String,
    override val title: String,
    override val subtitle: String? = null,
    override val date: String? = null,
    override val icon: String? = null,
    override val rating: String? = null,
    override val episode: String? = null,
    override val categories: List<String>? = null
) : EpgProgramme
