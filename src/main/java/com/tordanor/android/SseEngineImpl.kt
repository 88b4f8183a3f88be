package com.tordanor.android

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.sse.SseEngine
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet

/**
 * The server-sent-events connection. Its events would reach [onAction] as BrainAction.SseAction;
 * the app has no stream endpoint, so no stream is opened and each start says so.
 */
class SseEngineImpl(
    private val onAction: suspend (BrainAction) -> Unit,
    private val sharedPreferences: SharedPreferencesGet,
) : SseEngine {

    override fun runSseProcessWithAppLifecycleTime(isAfterLogin: Boolean, isNeedRestart: Boolean) {
        val params = AppConfigProvider.config.sseParams
        if (!params.isSseEnable) return
        SPlog.d("SseEngine", "SSE enabled (lifecycle ${params.lifecycleTimeInSeconds}s, after login: $isAfterLogin), but no stream endpoint is known: nothing opened")
    }

    override fun close() {
        SPlog.d("SseEngine", "close: no stream is open")
    }
}
