/*
 * Checks NetworkInfoUtilImpl against Robolectric's shadow connectivity and Wi-Fi managers. A
 * helper gives the active network a fresh set of transports and capabilities. The tests then check
 * the reported connect mode, VPN flag, SSID and signal text, and whether the device counts as
 * online.
 */
package com.tordanor.android.base_ui.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * What the diagnostics screens and the QA report show of the active network, and whether the app
 * counts itself online.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkInfoUtilImplTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * !! fails at once if the system service is missing.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Each call builds new capabilities, so a later call replaces the earlier ones instead of
     * adding to them.
     */
    private fun activeNetworkHas(transports: List<Int>, capabilities: List<Int>) {
        val caps = ShadowNetworkCapabilities.newInstance()
        transports.forEach { shadowOf(caps).addTransportType(it) }
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        // Attached to whatever network Robolectric reports as active.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun aWifiNetworkThroughAVpnIsReportedWithItsNameAndSignal() {
        // Transports only, no capabilities: this test is about naming, not being online.
        activeNetworkHas(listOf(NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN), emptyList())
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setSSID("Home")
        // An RSSI of -60 is expected back as "-60 dBm (GOOD)".
        shadowOf(wifiInfo).setRssi(-60)
        shadowOf(context.getSystemService(WifiManager::class.java)!!).setConnectionInfo(wifiInfo)

        val info = NetworkInfoUtilImpl(context).getNetworkInfo()

        // Both transports appear, joined by "+" with Wi-Fi first.
        assertEquals("WIFI+VPN", info.connectMode)
        assertEquals(true, info.isVpnActive)
        assertEquals("Home", info.wifiSsid)
        assertEquals("-60 dBm (GOOD)", info.wifiSignal)
    }

    @Test
    fun onlyAValidatedInternetConnectionCountsAsOnline() {
        val util = NetworkInfoUtilImpl(context)

        activeNetworkHas(listOf(NetworkCapabilities.TRANSPORT_WIFI), listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET))
        // The Internet capability alone is not enough.
        assertEquals(false, util.hasInternetConnection())

        activeNetworkHas(
            listOf(NetworkCapabilities.TRANSPORT_WIFI),
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED),
        )
        // The same instance now answers true, so the result follows the current capabilities and
        // is not fixed when the util is created.
        assertEquals(true, util.hasInternetConnection())
    }
}
