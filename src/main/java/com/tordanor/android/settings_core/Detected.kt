/*
 * Singleton QrCameraState whose equals accepts only this object, whose hashCode is a fixed
 * constant and whose toString returns its own name.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.settings_core.SettingsModel.QrCameraState

object Detected : QrCameraState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is Detected
    }

    override fun hashCode(): Int {
        return -895854007
    }

    override fun toString(): String {
        return "Detected"
    }
}
