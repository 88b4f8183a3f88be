package com.tordanor.android.base_core.sse

object SseEngineProvider {
    /**
     * Null until the application initializes it, so callers use it with ?.
     */
    var sseEngine: SseEngine? = null
        private set

    fun initialize(sseEngine: SseEngine) {
        this.sseEngine = sseEngine
    }
}
