/*
 * Groups the drmPsshKid string, the raw keyId bytes and a Long expirationTime.
 */
package com.tordanor.android.base_core.domain

data class DrmPersistentLicense (
    val drmPsshKid: String,
    val keyId: ByteArray,
    val expirationTime: Long,
)
