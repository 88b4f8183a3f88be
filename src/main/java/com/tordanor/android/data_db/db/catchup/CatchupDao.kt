/*
 * Room DAO for recently watched catch-up programmes: rows are inserted or replaced, read back
 * newest first, and deleted by id or all at once.
 */
package com.tordanor.android.data_db.db.catchup

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb

@Dao
interface CatchupDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecentlyWatchedCatchup(programmeDb: CatchupProgrammeDb)

    /**
     * Returns at most 36 rows, newest lastWatchedTime first; older rows stay in the table.
     */
    @Query("SELECT * FROM catchups_programmes ORDER BY lastWatchedTime  DESC LIMIT 36")
    fun getRecentlyWatched(): List<CatchupProgrammeDb>

    @Query("DELETE FROM catchups_programmes WHERE id IN (:listForDeleteIds)")
    fun deleteNotValidProgramme(listForDeleteIds: List<Int>)

    @Query("DELETE FROM catchups_programmes ")
    fun clearAll()
}
