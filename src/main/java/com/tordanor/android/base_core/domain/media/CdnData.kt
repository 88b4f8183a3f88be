/*
 * Groups a CDN URI with its traffic and latency figures.
 */
package com.tordanor.android.base_core.domain.media

data class CdnData(
        val cdnTraffik: Long,
        val latency: Long,
        val uri: String
)
