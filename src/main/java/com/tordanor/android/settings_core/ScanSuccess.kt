/*
 * QrCameraState that carries a scanned string; two instances are equal exactly when their
 * qrCodeResult strings match, and hashCode comes from that string, so equal instances hash alike.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.settings_core.SettingsModel.QrCameraState

class ScanSuccess(val qrCodeResult: String) : QrCameraState() {
    override fun toString(): String {
        return "ScanSuccess(qrCodeResult=$qrCodeResult)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanSuccess) return false

        if (qrCodeResult != other.qrCodeResult) return false

        return true
    }

    override fun hashCode(): Int {
        return qrCodeResult.hashCode()
    }
}
