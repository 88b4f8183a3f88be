// Stand-in for the MoEngage SDK's MoEFireBaseHelper (the SDK is served by no registry). Push tokens and payloads
// would go to MoEngage's servers, which can't be had: both calls do nothing.
package com.moengage.firebase

import android.content.Context

class MoEFireBaseHelper private constructor() {

    fun passPushToken(context: Context, token: String) {}

    fun passPushPayload(context: Context, payload: Map<String, String>) {}

    companion object {
        private val helper by lazy { MoEFireBaseHelper() }

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = helper
    }
}
