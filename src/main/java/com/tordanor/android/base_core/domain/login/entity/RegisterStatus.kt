/*
 * Closed set of registration states; each object holds the uppercase string that
 * getRegisterStatusByValue compares input against.
 */
package com.tordanor.android.base_core.domain.login.entity

sealed class RegisterStatus(val value: String) {
    object InProcess : RegisterStatus("IN_PROCESS")
    object WaitingForEmailConfirmation : RegisterStatus("WAITING_EMAIL_CONFIRMATION")
    object DONE : RegisterStatus("DONE")
    object FAILED : RegisterStatus("FAILED")
    object EXPIRED : RegisterStatus("EXPIRED")
}
