/*
 * Pairs an error code and message with an InternalErrorResult, all nullable.
 */
package com.tordanor.android.base_core.domain

data class SettingsError(
        val errorCode: String?,
        val errorMessage: String?,
        val internalError: InternalErrorResult?
)
