/*
 * Reports whether the request-based network check succeeded, treating an unset engine or a null or
 * false reply as failure.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose


suspend fun checkNetworkConnectionByRequestResult(): Boolean {
    val connectionEngine = connectionEngine
    if (connectionEngine == null) {
        return false
    }
    return connectionEngine.checkNetworkConnectionByRequest() == true
}
