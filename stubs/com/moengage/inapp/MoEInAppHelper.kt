// Stand-in for the MoEngage SDK's MoEInAppHelper (the SDK is served by no registry). In-app campaigns come from
// MoEngage's servers, which can't be had, so there is never a campaign to show: showInApp and showNudge show
// nothing, and the click listener is kept but never called.
package com.moengage.inapp

import android.content.Context
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.enums.InAppPosition

class MoEInAppHelper private constructor() {
    var clickActionListener: OnClickActionListener? = null
        private set

    fun showInApp(context: Context) {}

    fun showNudge(context: Context, inAppPosition: InAppPosition) {}

    fun setClickActionListener(listener: OnClickActionListener) {
        clickActionListener = listener
    }

    companion object {
        private val helper by lazy { MoEInAppHelper() }

        @JvmStatic
        fun getInstance(): MoEInAppHelper = helper
    }
}
