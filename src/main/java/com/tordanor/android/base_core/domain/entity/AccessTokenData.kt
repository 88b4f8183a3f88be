/*
 * Holds an access token together with an email, neither of which may be null.
 */
package com.tordanor.android.base_core.domain.entity

data class AccessTokenData(
    val accessToken: String,
    val email: String
)
