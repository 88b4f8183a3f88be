/*
 * Bundles a DRM result's key ids, expiry time, removal flag and error.
 */
package com.tordanor.media_ui.players

data class DrmResult(
    val drmPsshKid: String?,
    val keyId: ByteArray?,
    val expirationTime: Long,
    val remove: Boolean,
    val e: Exception?,
)
