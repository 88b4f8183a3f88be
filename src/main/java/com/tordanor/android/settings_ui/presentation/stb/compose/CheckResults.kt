package com.tordanor.android.settings_ui.presentation.stb.compose

/** What each step of the network check found: the internet connection, then the server. */
enum class CheckResults {
    INTERNET_ON,
    INTERNET_OFF,
    SERVER_OK,
    SERVER_ERROR,
    SERVER_FAIL,
}
