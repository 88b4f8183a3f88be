// Stand-in for the MoEngage SDK's DbAdapter (the SDK is served by no registry): queries and inserts on one of the
// SDK's SQLite databases.
package com.moengage.core.internal.storage.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.moengage.core.internal.model.database.QueryParams

class DbAdapter(private val database: SQLiteDatabase) {

    fun query(tableName: String, queryParams: QueryParams): Cursor? = database.query(
        tableName,
        queryParams.projection,
        queryParams.whereClause?.selection,
        queryParams.whereClause?.selectionArgs,
        queryParams.groupBy,
        queryParams.having,
        queryParams.orderBy,
        if (queryParams.limit > 0) queryParams.limit.toString() else null
    )

    fun insert(tableName: String, contentValues: ContentValues): Long = database.insert(tableName, null, contentValues)
}
