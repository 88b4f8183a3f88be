/*
 * EpgEvent, built with argument 4, that wraps an InternalErrorResult.
 */
package com.tordanor.android.settings_core.entity

import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.epg_core.entity.EpgEvent

class LoginByQRCodeFailed(val error: InternalErrorResult) : EpgEvent(4) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginByQRCodeFailed) return false

        // Equality needs the very same error instance, not merely an equal one; identical
        // references share a hashCode, so hashing stays consistent.
        if (other.error !== error) return false

        return true
    }

    override fun hashCode(): Int {
        return error.hashCode()
    }
}
