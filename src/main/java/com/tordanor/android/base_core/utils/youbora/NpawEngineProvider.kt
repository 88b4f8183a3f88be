/*
 * Holds one process-wide NpawEngine; it stays null until initialize is called, and a later call
 * replaces it.
 */
package com.tordanor.android.base_core.utils.youbora

object NpawEngineProvider {

    var npawEngine: NpawEngine? = null
        private set

    fun initialize(engine: NpawEngine) {
        npawEngine = engine
    }
}
