/*
 * Sync request carrying the last sync time, known card ids whose entries may be null, and optional
 * identifiers JSON, built on a base request.
 */
package com.moengage.cards.core.internal.model.network

import com.moengage.core.internal.model.network.BaseRequest as HttpRequest
import kotlinx.serialization.json.JsonObject

internal class SyncRequest(
    baseRequest: HttpRequest,
    val requestId: String,
    val lastSyncTime: Long,
    val cardIdList: List<String?>,
    val identifiers: JsonObject?
) : HttpRequest(
    baseRequest, false
)
