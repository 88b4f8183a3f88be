/*
 * Bundles the title, description, image URL, deep link and optional analytics content type that a
 * share link is built from.
 */
package com.tordanor.android.base_core.sharing

import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType

data class LinkGeneratorParams(
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val deepLinkStr: String,
    val contentType: AnalyticsContentType?,
)
