/*
 * Holds the mutable state the settings use case carries between actions: the current, starting and
 * previous screens, the selected item and profile, and the kids profile types. It also defines
 * QrCameraState, the value type for the QR scanner camera. Its singleton states compare by type,
 * and ScanSuccess compares by its scanned text.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile

/**
 * What the settings use case remembers between actions.
 */
class SettingsModel {
    var currentState: SettingsDomainState = SettingsDomainState.MainScreen
    var startState: SettingsDomainState = SettingsDomainState.MainScreen
    /**
     * Stays null until a previous screen is stored.
     */
    var previousSettingsState: SettingsDomainState? = null
    var selectedItemId: Int? = null
    var selectedProfile: Profile? = null
    var currentKidsProfileStatesTypes: List<KidsProfileType>? = null

    /**
     * The QR scanner camera: on or off as asked, then the states of a scan.
     */
    open class QrCameraState(val isEnable: Boolean = false) {
        /**
         * Nested states use the default isEnable of false, and their equals ignores it. Only a
         * plain QrCameraState can carry true, and the base class keeps identity equality, so two
         * QrCameraState(true) values are unequal.
         */
        object NotStarted : QrCameraState() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                return other is NotStarted
            }

            /**
             * A fixed hash fits equality by type, since only one instance of this object exists.
             */
            override fun hashCode(): Int {
                return 1187272757
            }

            override fun toString(): String {
                return "NotStarted"
            }
        }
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
        /**
         * Two results are equal when their scanned text matches, and they hash by that text.
         */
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
    }
}
