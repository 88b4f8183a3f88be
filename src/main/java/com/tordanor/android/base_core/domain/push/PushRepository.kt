package com.tordanor.android.base_core.domain.push

/** Registers the device's push token with the backend. */
interface PushRepository {
    suspend fun sendPushToken(token: PushToken)
}
