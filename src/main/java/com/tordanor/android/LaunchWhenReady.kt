/*
 * Opens the main screen once StartActivity is ready: it marks remote config as ready, waits 500
 * ms, then rebuilds the API client and starts the TV-box or mobile activity with the forwarded
 * intent.
 */
package com.tordanor.android

import android.content.pm.ActivityInfo
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.ServiceRepository
import kotlinx.coroutines.delay

suspend fun StartActivity.launchWhenReady() {
    // check conditions
    remoteConfigReady = true
    delay(500L)
    // Setting hasLaunchedNextScreen before anything else makes any later call do nothing.
    if (!hasLaunchedNextScreen && remoteConfigReady && introSequenceReady) {
        hasLaunchedNextScreen = true
        val config = AppConfigProvider.config
        // An empty instanceUrl leaves the existing apiGet and the ServiceRepository entry
        // unchanged.
        if (config.instanceUrl.isNotEmpty()) {
            apiGet.reCreateApiMechanism(config.instanceUrl)
            ServiceRepository.apiGet = apiGet
        }
        if (MagicDevicesUtilsProvider.utils.isDeviseTVBox()) {
            this.actionBar?.hide()
            startActivity(resendExtra(this.intent, StbSingleActivity::class.java))
        } else {
            requestedOrientation = if (resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            val intnt = resendExtra(this.intent, MobileSingleActivity::class.java)
            // The cast selects the String overload of putExtra, so the key is stored with no
            // token.
            intnt.putExtra("TRUE_ID_TOKEN", null as String?)
            startActivity(intnt)
        }
    }
}
