// Stand-in for the MoEngage SDK's CategoryFragment (the SDK is served by no registry; no repo file holds it): the
// card list of one category of the card inbox, for the SDK instance its "moe_app_id" argument names. Cards come
// from MoEngage's servers, which can't be had, so no category ever has a card and the list stays empty.
package com.moengage.cards.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.SdkInstance

class CategoryFragment : Fragment() {

    lateinit var sdkInstance: SdkInstance

    fun tag(): String = "CardsUI_CategoryFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = arguments?.getString("moe_app_id")
        sdkInstance = (if (appId.isNullOrEmpty()) SdkInstanceManager.defaultInstance else SdkInstanceManager.getInstanceForAppId(appId))
            ?: throw IllegalStateException("SDK not initialised with given App-id")
        sdkInstance.logger.log { "${tag()} onCreate() : ${arguments?.getString("category_name")}, no cards" }
    }
}
