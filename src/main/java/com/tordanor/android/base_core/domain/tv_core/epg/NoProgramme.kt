/*
 * A placeholder EpgProgramme that covers a time span with no listings. It is titled "No Program
 * Data", with an empty description unless overridden.
 */
package com.tordanor.android.base_core.domain.tv_core.epg

/**
 * This is a plain class rather than a data class, so instances with equal fields are not equal.
 */
class NoProgramme(
    override val startMillis: Long,
    override val stopMillis: Long,
    override val title: String = "No Program Data",
    override val description: String = "",
    override val subtitle: String? = null,
    override val date: String? = null,
    override val icon: String? = null,
    override val rating: String? = null,
    override val episode: String? = null,
    override val categories: List<String>? = null
) : EpgProgramme
