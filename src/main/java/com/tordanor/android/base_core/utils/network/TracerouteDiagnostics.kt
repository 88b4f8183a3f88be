/*
 * Records whether a traceroute ran, its command, hop lines and any error.
 */
package com.tordanor.android.base_core.utils.network

data class TracerouteDiagnostics(
    val attempted: Boolean,
    val available: Boolean,
    val command: String?,
    val hops: List<String>,
    val error: String?,
)
