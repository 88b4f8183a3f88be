// Stand-in for the MoEngage SDK's UisRequest (the SDK is served by no registry; no repo file holds it): a request
// to MoEngage's user-interaction servers, with its payload.
package com.moengage.rtt.internal.model.network

import com.moengage.core.internal.model.network.BaseRequest

class UisRequest(baseRequest: BaseRequest, val payload: Any, val reported: Boolean = false) :
    BaseRequest(baseRequest, reported)
