// Stand-in for the MoEngage SDK's in-app repository (the SDK is served by no registry; no repo file holds it). In-app
// campaigns and their stats would come from and go to MoEngage's servers, which can't be had: none is stored, so
// there is nothing to upload, clear, expire or load into the cache, no test in-app session is ever started, and a
// meta fetch is refused as a request the SDK can't send. Its sync settings are in the instance's key-value store.
package com.moengage.inapp.internal.repository

import android.content.Context
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import kotlinx.serialization.json.JsonObject

internal class InAppRepository(context: Context, val sdkInstance: SdkInstance) {
    val localRepository = LocalRepository(StorageProvider.getDataAccessorForInstance(context, sdkInstance))

    class LocalRepository(val dataAccessor: DataAccessor)

    val testInAppMetaData: TestInAppMeta? = null

    fun fetchInAppCampaignMeta(
        deviceType: String,
        isNotificationEnabled: Boolean,
        inSessionAttributes: JsonObject,
        identifiers: JsonObject,
        testInAppMeta: TestInAppMeta?
    ) {
        throw NetworkRequestDisabledException("MoEngage's servers can't be reached: no in-app meta for a $deviceType")
    }

    fun deleteExpiredCampaigns() {
        sdkInstance.logger.log { "InApp_InAppRepository deleteExpiredCampaigns() : no stored campaigns" }
    }

    fun uploadStats() {
        sdkInstance.logger.log { "InApp_InAppRepository uploadStats() : nothing to upload" }
    }

    fun clearData() {
        sdkInstance.logger.log { "InApp_InAppRepository clearData() : no stored campaigns" }
    }

    fun updateCache() {
        sdkInstance.logger.log { "InApp_InAppRepository updateCache() : no stored campaigns" }
    }
}
