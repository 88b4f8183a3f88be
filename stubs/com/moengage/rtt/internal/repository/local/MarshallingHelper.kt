// Stand-in for the MoEngage SDK's real-time-trigger MarshallingHelper (the SDK is served by no registry): turns a
// stored DEVICE_TRIGGERS row into a campaign and back. A campaign here is the row's column values, which is all a
// migration from one database to another needs.
package com.moengage.rtt.internal.repository.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.moengage.core.internal.model.SdkInstance

internal class MarshallingHelper(private val context: Context, private val sdkInstance: SdkInstance) {

    /** The campaign of the cursor's current row, or null when the row can't be read. */
    fun campaignFromCursor(cursor: Cursor): ContentValues? = try {
        ContentValues().apply {
            for (index in 0 until cursor.columnCount) {
                val column = cursor.getColumnName(index)
                when (cursor.getType(index)) {
                    Cursor.FIELD_TYPE_INTEGER -> put(column, cursor.getLong(index))
                    Cursor.FIELD_TYPE_FLOAT -> put(column, cursor.getDouble(index))
                    Cursor.FIELD_TYPE_BLOB -> put(column, cursor.getBlob(index))
                    Cursor.FIELD_TYPE_NULL -> putNull(column)
                    else -> put(column, cursor.getString(index))
                }
            }
        }
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "RTT_MarshallingHelper campaignFromCursor() : " }
        null
    }

    fun getContentValues(campaign: ContentValues): ContentValues = ContentValues(campaign)
}
