/*
 * Records one TCP connect attempt: target, port, outcome, timing and error.
 */
package com.tordanor.android.base_core.utils.network

data class TcpConnectDiagnostics(
    val attempted: Boolean,
    val success: Boolean,
    val targetIp: String?,
    val port: Int,
    val connectTimeMs: Long?,
    val error: String?,
)
