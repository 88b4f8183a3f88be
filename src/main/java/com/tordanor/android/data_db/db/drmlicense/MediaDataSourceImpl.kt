/*
 * Keeps persistent DRM license records in a database through a DAO, and reads and writes player
 * and media settings through a preferences gateway. Each settings method forwards its argument or
 * return value unchanged. The license methods convert between the domain model and the database
 * entity, write debug logs tagged "DRM", and then call the DAO. After an insert or a delete, the
 * code reads back the whole license list only to log its size, so every license write also costs a
 * full table read. The class holds no state of its own beyond its two collaborators.
 */
package com.tordanor.android.data_db.db.drmlicense

import com.tordanor.android.base_core.domain.DrmPersistentLicense
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.DefaultMediaParams
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

class MediaDataSourceImpl(
    private val dao: DrmPersistentLicenseDao,
    private val sharedPreferences: SharedPreferencesGet,
) {

    private fun mapDrmLicenseToDb(drmPersistentLicense: DrmPersistentLicense): DrmPersistentLicenseDb {
        return DrmPersistentLicenseDb(
            drmPsshKid = drmPersistentLicense.drmPsshKid,
            keyId = drmPersistentLicense.keyId,
            expirationTime = drmPersistentLicense.expirationTime
        )
    }

    /**
     * A null entity maps to null through the safe-call `run`, so a lookup that finds no row passes
     * straight through as null.
     */
    private fun mapDbToDrmLicense(drmPersistentLicenseDb: DrmPersistentLicenseDb?): DrmPersistentLicense? {
        return drmPersistentLicenseDb?.run {
            DrmPersistentLicense(
                drmPsshKid = drmPsshKid,
                keyId = keyId,
                expirationTime = expirationTime
            )
        }
    }

    fun getLastDrmClearTime(): Long {
        return sharedPreferences.getLastClearDrmTime()
    }

    fun saveLatDrmLicenseClearTime(currentTimeStamp: Long) {
        sharedPreferences.saveLastClearDrmTime(currentTimeStamp)
    }

    fun getLastSavedLicense(): String? {
        return sharedPreferences.getLastSavedLicense()
    }

    fun saveLastLicense(jtwToken: String?) {
        sharedPreferences.saveLastLicense(jtwToken)
    }

    fun saveSubtitleTrackInfo(track: Track?) {
        sharedPreferences.saveSubtitleTrackInfo(track)
    }
    fun getMediaPackageParams(): DefaultMediaParams {
        return sharedPreferences.getMediaPackageParams()
    }
    fun saveLastSelectedAudioIndex(groupId: String?, indexString: String?) {
        sharedPreferences.saveLastSelectedAudioIndex(groupId, indexString)
    }

    fun getLastSelectedAudioIndex(groupId: String?): String? {
        return sharedPreferences.getLastSelectedAudioIndex(groupId)
    }
    fun saveLastSelectedSubIndex(groupId: String?, indexString: String?) {
        sharedPreferences.saveLastSelectedSubIndex(groupId, indexString)
    }

    fun getLastSelectedSubIndex(groupId: String?): String? {
        return sharedPreferences.getLastSelectedSubIndex(groupId)
    }

    fun isCastEnabledByPackage(): Boolean {
        return sharedPreferences.getIsCastEnabledByPackage()
    }

    fun getDiagnosticShowPlayerDebugViews(): Boolean {
        return sharedPreferences.getDiagnosticShowPlayerDebugViews()
    }

    fun saveDiagnosticShowPlayerDebugViews(showByDefault: Boolean) {
        sharedPreferences.saveDiagnosticShowPlayerDebugViews(showByDefault)
    }

    fun setDefaultAudioLang(pickedLang: String?) {
        sharedPreferences.setDefaultAudioLang(pickedLang)
    }

    fun getDefaultAudioLang(): String? {
        return sharedPreferences.getDefaultAudioLang()
    }

    fun getMutedOption(): Boolean {
        return sharedPreferences.getPlayerMuteOption()
    }

    fun saveMutedOption(muted: Boolean) {
        sharedPreferences.savePlayerMuteOption(muted)
    }

    fun isDefaultPlayerUsed(): Boolean {
        return sharedPreferences.isDeviceDefaultPlayerUsedAndSetFirstValueIfNeeded()
    }

    fun setIsInitialMuted(isInitialMuted: Boolean) {
        sharedPreferences.onSetVideoPreviewIsSoundByDefault(isInitialMuted)
    }

    /**
     * Only the DAO's data is cleared here. Values held through the preferences gateway, such as
     * the last license, the clear time and the audio and subtitle choices, are left as they are.
     */
    fun clearAll() {
        dao.clearAll()
    }

    fun insertDrmPersistentLicense(drmPersistentLicense: DrmPersistentLicense) {
        val dbEntity = mapDrmLicenseToDb(drmPersistentLicense)
        // Logs the fields of the mapped entity, so what appears in the log is exactly what is
        // handed to the DAO.
        SPlog.d(
            "DRM",
            " insertDrmPersistentLicense ${dbEntity.drmPsshKid} ${dbEntity.keyId} ${dbEntity.expirationTime} "
        )
        dao.insertLicense(dbEntity)
        // This re-queries every stored license just for the log line. It runs after the insert, so
        // the count includes the new row.
        SPlog.d("DRM", " getDrmPersistentLicensesList " + getDrmPersistentLicensesList().size)
    }

    fun getDrmPersistentLicensesList(): List<DrmPersistentLicense> {
        // `requireNoNulls` turns the `List<DrmPersistentLicense?>` from the mapper into a non-null
        // list. It throws IllegalArgumentException if any element is null, which can happen only
        // when the DAO's list holds a null entry.
        return dao.getLicensesList().map {
            mapDbToDrmLicense(it)
        }.requireNoNulls()
    }

    fun getDrmPersistentLicense(drmPsshKid: String): DrmPersistentLicense? {
        val dbEntity = dao.getLicense(drmPsshKid)

        // Logs the raw entity before mapping. When no row matches `drmPsshKid`, every field prints
        // as "null".
        SPlog.d("DRM", " getDrmPersistentLicense DB mediaId " + drmPsshKid + " " + dbEntity?.drmPsshKid + " " + dbEntity?.keyId + " " + dbEntity?.expirationTime + " ")

        val drmPersistentLicense = mapDbToDrmLicense(dbEntity)
        SPlog.d("DRM", " getDrmPersistentLicense " + drmPersistentLicense?.drmPsshKid + " " + drmPersistentLicense?.keyId + " " + drmPersistentLicense?.expirationTime + " ")
        return drmPersistentLicense
    }

    fun deleteDrmLicensesKeyId(drmPsshKid: String) {
        SPlog.d("DRM", " deleteDrmLicensesKeyId $drmPsshKid ")
        dao.deleteDrmLicensesKeyId(drmPsshKid)
        // Logs the size after the delete. If no row matched `drmPsshKid`, the count is simply
        // unchanged.
        SPlog.d("DRM", " getDrmPersistentLicensesList " + getDrmPersistentLicensesList().size)
    }

    /**
     * Long division truncates, so 90500 becomes 90 and 999 becomes 0.
     */
    fun clearOldDrmLicensesKeyId(keyId: Long) {
        SPlog.d("DRM", " removeOldDrmPersistentLicenses $keyId ")
        // the DAO compares against seconds
        dao.clearOldDrmLicensesKeyId(keyId / 1000)
    }
}
