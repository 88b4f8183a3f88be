/*
 * Holds one process-wide SharingManager that stays null until initialize is called; each later
 * call replaces the stored instance.
 */
package com.tordanor.android.base_core.sharing

object SharingManagerProvider {
    private var sharingManager: SharingManager? = null

    val manager: SharingManager?
        get() = sharingManager

    fun initialize(sharingManager: SharingManager) {
        this.sharingManager = sharingManager
    }
}
