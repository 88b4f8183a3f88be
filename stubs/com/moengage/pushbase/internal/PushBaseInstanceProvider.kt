// Stand-in for the MoEngage SDK's PushBaseInstanceProvider and push repository (the SDK is served by no registry):
// one repository per SDK instance, which records the campaigns whose notification was clicked. MoEngage's
// notification store and servers can't be had, so the record stays in memory.
package com.moengage.pushbase.internal

import android.content.Context
import android.os.Bundle
import com.moengage.core.internal.model.SdkInstance

object PushBaseInstanceProvider {
    private val repositories = mutableMapOf<String, PushBaseRepository>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): PushBaseRepository =
        synchronized(repositories) {
            repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { PushBaseRepository(sdkInstance) }
        }
}

class PushBaseRepository(private val sdkInstance: SdkInstance) {
    val clickedCampaignIds: MutableSet<String> = mutableSetOf()

    fun updateNotificationClick(payload: Bundle) {
        val campaignId = payload.getString("gcm_campaign_id")
        if (campaignId.isNullOrBlank()) return
        synchronized(clickedCampaignIds) { clickedCampaignIds.add(campaignId) }
        sdkInstance.logger.log { "PushBase_PushBaseRepository updateNotificationClick() : $campaignId" }
    }
}
