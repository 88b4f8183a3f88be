/*
 * Records device, user, screen, connection and network details as crash-report custom keys and
 * breadcrumb logs, and posts JSON log payloads to a remote address. Every reporting call goes
 * through CrashLoggerUtils, which forwards to FirebaseEngineProvider.firebaseEngine and does
 * nothing when that engine is null. The upload depends on shared state: refreshRemoteLogsUrl must
 * set the url field first, and until then sendLogsToServer returns without doing anything.
 * shuffleQaString reduces a value to an MD5-based string.
 */
package com.tordanor.android.base_core.qa

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.encryptMD5
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import com.tordanor.android.base_core.utils.network.NetworkInfoProvider
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object QAUtils {
    private const val PREF_KEY_QA_UTIL_SERVER_URLS = "PREF_KEY_QA_UTIL_SERVER_URLS"

    /**
     * Each constant's name is sent as the literal custom key string through key.name, so renaming
     * a constant changes the key that appears in reports.
     */
    enum class CrashlyticsCustomKeys {
        MAC,
        MAC_TYPE,
        HW_SERIAL,
        SERIAL_TYPE,
        VERSION_SERIAL_TYPE,
        HARD_WARE,
        IS_TOUCH_SCREEN_CONFIGURATION,
        TOUCH_SCREEN_CONFIGURATION,
        IS_D_PAD_METHOD_NAVIGATION_CONFIGURATION,
        NAVIGATION_METHOD_CONFIGURATION,
        IS_DEVICE_TVBOX,
        MAGIC_DEVICES_VERSION,
        EXTENDED_VERSION_NAME,
        DEVICE_ISSUES,
        REDIRECT_SESSION_HISTORY,
        USER_DATA,
        LATEST_SCREEN,
        LATEST_CONNECTION_TYPE,
        DRM_ENGINES,
        MAINTENANCE,
        NETWORK_INFO,
        NETWORK_DIAGNOSTIC
    }

    /**
     * Each call uses a safe call on the engine, so logging before the engine is provided is
     * silently dropped rather than failing.
     */
    object CrashLoggerUtils {

        fun log(throwable: Throwable) { FirebaseEngineProvider.firebaseEngine?.recordException(throwable) }

        fun log(log: String) { FirebaseEngineProvider.firebaseEngine?.log(log) }

        /**
         * Records the throwable exactly as log(throwable) does.
         */
        fun sendNonFatalThrowable(throwable: Throwable) { FirebaseEngineProvider.firebaseEngine?.recordException(throwable) }

        fun setStringForKey(key: CrashlyticsCustomKeys, value: String) { FirebaseEngineProvider.firebaseEngine?.setCustomKey(key.name, value) }
    }

    /**
     * A null input returns the text "null". Any other input returns the MD5 digest of that input.
     * The length check applies to the input, not the digest. For example, "ABC12" (5 characters)
     * keeps the whole digest, while "ABC123" (6 characters) drops the digest's first four
     * characters.
     */
    fun shuffleQaString(sourceStringValue: String?): String {
        sourceStringValue?.let {
            val md5 = encryptMD5(it)
            return when {
                sourceStringValue.length > 5 -> {
                    val resultDrop = md5.drop(4)
                    resultDrop
                }
                else -> {
                    md5
                }
            }
        }
        return "null"
    }

    /**
     * The five identifier keys and DRM_ENGINES are set on every call. The four optional arguments
     * set their keys only when non-null, so passing null skips that key.
     */
    fun addHWDataToKey(
        hardware: String? = null,
        navigationMethod: String? = null,
        isDeviceTvBox: Boolean? = null,
        magicDevicesVersion: String? = null,
        mac: String,
        serial: String,
        macAddressType: String,
        serialNumberType: String,
        versionSerialNumberType: String,
        drmEngines: String
    ) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAC, mac)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAC_TYPE, macAddressType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.HW_SERIAL, serial)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.SERIAL_TYPE, serialNumberType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.VERSION_SERIAL_TYPE, versionSerialNumberType)

        hardware?.let {
            CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.HARD_WARE, it)
        }
        navigationMethod?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.NAVIGATION_METHOD_CONFIGURATION, it) }

        isDeviceTvBox?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.IS_DEVICE_TVBOX, it.toString()) }

        magicDevicesVersion?.let { CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAGIC_DEVICES_VERSION, it.toString()) }

        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.DRM_ENGINES, drmEngines)
    }

    fun addUserData(userData: String) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.USER_DATA, userData)
    }

    fun onConnectionChange(connectionType: String) {
        CrashLoggerUtils.log(connectionType)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.LATEST_CONNECTION_TYPE, connectionType)
    }

    fun onMaintenanceAction(action: String) {
        SPlog.d("Maintenance", action)
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.MAINTENANCE, action)
        CrashLoggerUtils.log(" \nMaintenance: $action")
    }

    fun onNewMediaUrl(mediaUrl: String) {
        CrashLoggerUtils.log(" \nnew mediaUrl> $mediaUrl")
    }

    fun onNewScreen(screenName: String) {
        CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.LATEST_SCREEN, screenName)
        CrashLoggerUtils.log(" \nnew screen-> $screenName")
    }

    fun onUrlWasChanged(url: String) {
        CrashLoggerUtils.log(" \nnew url-> $url")
    }

    /**
     * Nothing is set when either the provider's util or its result is null. Otherwise, all fields
     * are flattened into a single NETWORK_INFO value.
     */
    fun refreshNetworkInfo() {
        val networkInfoResult = NetworkInfoProvider.networkInfoUtil?.getNetworkInfo()
        if (networkInfoResult != null) {
            val localIp: List<String> = networkInfoResult.localIpAddresses
            val dnsServers: List<String> = networkInfoResult.dnsServers
            val isVpnActive: Boolean = networkInfoResult.isVpnActive
            val gateway: String = networkInfoResult.gateway
            val addressAssignmentMethod: String = networkInfoResult.addressAssignmentMethod
            val connectMode: String = networkInfoResult.connectMode
            val wifiEncryptMode: String = networkInfoResult.wifiEncryptMode
            val wifiSignal: String = networkInfoResult.wifiSignal
            val wifiSsid: String = networkInfoResult.wifiSsid

            // The lists are appended through their toString, so they appear in bracketed,
            // comma-separated form inside one multi-line string.
            val networkInfoString = StringBuilder()
                .append("Local IPs: ").append(localIp)
                .append(" \n DNS servers: ").append(dnsServers)
                .append(" \n VPN active: ").append(isVpnActive)
                .append(" \n Gateway: ").append(gateway)
                .append(" \n Address assigned method: ").append(addressAssignmentMethod)
                .append(" \n Network Connect Mode: ").append(connectMode)
                .append(" \n WIFI Encrypt Mode: ").append(wifiEncryptMode)
                .append(" \n  WIFI Signal: ").append(wifiSignal)
                .append(" \n WIFI SSID Name: ").append(wifiSsid)
                .toString()
            SPlog.d("Networks", "setStringForKey $networkInfoString")
            CrashLoggerUtils.setStringForKey(CrashlyticsCustomKeys.NETWORK_INFO, networkInfoString)
        }
    }

    /**
     * Shared target for sendLogsToServer. It stays null until createRemoteLogsUrl succeeds and is
     * publicly writable.
     */
    var url: URL? = null

    /**
     * When the configured base address is null, url keeps its previous value. Otherwise, "?app="
     * plus the flavour name is appended before parsing.
     */
    fun refreshRemoteLogsUrl() {
        AppConfigProvider.apply {
            config.diagnosticRemoteLogsUrl?.let {
                createRemoteLogsUrl(it + "?app=${config.systemProvider.flavourName}")
            }
        }
    }

    /**
     * A malformed string only prints the stack trace and leaves url unchanged.
     */
    private fun createRemoteLogsUrl(urlString: String) {
        try {
            url = URL(urlString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * runBlocking makes the caller's thread wait until the whole POST and response read finish on
     * the IO dispatcher. Calling this from the main thread therefore blocks it for the full
     * network round trip.
     */
    fun sendLogsToServer(jsonPayload: String?) {
        url ?: return

        runBlocking(Dispatchers.IO) {
            var urlConnection: HttpURLConnection? = null
            val stringBuffer = StringBuffer()

            try {
                urlConnection = url?.openConnection() as HttpURLConnection
                urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                urlConnection.requestMethod = "POST"
                urlConnection.doInput = true
                urlConnection.doOutput = true
                // Redirect responses are not followed, so the payload only ever goes to the
                // configured address.
                urlConnection.instanceFollowRedirects = false
                urlConnection.connect()

                // The body is written only after connect(). Closing the writer finishes the
                // request body before the response is read.
                val out = OutputStreamWriter(urlConnection.outputStream, "UTF-8")
                out.write(jsonPayload)
                out.close()

                // The response is read line by line until readLine returns null. Line breaks are
                // not kept in the buffer.
                val input = BufferedReader(InputStreamReader(urlConnection.inputStream))
                do {
                    val read: String = input.readLine() ?: break
                    stringBuffer.append(read)
                } while (true)
                input.close()
            } catch (e: Exception) {
                e.printStackTrace()
                urlConnection?.disconnect()
            }

            urlConnection?.disconnect()
        }
    }

    /**
     * A plain Throwable subclass that carries only a message.
     */
    class TordanorNULLAndroidIdThrowable(message: String?) : Throwable(message)
}
