/*
 * Carries a delete request id together with either card ids or a device data payload.
 */
package com.moengage.cards.core.internal.model.network

import com.moengage.core.internal.model.network.BaseRequest as HttpRequest
import com.moengage.core.internal.model.network.data.DeviceDataPayload

internal class DeleteRequest : HttpRequest {
    /**
     * Holds a Set<String> from the first constructor or a DeviceDataPayload from the second, so
     * readers must check its runtime type.
     */
    val cardIds: Any
    val requestId: String

    constructor(baseRequest: HttpRequest, cardIds: Set<String>, requestId: String) : super(
        baseRequest,
        false
    ) {
        this.cardIds = cardIds
        this.requestId = requestId
    }

    constructor(baseRequest: HttpRequest, requestId: String, payload: DeviceDataPayload) : super(
        baseRequest,
        false
    ) {
        this.requestId = requestId
        cardIds = payload
    }
}
