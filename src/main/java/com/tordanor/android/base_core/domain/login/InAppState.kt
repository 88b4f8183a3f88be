/*
 * Sealed login state with two cases: Verify holds optional timing and registration data, Creating
 * an optional pattern plus a strength flag.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.login.entity.RegisterData

sealed class InAppState {

    data class Verify(val codeTimeRetrieve: Long?, val registerData: RegisterData?) : InAppState()

    data class Creating(val passwordPattern: String?, val isStrongPassword: Boolean) : InAppState()
}
