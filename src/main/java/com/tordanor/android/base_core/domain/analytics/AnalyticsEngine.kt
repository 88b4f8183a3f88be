/*
 * Declares the analytics contract: event dispatch, an AppsFlyer customer id, MoEngage token
 * sending, and in-app message setup with click listening.
 */
package com.tordanor.android.base_core.domain.analytics

interface AnalyticsEngine{

    var appsFlyerCustomerId :String?

    fun onEvent(event: AnalyticsEvent)

    fun sendMoengageFCMToken(token: String)

    fun initMoengageInAppMessages()

    fun listenInAppMessageClick(listener: (isClick: Boolean, url: String) -> Unit)
}
