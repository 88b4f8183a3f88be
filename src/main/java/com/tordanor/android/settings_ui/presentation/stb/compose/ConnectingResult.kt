/*
 * Pings the server host and URL through the system provider, and yields false when no provider is
 * set.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose


import java.net.URL

suspend fun connectingResult(serverHost: String, serverUrl: URL): Boolean {
    val systemProvider = systemProvider
    return if (systemProvider == null) false else systemProvider.pingConnectionForSure(serverHost, serverUrl)
}
