// Stand-in for the MoEngage SDK's MoECoreHelper (the SDK is served by no registry): logs the user out of the
// default SDK instance; without a started instance it does nothing.
package com.moengage.core

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager

object MoECoreHelper {
    fun logoutUser(context: Context) {
        val instance = SdkInstanceManager.defaultInstance ?: return
        CoreInstanceProvider.getControllerForInstance(instance).logoutUser(context)
    }
}
