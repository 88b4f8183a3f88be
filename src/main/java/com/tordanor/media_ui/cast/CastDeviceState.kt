package com.tordanor.media_ui.cast

/**
 * Where the cast dialog stands: not started, looking for devices, listing them, connecting to one,
 * or playing on one.
 */
enum class CastDeviceState {
    INIT,
    SEARCHING,
    DISCOVERING,
    CONNECTING,
    CONNECTED,
}
