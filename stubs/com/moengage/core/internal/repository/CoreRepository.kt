// Stand-in for the MoEngage SDK's CoreRepository (the SDK is served by no registry): the crash-tracking store of
// one SDK instance, with only the members its callers use. The SDK would keep crashes in its database and send them
// to MoEngage's servers, which can't be had: here they are kept in memory for the process, nothing is sent, so no
// crash is ever marked synced.
package com.moengage.core.internal.repository

import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils

class CoreRepository(private val sdkInstance: SdkInstance) {

    class PushTokens(val pushId: String)

    fun getUserUniqueId(): String? = localRepository.userUniqueId

    fun getUserIdentity(): Map<String, String>? = localRepository.userIdentity

    /** One saved crash: its stack trace, the trace's SHA-256 hash and when it was saved. */
    class SavedCrash(val trace: String, val crashHash: String, val time: Long)

    /** The user's identifiers, from the attributes the app set on the instance. */
    val localRepository = LocalRepository()

    inner class LocalRepository {
        val userUniqueId: String?
            get() = CoreInstanceProvider.getControllerForInstance(sdkInstance).userAttributes["unique_id"] as? String

        val userIdentity: Map<String, String>
            get() = userUniqueId?.let { mapOf("uid" to it) } ?: emptyMap()

        /** The device's push token for MoEngage: none, as the app hands MoEngage no token. */
        fun getPushTokens(): PushTokens = PushTokens("")
    }

    private val crashes = mutableListOf<SavedCrash>()
    private val syncedHashes = mutableSetOf<String>()
    private var lastCrashLogSyncTime = 0L

    fun isCrashSynced(crashHash: String): Boolean = synchronized(this) { crashHash in syncedHashes }

    fun isCrashDataSaved(trace: String): Boolean = synchronized(this) { crashes.any { it.trace == trace } }

    fun saveCrashTrace(throwable: Throwable) {
        val trace = throwable.stackTraceToString()
        synchronized(this) { crashes.add(SavedCrash(trace, CoreUtils.getSha256ForString(trace), System.currentTimeMillis())) }
        sdkInstance.logger.log { "Core_CoreRepository saveCrashTrace() : crash saved" }
    }

    fun getAllCrashes(): List<SavedCrash> = synchronized(this) { crashes.toList() }

    /** Drops the saved crashes that have been synced; their hashes stay to keep them from being saved again. */
    fun clearExpiredCrashTrackingData() {
        synchronized(this) { crashes.removeAll { it.crashHash in syncedHashes } }
    }

    fun isCrashLogSyncTimeElapsed(): Boolean = synchronized(this) { System.currentTimeMillis() >= lastCrashLogSyncTime }

    fun setLastCrashLogSyncTime(time: Long) {
        synchronized(this) { lastCrashLogSyncTime = time }
    }
}
