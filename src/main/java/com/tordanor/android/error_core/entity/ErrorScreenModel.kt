/*
 * Holder of flags and device details that generateErrorUiModel reads to pick an error variant; not
 * a data class, so equality is by reference.
 */
package com.tordanor.android.error_core.entity

class ErrorScreenModel(
        val noConnect: Boolean,
        val isChangeCredentialBtnVisible: Boolean,
        val isChangePidBtnVisible: Boolean,
        val isTryAgainBtnVisible: Boolean,
        val isGeoblock: Boolean,
        val isSubExpired: Boolean,
        val serialNumber: String?,
        val mac: String?,
        val isChangePinEnable: Boolean,
        val phonesList: List<*>,
        val isRedirectToPortal: Boolean,
)
