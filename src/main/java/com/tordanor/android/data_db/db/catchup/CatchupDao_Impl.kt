/*
 * Implements CatchupDao for the catchups_programmes table using Room's connection-level API. Every
 * method runs its SQL through performBlocking on the shared RoomDatabase, holding a connection for
 * the duration of its block. Inserts go through one insert adapter built in init, which maps the
 * ten entity fields to fixed statement positions. The read maps result columns back by fixed index
 * into the same ten constructor arguments, so the column order in the insert SQL, the select SQL
 * and the constructor must stay aligned. Deletes build their SQL either with a sized placeholder
 * list or as a fixed statement.
 */
package com.tordanor.android.data_db.db.catchup

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class CatchupDao_Impl(
  __db: RoomDatabase,
) : CatchupDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert, so its SQL string is created only once.
   */
  private val __insertAdapterOfCatchupProgrammeDb: EntityInsertAdapter<CatchupProgrammeDb>
  init {
    this.__db = __db
    this.__insertAdapterOfCatchupProgrammeDb = object : EntityInsertAdapter<CatchupProgrammeDb>() {
      // On a conflict with an existing key, OR REPLACE deletes the old row and writes the new one,
      // so saving the same programme again refreshes it rather than failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `catchups_programmes` (`endSec`,`startSec`,`name`,`catchupChannelId`,`catchupChannelLogo`,`catchupChannelName`,`catchupId`,`id`,`lastWatchedTime`,`channelNumber`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 10 follow the column list in createQuery. Nullable strings are bound as SQL
      // NULL, and Int fields are widened to Long because SQLite integers are 64-bit.
      protected override fun bind(statement: SQLiteStatement, entity: CatchupProgrammeDb) {
        statement.bindLong(1, entity.endSec)
        statement.bindLong(2, entity.startSec)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpName)
        }
        statement.bindLong(4, entity.catchupChannelId.toLong())
        val _tmpCatchupChannelLogo: String? = entity.catchupChannelLogo
        if (_tmpCatchupChannelLogo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCatchupChannelLogo)
        }
        val _tmpCatchupChannelName: String? = entity.catchupChannelName
        if (_tmpCatchupChannelName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCatchupChannelName)
        }
        statement.bindLong(7, entity.catchupId.toLong())
        statement.bindLong(8, entity.id.toLong())
        statement.bindLong(9, entity.lastWatchedTime)
        statement.bindLong(10, entity.channelNumber.toLong())
      }
    }
  }

  /**
   * The arguments to performBlocking mean a writable connection inside a transaction. The adapter
   * binds and executes the insert on that connection.
   */
  public override fun insertRecentlyWatchedCatchup(programmeDb: CatchupProgrammeDb): Unit {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfCatchupProgrammeDb.insert(_connection, programmeDb)
    }
  }

  /**
   * Returns at most 36 programmes, the most recently watched first. An empty table gives an empty
   * list.
   */
  public override fun getRecentlyWatched(): List<CatchupProgrammeDb> {
    val _sql: String = "SELECT `catchups_programmes`.`endSec` AS `endSec`, `catchups_programmes`.`startSec` AS `startSec`, `catchups_programmes`.`name` AS `name`, `catchups_programmes`.`catchupChannelId` AS `catchupChannelId`, `catchups_programmes`.`catchupChannelLogo` AS `catchupChannelLogo`, `catchups_programmes`.`catchupChannelName` AS `catchupChannelName`, `catchups_programmes`.`catchupId` AS `catchupId`, `catchups_programmes`.`id` AS `id`, `catchups_programmes`.`lastWatchedTime` AS `lastWatchedTime`, `catchups_programmes`.`channelNumber` AS `channelNumber` FROM catchups_programmes ORDER BY lastWatchedTime  DESC LIMIT 36"
    // Opens a read-only connection; the statement is closed in finally even when mapping throws.
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The indexes are fixed because the select lists the columns explicitly in this order.
        // Reordering the SQL requires changing these values.
        val _columnIndexOfEndSec: Int = 0
        val _columnIndexOfStartSec: Int = 1
        val _columnIndexOfName: Int = 2
        val _columnIndexOfCatchupChannelId: Int = 3
        val _columnIndexOfCatchupChannelLogo: Int = 4
        val _columnIndexOfCatchupChannelName: Int = 5
        val _columnIndexOfCatchupId: Int = 6
        val _columnIndexOfId: Int = 7
        val _columnIndexOfLastWatchedTime: Int = 8
        val _columnIndexOfChannelNumber: Int = 9
        val _result: MutableList<CatchupProgrammeDb> = mutableListOf()
        while (_stmt.step()) {
          val _item: CatchupProgrammeDb
          val _tmpEndSec: Long
          _tmpEndSec = _stmt.getLong(_columnIndexOfEndSec)
          val _tmpStartSec: Long
          _tmpStartSec = _stmt.getLong(_columnIndexOfStartSec)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpCatchupChannelId: Int
          // Stored as a 64-bit integer but narrowed back to Int; values written from Int fields
          // round-trip unchanged.
          _tmpCatchupChannelId = _stmt.getLong(_columnIndexOfCatchupChannelId).toInt()
          val _tmpCatchupChannelLogo: String?
          if (_stmt.isNull(_columnIndexOfCatchupChannelLogo)) {
            _tmpCatchupChannelLogo = null
          } else {
            _tmpCatchupChannelLogo = _stmt.getText(_columnIndexOfCatchupChannelLogo)
          }
          val _tmpCatchupChannelName: String?
          if (_stmt.isNull(_columnIndexOfCatchupChannelName)) {
            _tmpCatchupChannelName = null
          } else {
            _tmpCatchupChannelName = _stmt.getText(_columnIndexOfCatchupChannelName)
          }
          val _tmpCatchupId: Int
          _tmpCatchupId = _stmt.getLong(_columnIndexOfCatchupId).toInt()
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLastWatchedTime: Long
          _tmpLastWatchedTime = _stmt.getLong(_columnIndexOfLastWatchedTime)
          val _tmpChannelNumber: Int
          _tmpChannelNumber = _stmt.getLong(_columnIndexOfChannelNumber).toInt()
          // The arguments are positional and must match the constructor order of
          // CatchupProgrammeDb.
          _item = CatchupProgrammeDb(_tmpEndSec,_tmpStartSec,_tmpName,_tmpCatchupChannelId,_tmpCatchupChannelLogo,_tmpCatchupChannelName,_tmpCatchupId,_tmpId,_tmpLastWatchedTime,_tmpChannelNumber)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For example, ids [3, 7] give "IN (?,?)", with 3 bound at index 1 and 7 at index 2. An empty
   * list gives "IN ()", which SQLite accepts and which matches no row.
   */
  public override fun deleteNotValidProgramme(listForDeleteIds: List<Int>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM catchups_programmes WHERE id IN (")
    val _inputSize: Int = listForDeleteIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite binding indexes start at 1, not 0.
        var _argIndex: Int = 1
        for (_item: Int in listForDeleteIds) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step runs the DELETE; it returns no rows to iterate.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs inside a write transaction like the other mutations, and delegates to a companion
   * function so the SQL needs no per-call setup.
   */
  public override fun clearAll() {
    performBlocking(__db, false, true, Companion::clearAll_SQLiteConnection)
  }

  public companion object {
    /**
     * The entity holds only primitive and String fields, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    private fun clearAll_SQLiteConnection(_connection: SQLiteConnection): Unit {
      // Without a WHERE clause this removes every programme row but keeps the table and its
      // schema.
      val _sql: String = "DELETE FROM catchups_programmes "
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }
}
