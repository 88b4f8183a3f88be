/*
 * Room DAO for persistent DRM licences keyed by drmPsshKid: inserting replaces a licence with the
 * same key, lookup by key returns it or null, and licences can be pruned by expiry time.
 */
package com.tordanor.android.data_db.db.drmlicense

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb

@Dao
interface DrmPersistentLicenseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLicense(licenseDb: DrmPersistentLicenseDb)

    @Query("DELETE FROM drm_persistent_licenses WHERE drmPsshKid=:drmPsshKid")
    fun deleteDrmLicensesKeyId(drmPsshKid: String)

    @Query("SELECT * FROM drm_persistent_licenses WHERE drmPsshKid=:drmPsshKid")
    fun getLicense(drmPsshKid: String): DrmPersistentLicenseDb?

    @Query("SELECT * FROM drm_persistent_licenses")
    fun getLicensesList(): List<DrmPersistentLicenseDb>

    /**
     * Deletes only rows whose expirationTime is strictly below the argument. Example: passing 1000
     * deletes a row at 999 but keeps one at 1000.
     */
    @Query("DELETE FROM drm_persistent_licenses WHERE expirationTime<:expirationTime")
    fun clearOldDrmLicensesKeyId(expirationTime: Long)

    @Query("DELETE FROM drm_persistent_licenses")
    fun clearAll()
}
