package com.tordanor.android.base_core.domain.push

/** Hands the device's push token to the callback once the push service has one. */
interface PushProvider {
    fun getToken(pushTokenLambda: (String?) -> Unit)
}
