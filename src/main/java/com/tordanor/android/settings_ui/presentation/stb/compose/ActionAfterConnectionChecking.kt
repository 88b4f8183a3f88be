/*
 * Runs the server stage of a connectivity diagnostic and reports each stage through
 * diagnosticFinished, with isLastItem true only on the final report. Without a connection it
 * reports INTERNET_OFF and stops. Otherwise it reports INTERNET_ON, pings the server off the main
 * thread, and runs the request check only when that ping succeeds.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.content.res.Resources

import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.actionAfterConnectionChecking(
    connect: Boolean,
    diagnosticFinished: (Resources, CheckResults, isLastItem: Boolean) -> Unit,
    res: Resources,
    serverHost: String,
    serverUrl: URL,
) {
    if (connect) {
        diagnosticFinished(res, CheckResults.INTERNET_ON, false)

        val serverConnectResult = withContext(Dispatchers.IO) {
            connectingResult(serverHost, serverUrl)
        }
        if (serverConnectResult) {
            val serverCheckingResult = withContext(Dispatchers.IO) { checkNetworkConnectionByRequestResult() }
            diagnosticFinished(res, if (serverCheckingResult) CheckResults.SERVER_OK else CheckResults.SERVER_ERROR, true)
        } else {
            diagnosticFinished(res, CheckResults.SERVER_FAIL, true)
        }
    } else diagnosticFinished(res, CheckResults.INTERNET_OFF, true)
}
