/*
 * Bundles a host's resolved IP addresses with its ping, TCP connect and traceroute results.
 */
package com.tordanor.android.base_core.utils.network

data class NetworkDiagnosticsResult(
    val host: String,
    val resolvedIps: List<String>,
    val ping: PingDiagnostics,
    val tcpConnect: TcpConnectDiagnostics,
    val traceroute: TracerouteDiagnostics,
)
