// Stand-in for the MoEngage SDK's ReportSyncTriggerPoint (the SDK is served by no registry): what started a
// report sync, the points the repo's callers name; a report's meta carries it.
package com.moengage.core.internal.data.reports

import kotlinx.serialization.Serializable

@Serializable
enum class ReportSyncTriggerPoint {
    USER_LOGOUT,
    FORCE_LOGOUT
}
