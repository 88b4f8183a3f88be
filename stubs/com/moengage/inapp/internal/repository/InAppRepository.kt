// Stand-in for the MoEngage SDK's in-app repository (the SDK is served by no registry; no repo file holds it). In-app
// campaigns and their stats would come from and go to MoEngage's servers, which can't be had: none is stored, so
// there is nothing to upload, clear or load into the cache.
package com.moengage.inapp.internal.repository

import com.moengage.core.internal.model.SdkInstance

internal class InAppRepository(val sdkInstance: SdkInstance) {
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
