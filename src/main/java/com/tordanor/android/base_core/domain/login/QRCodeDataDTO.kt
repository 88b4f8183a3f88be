/*
 * QR payload whose fields, expiration included, are nullable strings defaulting to null.
 */
package com.tordanor.android.base_core.domain.login

data class QRCodeDataDTO(
    val qrIdentifier: String? = null,
    val qrCode: String? = null,
    val expirationDatetime: String? = null
)
