/*
 * Stores DRM persistent licenses in the drm_persistent_licenses table, where each row holds a
 * drmPsshKid text, a keyId blob and an expirationTime long. Each method runs its SQL on a
 * connection through performBlocking. The two queries run read-only, and the insert and deletes
 * run as writes inside a transaction. Rows go in through the insert adapter, can be read by
 * drmPsshKid or all at once, and leave by drmPsshKid, by expiry cutoff, or all together.
 */
package com.tordanor.android.data_db.db.drmlicense

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DrmPersistentLicenseDao_Impl(
  __db: RoomDatabase,
) : DrmPersistentLicenseDao {
  private val __db: RoomDatabase

  /**
   * Holds the insert SQL and binds an entity's fields into it. It is built once in init and reused
   * for every insert.
   */
  private val __insertAdapterOfDrmPersistentLicenseDb: EntityInsertAdapter<DrmPersistentLicenseDb>
  init {
    this.__db = __db
    this.__insertAdapterOfDrmPersistentLicenseDb = object : EntityInsertAdapter<DrmPersistentLicenseDb>() {
      // With OR REPLACE, a new row that clashes with an existing row on a unique key replaces that
      // row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `drm_persistent_licenses` (`drmPsshKid`,`keyId`,`expirationTime`) VALUES (?,?,?)"

      // The bind indexes 1 to 3 follow the column order in the INSERT column list.
      protected override fun bind(statement: SQLiteStatement, entity: DrmPersistentLicenseDb) {
        statement.bindText(1, entity.drmPsshKid)
        statement.bindBlob(2, entity.keyId)
        statement.bindLong(3, entity.expirationTime)
      }
    }
  }

  public override fun insertLicense(licenseDb: DrmPersistentLicenseDb): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDrmPersistentLicenseDb.insert(_connection, licenseDb)
  }

  public override fun deleteDrmLicensesKeyId(drmPsshKid: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM drm_persistent_licenses WHERE drmPsshKid=?"
    // The use block closes the statement even if step throws. A single step runs the delete, and
    // the number of rows removed is not returned.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, drmPsshKid)
      _stmt.step()
    }
  }

  /**
   * Returns the matching row, or null when no row has this drmPsshKid.
   */
  public override fun getLicense(drmPsshKid: String): DrmPersistentLicenseDb? {
    val _sql: String = "SELECT * FROM drm_persistent_licenses WHERE drmPsshKid=?"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, drmPsshKid)
        // SELECT * gives no fixed column order, so each index is looked up by name and a missing
        // column throws.
        val _columnIndexOfDrmPsshKid: Int = getColumnIndexOrThrow(_stmt, "drmPsshKid")
        val _columnIndexOfKeyId: Int = getColumnIndexOrThrow(_stmt, "keyId")
        val _columnIndexOfExpirationTime: Int = getColumnIndexOrThrow(_stmt, "expirationTime")
        val _result: DrmPersistentLicenseDb?
        if (_stmt.step()) {
          val _tmpDrmPsshKid: String
          _tmpDrmPsshKid = _stmt.getText(_columnIndexOfDrmPsshKid)
          val _tmpKeyId: ByteArray
          _tmpKeyId = _stmt.getBlob(_columnIndexOfKeyId)
          val _tmpExpirationTime: Long
          _tmpExpirationTime = _stmt.getLong(_columnIndexOfExpirationTime)
          _result = DrmPersistentLicenseDb(_tmpDrmPsshKid,_tmpKeyId,_tmpExpirationTime)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  public override fun getLicensesList(): List<DrmPersistentLicenseDb> {
    // The explicit column aliases fix the result order, which lets the loop read indexes 0, 1 and
    // 2 directly.
    val _sql: String = "SELECT `drm_persistent_licenses`.`drmPsshKid` AS `drmPsshKid`, `drm_persistent_licenses`.`keyId` AS `keyId`, `drm_persistent_licenses`.`expirationTime` AS `expirationTime` FROM drm_persistent_licenses"
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _resultList: MutableList<DrmPersistentLicenseDb> = mutableListOf()
        // The loop ends when step returns false, so an empty table gives an empty list.
        while (_stmt.step()) {
          val _item: DrmPersistentLicenseDb
          val _tmpDrmPsshKid: String
          _tmpDrmPsshKid = _stmt.getText(0)
          val _tmpKeyId: ByteArray
          _tmpKeyId = _stmt.getBlob(1)
          val _tmpExpirationTime: Long
          _tmpExpirationTime = _stmt.getLong(2)
          _item = DrmPersistentLicenseDb(_tmpDrmPsshKid,_tmpKeyId,_tmpExpirationTime)
          _resultList.add(_item)
        }
        _resultList
      }
    }
  }

  public override fun clearOldDrmLicensesKeyId(expirationTime: Long): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM drm_persistent_licenses WHERE expirationTime<?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The comparison is strict. With a cutoff of 100, a row with expirationTime 99 is deleted
      // and a row with 100 is kept.
      _stmt.bindLong(_argIndex, expirationTime)
      _stmt.step()
    }
  }

  /**
   * Deletes every row but leaves the table in place.
   */
  public override fun clearAll(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM drm_persistent_licenses"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No type converters are listed because every column is plain text, blob or long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
