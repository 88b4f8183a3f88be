package com.moengage.campaigns.core.internal

import androidx.annotation.Keep
import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.model.ModuleInfo

/**
 * Provides the module information of the Campaigns Core library.
 */
@Keep
class CampaignsCoreHandlerImpl : BaseModuleHandler {

    /**
     * Returns one entry for this library; the unnamed third argument is passed positionally.
     */
    override fun getModuleInfo(): List<ModuleInfo> =
        listOf(ModuleInfo(name = "campaigns-core", version = "1.2.1", true))
}
