// Stand-in for the MoEngage SDK's InstanceMeta (the SDK is served by no registry): which workspace an SDK instance
// serves.
package com.moengage.core.internal.model

class InstanceMeta(val instanceId: String, val isTestEnvironment: Boolean = false)
