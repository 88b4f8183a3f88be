package com.tordanor.android.settings_ui.presentation.stb.compose

/**
 * The state of one line of the network check. The icon follows the order: empty, refreshing, two
 * successes, two errors.
 */
enum class ConnectionItemState {
    EMPTY,
    CHECKING,
    SUCCESS,
    CONNECTED,
    ERROR,
    DISCONNECTED,
}
