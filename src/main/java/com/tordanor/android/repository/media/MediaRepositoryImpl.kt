/*
 * Forwards DRM license lookups, inserts and deletes, keyed by the PSSH key id, to dataSource,
 * which must be assigned before first use.
 */
package com.tordanor.android.repository.media

import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl

/**
 * The player's store of persistent DRM licenses and player preferences; dataSource is set after
 * construction.
 */
class MediaRepositoryImpl {

    lateinit var dataSource: MediaDataSourceImpl

    fun getDrmPersistentLicense(drmPsshKid: String): DrmPersistentLicense? = dataSource.getDrmPersistentLicense(drmPsshKid)

    fun insertDrmPersistentLicense(drmPersistentLicense: DrmPersistentLicense) = dataSource.insertDrmPersistentLicense(drmPersistentLicense)

    fun deleteDrmLicensesKeyId(drmPsshKid: String) = dataSource.deleteDrmLicensesKeyId(drmPsshKid)

    /**
     * Reads the list once, then deletes each entry by its key id; licenses added during the loop
     * are not removed.
     */
    fun deleteAllDrmLicenses() = dataSource.getDrmPersistentLicensesList().forEach { dataSource.deleteDrmLicensesKeyId(it.drmPsshKid) }
}
