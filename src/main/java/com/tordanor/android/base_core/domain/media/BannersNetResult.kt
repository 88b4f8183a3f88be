/*
 * Carries a banner list together with an optional auto-scroll flag and interval.
 */
package com.tordanor.android.base_core.domain.media

data class BannersNetResult(
        val autoScrollEnabled: Boolean?,
        val autoScrollIn: Int?,
        var bannersList: List<BannersContentEntity>
)
