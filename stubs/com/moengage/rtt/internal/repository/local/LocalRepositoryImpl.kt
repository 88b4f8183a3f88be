// Stand-in for the MoEngage SDK's real-time-trigger local repository (the SDK is served by no registry; no repo
// file holds it): the instance's store of trigger campaigns, here its key-value store, in which it keeps only the
// last sync time (no campaign ever comes from MoEngage's servers).
package com.moengage.rtt.internal.repository.local

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor

internal class LocalRepositoryImpl(
    private val context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance
) {
    fun clearData() {
        sdkInstance.logger.log { "RTT_LocalRepositoryImpl clearData() : clearing the last sync time" }
        dataAccessor.preference.putString("rtt_last_sync_time", "")
    }
}
