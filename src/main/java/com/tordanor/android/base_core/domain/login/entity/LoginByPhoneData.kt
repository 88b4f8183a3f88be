/*
 * Plain pairing of an SMS code and an id; data class equality compares both.
 */
package com.tordanor.android.base_core.domain.login.entity

data class LoginByPhoneData(
    val smsCode: String,
    val id: String,
)
