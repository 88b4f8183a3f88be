/*
 * A value holding an email and a count of remaining seconds, where two instances are equal only
 * when both fields match.
 */
package com.tordanor.android.login_core.entity

class EmailConfirmationDto(val email: String?, val remainsSeconds: Long?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmailConfirmationDto) return false

        if (remainsSeconds != other.remainsSeconds) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0, so instances with equal null fields still share a hash.
        var result = remainsSeconds.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailConfirmationDto(remainsSeconds=$remainsSeconds, email=$email)"
    }
}
