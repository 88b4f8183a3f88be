/*
 * Holds one AppStateHandler; calling getHandler before initialize throws
 * UninitializedPropertyAccessException, and re-initializing replaces it.
 */
package com.tordanor.android.base_core.domain

object AppStateHandlerProvider {
    private lateinit var appStateHandler: AppStateHandler

    fun initialize(appStateHandler: AppStateHandler) {
        this.appStateHandler = appStateHandler
    }

    fun getHandler(): AppStateHandler {
        return appStateHandler
    }
}
