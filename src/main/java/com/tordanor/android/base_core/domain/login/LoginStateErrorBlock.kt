/*
 * Bundles login error details with spam-block timing and account identifiers, with no behaviour of
 * its own.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.InternalErrorResult

class LoginStateErrorBlock(
    val errorCode: String?,
    val errorMessage: String?,
    val hideErrorMessage: Boolean,
    val spamBlockTime: Long?,
    val internalError: InternalErrorResult?,
    val spamBlockTimeStart: Long? = null,
    val accountNumber: String?,
    val serialNumber: String?
)
