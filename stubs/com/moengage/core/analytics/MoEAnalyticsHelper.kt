// Stand-in for the MoEngage SDK's MoEAnalyticsHelper (the SDK is served by no registry): hands events and user
// attributes to the controller of the SDK instance (the default one unless an app id is given). Without a started
// instance a call does nothing.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager

object MoEAnalyticsHelper {

    fun trackEvent(context: Context, eventName: String, properties: Properties, appId: String? = null) {
        val instance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        CoreInstanceProvider.getControllerForInstance(instance).trackEvent(context, eventName, properties)
    }

    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any, appId: String? = null) {
        val instance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        CoreInstanceProvider.getControllerForInstance(instance).setUserAttribute(context, attributeName, attributeValue)
    }

    fun setUniqueId(context: Context, uniqueId: String) = setUserAttribute(context, "unique_id", uniqueId)

    fun setFirstName(context: Context, value: String) = setUserAttribute(context, "first_name", value)

    fun setLastName(context: Context, value: String) = setUserAttribute(context, "last_name", value)

    fun setUserName(context: Context, value: String) = setUserAttribute(context, "user_name", value)

    fun setEmailId(context: Context, value: String) = setUserAttribute(context, "email", value)

    fun setMobileNumber(context: Context, value: String) = setUserAttribute(context, "mobile", value)
}
