/*
 * Extends a base request with the last sync time and an app-open flag for a PushAmp sync.
 */
package com.moengage.pushamp.internal.model

import com.moengage.core.internal.model.network.BaseRequest

class PushAmpSyncRequest(
    baseRequest: BaseRequest,
    val lastSyncTime: Long,
    val isFromAppOpen: Boolean,
    useCache: Boolean
) : BaseRequest(baseRequest, useCache)
