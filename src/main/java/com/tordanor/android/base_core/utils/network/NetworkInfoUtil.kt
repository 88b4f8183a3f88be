package com.tordanor.android.base_core.utils.network

/**
 * Default diagnostics timeout, in milliseconds.
 */
private const val DEFAULT_DIAG_TIMEOUT_MS = 4000

/**
 * Default number of ping packets per diagnostics run.
 */
private const val DEFAULT_DIAG_PING_COUNT = 4

/**
 * Default port used for the TCP connect test when none is supplied.
 */
private const val DEFAULT_DIAG_CONNECT_PORT = 443

/**
 * Default max hops for traceroute.
 */
private const val DEFAULT_DIAG_TRACEROUTE_MAX_HOPS = 15

/**
 * By default a diagnostics run sends 4 pings, uses a 4000 ms timeout and port 443, and stops
 * traceroute after 15 hops.
 */
interface NetworkInfoUtil {
    /**
     * Quick yes/no check, separate from the full probe in runNetworkDiagnostics.
     */
    fun hasInternetConnection(): Boolean

    fun getNetworkInfo(): NetworkInfoResult

    /**
     * Runs DNS resolution, ping, a TCP connect test on [port] and a traceroute against [host].
     */
    fun runNetworkDiagnostics(
        host: String,
        port: Int = DEFAULT_DIAG_CONNECT_PORT,
        timeoutMs: Int = DEFAULT_DIAG_TIMEOUT_MS,
        pingCount: Int = DEFAULT_DIAG_PING_COUNT,
        maxHops: Int = DEFAULT_DIAG_TRACEROUTE_MAX_HOPS,
    ): NetworkDiagnosticsResult
}
