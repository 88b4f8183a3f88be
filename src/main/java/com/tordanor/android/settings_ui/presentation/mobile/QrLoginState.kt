package com.tordanor.android.settings_ui.presentation.mobile

/** How the last sign-in of a TV by a scanned QR code ended. */
enum class QrLoginState {
    SUCCESS,
    FAIL,
    UNKNOWN,
}
