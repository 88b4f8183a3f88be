/*
 * Waits for network readiness and checks URL reachability. Both delayWhileNoConnection overloads
 * poll the SystemProvider once per second until a deadline, one checking only network availability
 * and one also checking the server, while urlValidation makes a blocking HTTP request on the IO
 * dispatcher.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.SPlog
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object LauncherUtils {
    private const val DELAY_TIME_BETWEEN_PINGS = 1000L
    private const val MAX_AWAIT_TIME_FOR_PING = 5000
    private const val MAX_AWAIT_TIME_FOR_PING_SDMC = 27000
    const val MAX_BREAK_TIME_FOR_PING = 35000

    /**
     * Returns 27000 ms when isTordanorSPA210 is true, otherwise 5000 ms; only the server-checking
     * overload uses it.
     */
    private fun getMaxAwaitTimeBeforePing(): Int {
        return if (MagicDevicesUtilsProvider.utils.isTordanorSPA210()) MAX_AWAIT_TIME_FOR_PING_SDMC
        else MAX_AWAIT_TIME_FOR_PING
    }

    /**
     * Always uses 5000 ms, whatever the device. The delay runs before each check, so the first
     * check comes after 1 s and about five happen at most; it returns nothing, so callers can't
     * tell whether the network came up.
     */
    suspend fun delayWhileNoConnection(provider: SystemProvider) {
        val endSecond = System.currentTimeMillis() + MAX_AWAIT_TIME_FOR_PING
        while (System.currentTimeMillis() < endSecond) {
            delay(DELAY_TIME_BETWEEN_PINGS)
            if (provider.isNetworkAvailable) break
        }
    }

    /**
     * Returns true as soon as network and server checks both pass in one iteration, and false if
     * the deadline passes first.
     */
    suspend fun delayWhileNoConnection(provider: SystemProvider, route: String, serverUrl: URL): Boolean {
        val endSecond = System.currentTimeMillis() + getMaxAwaitTimeBeforePing()
        var result = false
        while (System.currentTimeMillis() < endSecond) {
            SPlog.d("UtilsCore", " System.currentTimeMillis() " + System.currentTimeMillis() + " endSecond " + endSecond)
            delay(DELAY_TIME_BETWEEN_PINGS)
            if (provider.isNetworkAvailable && provider.isServerConnectionCheck(serverUrl, route)) {
                result = true
                break
            }
        }
        return result
    }

    fun urlValidation(url: String): Boolean {
        var result = false
        runBlocking {
            withContext(Dispatchers.IO) {
                var connection: HttpURLConnection? = null
                try {
                    connection = URL(url).openConnection() as HttpURLConnection
                    connection.connect()
                    SPlog.d("SetplCast", connection.responseCode.toString())
                    // The range 200..300 is inclusive, so a 300 response counts as valid; any
                    // exception leaves result false.
                    result = connection.responseCode in 200..300
                } catch (e: Exception) {
                    SPlog.d("SetplCast", e.toString())
                } finally {
                    connection?.disconnect()
                }
            }
        }
        return result
    }
}
