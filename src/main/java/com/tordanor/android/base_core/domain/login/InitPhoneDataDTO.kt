package com.tordanor.android.base_core.domain.login

/**
 * The phone sign-in session id the server gives, or, on a refused request, the seconds to wait.
 */
data class InitPhoneDataDTO(
    val payload: String?,
    val remainsSeconds: Int?
)
