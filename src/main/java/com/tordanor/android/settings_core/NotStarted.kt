/*
 * Singleton QrCameraState with type-only equality, a constant hashCode and a toString of its name,
 * so every reference to it compares and hashes the same.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.settings_core.SettingsModel.QrCameraState

object NotStarted : QrCameraState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is NotStarted
    }

    override fun hashCode(): Int {
        return 1187272757
    }

    override fun toString(): String {
        return "NotStarted"
    }
}
