/*
 * Singleton QrCameraState that equals only itself, hashes to one fixed constant and prints its
 * name, so it can be matched by value or identity.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.settings_core.SettingsModel.QrCameraState

object LoginSuccess : QrCameraState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LoginSuccess
    }

    override fun hashCode(): Int {
        return -1641908063
    }

    override fun toString(): String {
        return "LoginSuccess"
    }
}
