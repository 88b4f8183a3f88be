// Stand-in for the MoEngage SDK's card stats request (the SDK is served by no registry; no repo file holds it).
package com.moengage.cards.core.internal.model.network

import com.moengage.cards.core.internal.model.StatsPayload
import com.moengage.core.internal.model.network.BaseRequest

internal class StatsRequest(baseRequest: BaseRequest, val statsPayload: StatsPayload) : BaseRequest(baseRequest, false)
