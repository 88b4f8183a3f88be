package com.moengage.pushamp.internal.model

import com.koushikdutta.async.http.`AsyncHttpClient$3`

/**
 * Adds the last sync time and whether the sync began from an app open.
 */
class PushAmpSyncRequest(
    baseRequest: `AsyncHttpClient$3`,
    val lastSyncTime: Long,
    val isFromAppOpen: Boolean,
    useCache: Boolean
) : `AsyncHttpClient$3`(baseRequest, useCache)
