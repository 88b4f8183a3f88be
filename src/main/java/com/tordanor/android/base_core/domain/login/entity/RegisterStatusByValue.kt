/*
 * Turns a status string into a RegisterStatus by uppercasing it and matching each state's value;
 * null or unknown input falls back to FAILED, so "done" gives DONE and "pending" gives FAILED.
 */
package com.tordanor.android.base_core.domain.login.entity

fun getRegisterStatusByValue(status: String?): RegisterStatus =
    when (status?.uppercase()) {
        RegisterStatus.DONE.value -> RegisterStatus.DONE
        RegisterStatus.FAILED.value -> RegisterStatus.FAILED
        RegisterStatus.InProcess.value -> RegisterStatus.InProcess
        RegisterStatus.WaitingForEmailConfirmation.value -> RegisterStatus.WaitingForEmailConfirmation
        RegisterStatus.EXPIRED.value -> RegisterStatus.EXPIRED
        else -> RegisterStatus.FAILED
    }
