/*
 * Holds one process-wide ServerRelaxEngine; initialize must run first, or getEngine throws
 * UninitializedPropertyAccessException.
 */
package com.tordanor.android.base_core

object ServerRelaxProvider {
    private lateinit var serverRelaxEngine: ServerRelaxEngine

    fun initialize(serverRelaxEngine: ServerRelaxEngine) {
        this.serverRelaxEngine = serverRelaxEngine
    }

    fun getEngine(): ServerRelaxEngine {
        return serverRelaxEngine
    }
}
