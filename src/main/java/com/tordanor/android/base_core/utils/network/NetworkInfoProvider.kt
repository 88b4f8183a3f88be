/*
 * Holds one process-wide NetworkInfoUtil, which stays null until initialize runs; each later call
 * replaces it.
 */
package com.tordanor.android.base_core.utils.network

object NetworkInfoProvider {
    var networkInfoUtil: NetworkInfoUtil? = null
        private set

    fun initialize(engine: NetworkInfoUtil) {
        networkInfoUtil = engine
    }
}
