/*
 * Collects a snapshot of the device's network state and runs on-demand connectivity checks against
 * a host, returning the result types from the core module. getNetworkInfo reads the active
 * network's link properties and capabilities from ConnectivityManager and derives each field on
 * its own, with UNKNOWN or NOT_WIFI fallbacks. It also lists addresses from every non-loopback
 * interface. runNetworkDiagnostics resolves the host, then runs reachability attempts, a TCP
 * connect and an external traceroute in that order. Each step catches its own failures, so one
 * failing step still yields a complete result, and no state is kept between calls besides the
 * context.
 */
package com.tordanor.android.base_ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.tordanor.android.base_core.utils.network.NetworkDiagnosticsResult
import com.tordanor.android.base_core.utils.network.NetworkInfoResult
import com.tordanor.android.base_core.utils.network.NetworkInfoUtil
import com.tordanor.android.base_core.utils.network.PingDiagnostics
import com.tordanor.android.base_core.utils.network.TcpConnectDiagnostics
import com.tordanor.android.base_core.utils.network.TracerouteDiagnostics
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Wi-Fi services are requested from applicationContext, while ConnectivityManager and the Ethernet
 * service are requested from the context as given.
 */
class NetworkInfoUtilImpl(private val context: Context) : NetworkInfoUtil {

    override fun getNetworkInfo(): NetworkInfoResult {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when there is no default network; networkType below reports
        // OFFLINE only in that case.
        val activeNetwork = cm.activeNetwork
        val linkProperties = cm.getLinkProperties(activeNetwork)
        val capabilities = cm.getNetworkCapabilities(activeNetwork)

        // Each DNS server is rendered by its numeric address, falling back to toString when
        // hostAddress is null; missing link properties give an empty list.
        val dns = linkProperties?.dnsServers?.map { it.hostAddress ?: it.toString() } ?: emptyList()
        // Picks the first default route whose gateway is not the wildcard address. A route with a
        // null gateway also passes, because orElseFalse turns the null into false, and it then
        // yields UNKNOWN below.
        val routeProvider = linkProperties?.routes?.firstOrNull {
            it.isDefaultRoute && !it.gateway?.isAnyLocalAddress.orElseFalse()
        }?.gateway
        val routeProviderResolved = routeProvider?.hostAddress ?: "UNKNOWN"

        // True only when capabilities exist and include the VPN transport; null capabilities count
        // as no VPN.
        val vpnActive = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

        // Reports how the address was assigned: DHCP, STATIC or UNKNOWN. Ethernet is tested before
        // Wi-Fi, so a network with both transports takes the Ethernet branch; cellular and other
        // transports fall to UNKNOWN.
        val connectionType = when {
            capabilities == null -> "UNKNOWN"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                try {
                    // EthernetManager is a hidden API, so it is reached through reflection
                    val ethernetManagerClass = Class.forName("android.net.EthernetManager")
                    val ethernetManager = context.getSystemService("ethernet")
                    // A missing class, a null service, a missing method or a wrong return type all
                    // end as UNKNOWN, the exceptions through the catch below.
                    if (ethernetManager != null && ethernetManagerClass.isInstance(ethernetManager)) {
                        val interfaces = ethernetManagerClass.getMethod("getAvailableInterfaces").invoke(ethernetManager) as? Array<*>
                        // Only the first available interface is inspected, even when several
                        // exist.
                        val iface = interfaces?.firstOrNull() as? String

                        if (iface != null) {
                            val configObj = ethernetManagerClass
                                .getMethod("getConfiguration", String::class.java)
                                .invoke(ethernetManager, iface)

                            if (configObj != null) {
                                val getIpAssignmentMethod = configObj.javaClass.getMethod("getIpAssignment")
                                // The assignment object's toString is compared exactly, so only
                                // the strings DHCP and STATIC are recognised; a null result
                                // becomes an empty string and maps to UNKNOWN.
                                val ipAssignment = getIpAssignmentMethod.invoke(configObj)?.toString() ?: ""

                                when {
                                    ipAssignment == "DHCP" -> "DHCP"
                                    ipAssignment == "STATIC" -> "STATIC"
                                    else -> "UNKNOWN"
                                }
                            } else {
                                "UNKNOWN"
                            }
                        } else {
                            "UNKNOWN"
                        }
                    } else {
                        "UNKNOWN"
                    }
                } catch (e: Exception) {
                    "UNKNOWN"
                }
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                try {
                    val wifiManager = context.applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as? WifiManager
                    val dhcpInfo = wifiManager?.dhcpInfo

                    when {
                        wifiManager == null || dhcpInfo == null -> "UNKNOWN"
                        // DhcpInfo holds addresses as ints and this check treats zero as unset, so
                        // any nonzero gateway or server address is taken as DHCP; this branch
                        // never returns STATIC.
                        dhcpInfo.gateway != 0 || dhcpInfo.serverAddress != 0 -> "DHCP"
                        else -> "UNKNOWN"
                    }
                } catch (e: Exception) {
                    "UNKNOWN"
                }
            }
            else -> "UNKNOWN"
        }

        // Joins every matching transport with '+' in a fixed order (ETHERNET, WIFI, CELLULAR,
        // BLUETOOTH, VPN). For example, Wi-Fi under a VPN gives WIFI+VPN, a single transport gives
        // its name alone, and none of these gives UNKNOWN.
        val networkType = when {
            // An active network whose capabilities are null reports UNKNOWN rather than OFFLINE.
            activeNetwork == null -> "OFFLINE"
            capabilities != null -> {
                val transports = mutableListOf<String>()
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) transports.add("ETHERNET")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) transports.add("WIFI")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) transports.add("CELLULAR")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) transports.add("BLUETOOTH")
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) transports.add("VPN")
                if (transports.isEmpty()) "UNKNOWN" else if (transports.size == 1) transports.first() else transports.joinToString("+")
            }
            else -> "UNKNOWN"
        }

        // This field and the two Wi-Fi fields below each fetch WifiManager and connection info
        // separately inside their own try blocks, so a failure in one still leaves the others
        // filled in.
        val wifiEncryption = if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            "NOT_WIFI"
        } else {
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                val wifiInfo = wifiManager?.connectionInfo
                if (wifiInfo == null) {
                    "UNKNOWN"
                } else {
                    // Delegates to mapWifiSecurityType, which returns UNKNOWN when the
                    // security-type method cannot be used.
                    mapWifiSecurityType(wifiInfo)
                }
            } catch (_: Exception) {
                "UNKNOWN"
            }
        }

        val wifiSignal = if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            "NOT_WIFI"
        } else {
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                val wifiInfo = wifiManager?.connectionInfo
                if (wifiInfo == null) {
                    "UNKNOWN"
                } else {
                    val rssiDbm = wifiInfo.rssi
                    // Readings at or below -127 dBm are reported as UNKNOWN rather than graded.
                    if (rssiDbm <= -127) {
                        "UNKNOWN"
                    } else {
                        // Thresholds are checked from strongest down and the first match wins. For
                        // example, -60 fails >= -55 but passes >= -67, giving "-60 dBm (GOOD)",
                        // while -80 falls through to WEAK.
                        val quality = when {
                            rssiDbm >= -55 -> "EXCELLENT"
                            rssiDbm >= -67 -> "GOOD"
                            rssiDbm >= -75 -> "FAIR"
                            else -> "WEAK"
                        }
                        "$rssiDbm dBm ($quality)"
                    }
                }
            } catch (_: Exception) {
                "UNKNOWN"
            }
        }

        val wifiName = if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) != true) {
            "NOT_WIFI"
        } else {
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                // One leading and one trailing double quote are stripped, so a quoted name such as
                // "Office" becomes Office.
                val ssid = wifiManager?.connectionInfo?.ssid
                    ?.removePrefix("\"")
                    ?.removeSuffix("\"")
                // A null or blank SSID, or the placeholder compared without case, maps to UNKNOWN.
                if (ssid.isNullOrBlank() || ssid.equals("<unknown ssid>", ignoreCase = true)) {
                    "UNKNOWN"
                } else {
                    ssid
                }
            } catch (_: Exception) {
                "UNKNOWN"
            }
        }

        // Addresses come from every interface on the device, not just the active network, and
        // include IPv6. Loopback addresses are dropped and duplicates are removed in first-seen
        // order; a null enumeration gives an empty list.
        val localAddresses = NetworkInterface.getNetworkInterfaces()?.toList()
            ?.flatMap { it.inetAddresses.toList() }
            ?.filter { !it.isLoopbackAddress }
            ?.map { it.hostAddress ?: it.toString() }
            ?.distinct()
            ?: emptyList()

        return NetworkInfoResult(
            localIpAddresses = localAddresses,
            dnsServers = dns,
            gateway = routeProviderResolved,
            isVpnActive = vpnActive,
            addressAssignmentMethod = connectionType,
            connectMode = networkType,
            wifiEncryptMode = wifiEncryption,
            wifiSignal = wifiSignal,
            wifiSsid = wifiName,
        )
    }

    /**
     * Returns true only when the active network both offers internet and is validated. A missing
     * ConnectivityManager, no active network or null capabilities all give false.
     */
    override fun hasInternetConnection(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Runs every step one after another on the calling thread. The worst case is roughly pingCount
     * times timeoutMs for pinging, timeoutMs for the connect, and the traceroute's eight-second
     * deadline plus a one-second join, on top of name lookups.
     */
    override fun runNetworkDiagnostics(
        host: String,
        port: Int,
        timeoutMs: Int,
        pingCount: Int,
        maxHops: Int,
    ): NetworkDiagnosticsResult {
        // A resolution failure leaves resolvedIps empty, which later makes the TCP step report
        // that it was not attempted.
        val resolvedIps = try {
            InetAddress.getAllByName(host).map { it.hostAddress ?: it.toString() }
        } catch (_: Exception) {
            emptyList()
        }

        // A non-positive count skips pinging entirely and reports 100 percent loss, which also
        // keeps the loss calculation below from dividing by zero.
        val ping = if (pingCount <= 0) {
            PingDiagnostics(
                attempted = false,
                sent = 0,
                received = 0,
                packetLossPercent = 100,
                avgRttMs = null,
                error = "Invalid pingCount",
            )
        } else {
            try {
                // The host is resolved again here rather than reusing resolvedIps, so a lookup
                // failure ends this step in the catch with zero received.
                val inet = InetAddress.getByName(host)
                var success = 0
                var totalMs = 0L
                // Each attempt waits up to timeoutMs, and only successful attempts add their
                // elapsed time to totalMs.
                repeat(pingCount) {
                    val start = System.nanoTime()
                    val reachable = inet.isReachable(timeoutMs)
                    if (reachable) {
                        success++
                        val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
                        totalMs += elapsedMs
                    }
                }
                // Loss uses integer division: 4 sent with 3 received gives (1 * 100) / 4 = 25, and
                // 3 sent with 2 received gives 33. The average covers successful attempts only and
                // is null when none succeeded.
                PingDiagnostics(
                    attempted = true,
                    sent = pingCount,
                    received = success,
                    packetLossPercent = ((pingCount - success) * 100) / pingCount,
                    avgRttMs = if (success > 0) totalMs / success else null,
                    error = null,
                )
            } catch (e: Exception) {
                PingDiagnostics(
                    attempted = true,
                    sent = pingCount,
                    received = 0,
                    packetLossPercent = 100,
                    avgRttMs = null,
                    error = e.message ?: e::class.java.simpleName,
                )
            }
        }

        val tcp = run {
            // Only the first resolved address is tried, so a host with several addresses is judged
            // by that one.
            val targetIp = resolvedIps.firstOrNull()
            if (targetIp.isNullOrBlank()) {
                TcpConnectDiagnostics(
                    attempted = false,
                    success = false,
                    targetIp = null,
                    port = port,
                    connectTimeMs = null,
                    error = "No resolved IP",
                )
            } else {
                try {
                    val t0 = System.nanoTime()
                    // use closes the socket after connecting, and the elapsed time is read after
                    // that, so connectTimeMs includes the close. A refused or timed-out connect
                    // throws into the catch with success false.
                    Socket().use { socket ->
                        socket.connect(InetSocketAddress(targetIp, port), timeoutMs)
                    }
                    val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t0)
                    TcpConnectDiagnostics(
                        attempted = true,
                        success = true,
                        targetIp = targetIp,
                        port = port,
                        connectTimeMs = elapsedMs,
                        error = null,
                    )
                } catch (e: Exception) {
                    TcpConnectDiagnostics(
                        attempted = true,
                        success = false,
                        targetIp = targetIp,
                        port = port,
                        connectTimeMs = null,
                        error = e.message ?: e::class.java.simpleName,
                    )
                }
            }
        }

        val traceroute = run {
            // A non-positive maxHops falls back to 15 hops.
            val effectiveMaxHops = if (maxHops > 0) maxHops else 15
            // traceroute is preferred over tracepath, and both get the same -m hop limit.
            val candidates = listOf(
                listOf("traceroute", "-m", effectiveMaxHops.toString(), host),
                listOf("tracepath", "-m", effectiveMaxHops.toString(), host),
            )

            // Pick the first tool that the shell can find on this device
            val available = candidates.firstOrNull { cmd ->
                try {
                    val binary = cmd.first()
                    // A binary counts as present when the shell's command -v exits with 0. This
                    // waitFor has no timeout.
                    val process = ProcessBuilder("sh", "-c", "command -v $binary").start()
                    process.waitFor() == 0
                } catch (_: Exception) {
                    false
                }
            }

            if (available == null) {
                TracerouteDiagnostics(
                    attempted = false,
                    available = false,
                    command = null,
                    hops = emptyList(),
                    error = "Traceroute binary not available",
                )
            } else {
                try {
                    // stderr is merged into stdout, so any error text the tool prints ends up
                    // among the returned hop lines.
                    val process = ProcessBuilder(available).redirectErrorStream(true).start()
                    // Output is read on a separate thread so the deadline below still applies.
                    val lines = Collections.synchronizedList(mutableListOf<String>())
                    // The reader appends into a synchronized list because this thread copies the
                    // list while the reader may still be adding. A read failure ends the reader
                    // quietly and keeps the lines collected so far.
                    val reader = Thread {
                        try {
                            BufferedReader(InputStreamReader(process.inputStream)).use { r ->
                                r.lineSequence().forEach { lines.add(it) }
                            }
                        } catch (_: Exception) {
                        }
                    }.apply { start() }

                    // The tool gets at most eight seconds of wall-clock time, counted from this
                    // point.
                    val timeoutAt = System.currentTimeMillis() + 8_000L
                    var exitCode: Int? = null
                    while (exitCode == null && System.currentTimeMillis() < timeoutAt) {
                        try {
                            // exitValue throws IllegalThreadStateException while the process is
                            // still running, so the loop polls every 50 ms until the process exits
                            // or the deadline passes.
                            exitCode = process.exitValue()
                        } catch (_: IllegalThreadStateException) {
                            Thread.sleep(50)
                        }
                    }

                    val cmdStr = available.joinToString(" ")
                    // A finished process returns every line read by the end of the one-second
                    // join. A nonzero exit still returns its lines, with the exit code in error.
                    if (exitCode != null) {
                        reader.join(1_000L)
                        TracerouteDiagnostics(
                            attempted = true,
                            available = true,
                            command = cmdStr,
                            hops = lines.toList(),
                            error = if (exitCode != 0) "Exit code $exitCode" else null,
                        )
                    } else {
                        // On timeout the process is destroyed, and the lines gathered so far are
                        // returned as partial hops.
                        process.destroy()
                        reader.join(1_000L)
                        TracerouteDiagnostics(
                            attempted = true,
                            available = true,
                            command = cmdStr,
                            hops = lines.toList(),
                            error = "Traceroute timeout",
                        )
                    }
                } catch (e: Exception) {
                    // A failure to start the process, or an interrupted sleep or join, lands here
                    // with no hops even though the tool was found.
                    TracerouteDiagnostics(
                        attempted = true,
                        available = true,
                        command = available.joinToString(" "),
                        hops = emptyList(),
                        error = e.message ?: e::class.java.simpleName,
                    )
                }
            }
        }

        return NetworkDiagnosticsResult(
            host = host,
            resolvedIps = resolvedIps,
            ping = ping,
            tcpConnect = tcp,
            traceroute = traceroute,
        )
    }

    private companion object {
        // getCurrentSecurityType is not available on every API level, so it is looked up by reflection
        private fun mapWifiSecurityType(info: WifiInfo): String {
            return try {
                // A missing method throws NoSuchMethodException, which the catch below turns into
                // UNKNOWN.
                val method = WifiInfo::class.java.getMethod("getCurrentSecurityType")
                // A null or non-Int result returns UNKNOWN directly.
                val securityType = method.invoke(info) as? Int ?: return "UNKNOWN"
                // Each known integer code maps to a fixed label, and any code outside 0 to 13
                // gives UNKNOWN.
                when (securityType) {
                    0 -> "OPEN"
                    1 -> "WEP"
                    2 -> "WPA/WPA2-PSK"
                    3 -> "WPA/WPA2-EAP"
                    4 -> "WPA3-SAE"
                    5 -> "WPA3-ENT-192"
                    6 -> "OWE"
                    7 -> "WAPI-PSK"
                    8 -> "WAPI-CERT"
                    9 -> "WPA3-EAP"
                    10 -> "OSEN"
                    11 -> "PASSPOINT-R1/R2"
                    12 -> "PASSPOINT-R3"
                    13 -> "DPP"
                    else -> "UNKNOWN"
                }
            } catch (_: Exception) {
                "UNKNOWN"
            }
        }
    }
}

/**
 * Treats null the same as false, so only a definite true returns true.
 */
private fun Boolean?.orElseFalse(): Boolean = this == true
