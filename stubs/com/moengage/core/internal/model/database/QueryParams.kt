// Stand-in for the MoEngage SDK's query model (the SDK is served by no registry): the columns, filter, grouping,
// order and row limit (none when not above 0) of a DbAdapter query.
package com.moengage.core.internal.model.database

class QueryParams(
    val projection: Array<String>,
    val whereClause: WhereClause?,
    val groupBy: String? = null,
    val having: String? = null,
    val orderBy: String? = null,
    val limit: Int = -1
)

class WhereClause(val selection: String, val selectionArgs: Array<String>?)
