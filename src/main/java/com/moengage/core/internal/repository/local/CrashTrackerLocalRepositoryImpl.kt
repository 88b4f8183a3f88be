/*
 * Reads stored crash records from the CRASH_DATA table and returns them as CrashData values.
 * getCrashData queries through the DbAdapter taken from the DataAccessor. MarshallingHelper turns
 * each cursor row into a CrashDataEntity, and those entities are then mapped to CrashData. Any
 * failure is logged and gives an empty list, and the cursor is closed on every path.
 */
package com.moengage.core.internal.repository.local

import android.content.Context
import android.database.Cursor
import androidx.compose.ui.graphics.AndroidPaint
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.crashtracker.CrashData
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.entity.CrashDataEntity
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.CRASH_DATA_PROJECTION

internal class CrashTrackerLocalRepositoryImpl(
    context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance,
) {
    private val dbAdapter: DbAdapter = dataAccessor.dbAdapter
    private val marshallingHelper: MarshallingHelper = MarshallingHelper(context, sdkInstance)

    fun getCrashData(): List<CrashData> {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "Core_CrashTrackerLocalRepositoryImpl getCrashData(): "
            }
            val eachCrashData = mutableListOf<CrashDataEntity>()
            // Oldest crashes first, at most 30 rows.
            cursor = dbAdapter.query(
                "CRASH_DATA",
                AndroidPaint(CRASH_DATA_PROJECTION, null, "crash_time ASC", 30, 12)
            )

            // A null cursor and a cursor with no rows both mean there are no stored crashes.
            // moveToFirst also places the cursor on the first row for the loop below.
            if (cursor == null || !cursor.moveToFirst()) {
                sdkInstance.logger.log {
                    "Core_CrashTrackerLocalRepositoryImpl getCrashData(): Empty Cursor"
                }
                return emptyList()
            }

            // A do-while is needed because moveToFirst has already placed the cursor on a row. A
            // plain while on moveToNext would skip that first row.
            do {
                eachCrashData.add(marshallingHelper.crashDataEntityFromCursor(cursor))
            } while (cursor.moveToNext())

            // Entity fields are passed by position in this order: time, trace, crashId, then the
            // row id.
            return eachCrashData.map { crashDataEntity ->
                CrashData(
                    crashDataEntity.time,
                    crashDataEntity.trace,
                    crashDataEntity.crashId,
                    crashDataEntity.id
                )
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "Core_CrashTrackerLocalRepositoryImpl getDataPoints(): "
            }
            return emptyList()
        } finally {
            // The cursor is closed here, so it is released after a normal return, an early empty
            // return and a caught failure alike.
            cursor?.close()
        }
    }
}
