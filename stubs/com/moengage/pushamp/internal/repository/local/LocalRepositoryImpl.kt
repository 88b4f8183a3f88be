// Stand-in for the MoEngage SDK's push-amp local repository (the SDK is served by no registry; no repo file holds
// it): the instance's key-value store, in which push-amp keeps only its last sync time (no campaign ever comes from
// MoEngage's servers).
package com.moengage.pushamp.internal.repository.local

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor

class LocalRepositoryImpl(
    private val context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance,
    private val flags: Int
) {
    fun clearData() {
        sdkInstance.logger.log { "PushAmp_LocalRepositoryImpl clearData() : clearing the last sync time" }
        dataAccessor.preference.putString("push_amp_last_sync_time", "")
    }
}
