// Stand-in for the MoEngage SDK's DeviceAttributeType (the SDK is served by no registry): the kind of a device
// attribute. The repo's code names no kind, so none is listed; a data point without one leaves it null.
package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

@Serializable
enum class DeviceAttributeType
