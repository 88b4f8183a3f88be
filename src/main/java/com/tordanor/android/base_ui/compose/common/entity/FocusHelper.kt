/*
 * Pairs a FocusRequester with an isInitial flag as a value type, whose equality, hash and text
 * form all depend on both fields.
 */
package com.tordanor.android.base_ui.compose.common.entity

import androidx.compose.ui.focus.FocusRequester

class FocusHelper(val focusRequester: FocusRequester, val isInitial: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FocusHelper) {
            return false
        }
        if (isInitial != other.isInitial) {
            return false
        }
        if (focusRequester != other.focusRequester) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The flag's hash times 31 plus the requester's hash, so helpers that are equal also hash
        // equally.
        val result = isInitial.hashCode() * 31
        return focusRequester.hashCode() + result
    }

    override fun toString(): String {
        return "FocusHelper(isInitial=$isInitial, focusRequester=$focusRequester)"
    }
}
