package com.tordanor.stpanalytix

/**
 * The messages that STPAnalytix.sendEvent logs when it drops an event.
 */
internal enum class Errors(val values: String) {
    ANALYTICS_NOT_INITIALIZED("Analytics is not initialized"),
    NORA_PARAMS_NOT_INITIALIZED("NORA user info is not set"),
    NO_NETWORK_CONNECTION("No network connection")
}
