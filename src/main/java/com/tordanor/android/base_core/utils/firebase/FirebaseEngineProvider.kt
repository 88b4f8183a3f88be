/*
 * Holds one process-wide engine, which stays null until initialize runs; each later call replaces
 * it.
 */
package com.tordanor.android.base_core.utils.firebase

object FirebaseEngineProvider {
    var firebaseEngine: FirebaseEngine? = null
        private set

    fun initialize(engine: FirebaseEngine) {
        firebaseEngine = engine
    }
}
