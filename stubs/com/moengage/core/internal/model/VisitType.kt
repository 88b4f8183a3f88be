// Stand-in for the MoEngage SDK's VisitType (the SDK is served by no registry): whether a session's user is new or
// returning. The repo's code names no value, so none is listed.
package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

@Serializable
enum class VisitType
