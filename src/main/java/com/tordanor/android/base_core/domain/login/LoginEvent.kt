/*
 * Login event type built on BaseEvent, whose one case carries the QR code data.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.BaseEvent
import com.tordanor.android.base_core.domain.NavigationItems

sealed class LoginEvent : BaseEvent() {
    /**
     * The QR payload may be null.
     */
    data class QrCodeRetrieved(val qrData: QRCodeDataDTO?) : LoginEvent()

    override val navItem: NavigationItems
        get() = TODO("Not yet implemented")
}
