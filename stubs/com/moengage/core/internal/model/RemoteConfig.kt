// Stand-in for the MoEngage SDK's RemoteConfig (the SDK is served by no registry): the settings the MoEngage
// server would send. Nothing is fetched, so an instance keeps these defaults.
package com.moengage.core.internal.model

class RemoteConfig(
    val isAppEnabled: Boolean = true,
    val crashTrackerConfig: CrashTrackerConfig = CrashTrackerConfig(),
    val moduleStatus: ModuleStatus = ModuleStatus()
)

/** Which optional modules the account may use. */
class ModuleStatus(val isGeofenceEnabled: Boolean = true, val isCardsEnabled: Boolean = true)

/** Whether the SDK tracks crashes of its own threads: off unless the server turns it on. */
class CrashTrackerConfig(val status: Boolean = false)
