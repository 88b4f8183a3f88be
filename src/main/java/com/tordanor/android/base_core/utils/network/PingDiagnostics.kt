/*
 * Summarises one ping run: whether it was attempted, packets sent and received, loss percentage,
 * and a nullable average round-trip time and error.
 */
package com.tordanor.android.base_core.utils.network

data class PingDiagnostics(
    val attempted: Boolean,
    val sent: Int,
    val received: Int,
    val packetLossPercent: Int,
    val avgRttMs: Long?,
    val error: String?,
)
