/*
 * Room row for one persistent DRM licence, keyed by drmPsshKid, with its key id bytes and expiry
 * time.
 */
package com.tordanor.android.data_db.db.drmlicense.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drm_persistent_licenses")
data class DrmPersistentLicenseDb(
    @PrimaryKey
    val drmPsshKid: String,
    val keyId: ByteArray,
    val expirationTime: Long,
)
