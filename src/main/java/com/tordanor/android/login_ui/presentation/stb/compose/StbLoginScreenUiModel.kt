/*
 * Holds and builds the state the STB login screen renders: the login domain state, optional QR
 * code data, and the current keyboard text and layout.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

data class StbLoginScreenUiModel(
    val state: LoginDomainState,
    val qrCodeDataDTO: QRCodeDataDTO?,
    val keyboardString: String = "",
    val keyboardType: KeyboardType = KeyboardType.FULL,
)

fun generateLoginScreenUiModel(
    state: LoginDomainState,
    keyboardString: String = "",
    keyboardType: KeyboardType = KeyboardType.FULL,
): StbLoginScreenUiModel {
    /**
     * The QR code data is always null here, so callers that need it must build
     * StbLoginScreenUiModel directly.
     */
    return StbLoginScreenUiModel(state, null, keyboardString, keyboardType)
}
