package com.tordanor.stpanalytix

/**
 * The messages that STPAnalytix.sendEvent logs when it drops an event.
 */
internal enum class Errors(val values: String) {
    ANALYTICS_NOT_INITIALIZED("STPAnalytix is not initialized!"),
    NORA_PARAMS_NOT_INITIALIZED("UserInfo is not initialized!"),
    NO_NETWORK_CONNECTION("Network error: No connection available!")
}
