package com.tordanor.android.base_core.domain.login

/**
 * The answer to a phone sign-in step: payload is the session id of an accepted number; a refused
 * one carries no payload and the seconds to wait before asking again.
 */
data class InitPhoneDataDTO(val payload: String?, val remainsSeconds: Int?)
