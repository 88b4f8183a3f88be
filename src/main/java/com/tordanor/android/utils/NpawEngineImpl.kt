/*
 * Drives the NPAW analytics plugin. updateNpawData copies account and app config values into one
 * shared AnalyticsOptions object and starts a session when the system provider enables NPAW.
 * startSession initializes the plugin with those options and begins app analytics, and endSession
 * destroys the plugin. A flag makes repeated start or end calls no-ops, so the options should be
 * filled before the first start.
 */
package com.tordanor.android.utils

import com.npaw.NpawPluginProvider
import com.npaw.core.options.AnalyticsOptions
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.login.entity.AccountData
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.youbora.NpawEngine

class NpawEngineImpl(private val application: ApplicationTordanor, private val systemProviderImpl: SystemProvider) : NpawEngine {

    private val analyticsOption = AnalyticsOptions()
    /**
     * True only after initialize produced a plugin instance; endSession resets it, so a later
     * start initializes again.
     */
    private var sessionStarted = false

    override fun startSession() {
        SPlog.d("NPAW", "start_session")
        if (sessionStarted == false) {
            NpawPluginProvider.initialize("YOUR_NPAW_ACCOUNT_CODE", application, analyticsOption)
            NpawPluginProvider.getInstance()?.appAnalytics?.begin("HomeScreen")
            // If getInstance returns null, the flag stays false and the next call retries
            // initialization.
            sessionStarted = NpawPluginProvider.getInstance() != null
        }
    }

    override fun endSession() {
        SPlog.d("NPAW", "end_session")
        if (sessionStarted) {
            SPlog.d("NPAW", "end_session")
            NpawPluginProvider.destroy()
            sessionStarted = false
        }
    }

    override fun isSessionStarted(): Boolean {
        return sessionStarted
    }

    override fun updateNpawData(accountData: AccountData) {
        // These fields are set before startSession so initialize receives the filled options. Once
        // a session is running, startSession skips, and the plugin is not reinitialized.
        analyticsOption.parseCdnNode = AppConfigProvider.config.isParseCdnNode
        analyticsOption.parseManifest = AppConfigProvider.config.isParseManifest

        analyticsOption.userAnonymousId = accountData.profileId
        analyticsOption.networkIP = accountData.deviceExternalIP
        analyticsOption.username = accountData.subscriberName
        analyticsOption.networkIsp = accountData.deviceISP
        analyticsOption.contentPackage = accountData.packageName
        analyticsOption.deviceModel = accountData.deviceModel
        analyticsOption.deviceId = accountData.deviceIdentifier
        analyticsOption.appReleaseVersion = systemProviderImpl.appVersionName
        analyticsOption.contentCustomDimension1 = accountData.providerId
        if (systemProviderImpl.isNPAWEnable) {
            startSession()
        }
    }

}
