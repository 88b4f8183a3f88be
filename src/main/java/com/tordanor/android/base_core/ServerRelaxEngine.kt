package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.InternalErrorResult

/**
 * Backs requests off while the server keeps answering badly: each bad answer raises the delay,
 * any other answer resets it.
 */
interface ServerRelaxEngine {
    val isActive: Boolean
    val delayTime: Int

    fun checkIfDelayNeeded(errorResult: InternalErrorResult)

    fun checkIfDelayNeededCode(errorCode: String?)

    fun eraseDelayTime()
}
