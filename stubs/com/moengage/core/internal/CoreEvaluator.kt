// Stand-in for the MoEngage SDK's CoreEvaluator (the SDK is served by no registry): the check a background worker
// makes before it uses the SDK. The app starts its SDK instance from its own start, which runs in the worker's
// process before any worker, and there is no stored integration to start one from, so nothing more is done here.
// The in-session attributes are the user attributes the app set on the instance.
package com.moengage.core.internal

import android.content.Context
import android.os.Bundle
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONObject

object CoreEvaluator {
    fun initialiseSDKIfNotInitialised(context: Context, extras: Bundle?) {
        if (SdkInstanceManager.getAllInstances().isEmpty()) {
            Logger.print { "Core_CoreEvaluator initialiseSDKIfNotInitialised() : no SDK instance started" }
        }
    }

    fun getInSessionAttributes(context: Context, sdkInstance: SdkInstance): JSONObject =
        JSONObject(CoreInstanceProvider.getControllerForInstance(sdkInstance).userAttributes.filterValues { it != null })
}
