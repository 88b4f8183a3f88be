/*
 * Decides from a possibly null error body whether the server is overloaded.
 */
package com.tordanor.android.base_core.request_policy

interface ServerErrorChecker {
    fun isOverloaded(error: String?): Boolean
}
