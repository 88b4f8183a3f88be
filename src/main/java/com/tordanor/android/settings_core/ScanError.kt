/*
 * Singleton QrCameraState that is equal only to itself, returns a fixed constant from hashCode and
 * returns its bare name from toString.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.settings_core.SettingsModel.QrCameraState

object ScanError : QrCameraState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScanError
    }

    override fun hashCode(): Int {
        return -1987127644
    }

    override fun toString(): String {
        return "ScanError"
    }
}
