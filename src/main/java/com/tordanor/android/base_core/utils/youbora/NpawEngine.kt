/*
 * Declares a session contract: feed account data, start and end a session, and query whether one
 * is active.
 */
package com.tordanor.android.base_core.utils.youbora

import com.tordanor.android.base_core.domain.login.entity.AccountData

interface NpawEngine {
    fun updateNpawData(accountData: AccountData)
    fun startSession()
    fun endSession()
    fun isSessionStarted(): Boolean
}
