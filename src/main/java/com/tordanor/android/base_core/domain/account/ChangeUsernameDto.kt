/*
 * Wraps the single username string used for a username change.
 */
package com.tordanor.android.base_core.domain.account

data class ChangeUsernameDto(
    val username: String
)
