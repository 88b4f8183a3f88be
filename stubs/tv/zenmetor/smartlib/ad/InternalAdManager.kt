// Stand-in for the SmartLib SDK's internal ad manager (not served by any registry): the ad service is off in this
// build, so it starts and stops nothing, keeps the consent settings it is given and makes no PAL session.
package tv.zenmetor.smartlib.ad

import android.content.Context
import tv.zenmetor.smartlib.ad.pal.AdPalSession
import tv.zenmetor.smartlib.engine.CoreEngine

class InternalAdManager(private val context: Context, private val engine: CoreEngine) {
    var consentSettings: Any? = null
        private set

    fun initOnSameThread() {
    }

    fun init() {
    }

    fun release() {
    }

    fun setConsentSettings(json: Any?) {
        consentSettings = json
    }

    fun generateAdPalSession(asyncCall: Boolean): AdPalSession? = null
}
