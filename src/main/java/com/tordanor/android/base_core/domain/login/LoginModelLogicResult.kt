/*
 * Holds a login domain state plus optional error details; the state, message and code stay
 * reassignable.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.InternalErrorResult

class LoginModelLogicResult(
    var loginDomainState: LoginDomainState,
    var errorMessage: String? = null,
    var code: String? = null,
    val loginErrorType: InternalErrorResult? = null
)
