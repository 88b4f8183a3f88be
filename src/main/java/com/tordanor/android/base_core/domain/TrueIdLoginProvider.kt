/*
 * Declares SDK setup and reinit, token lookup, callback-based login, and a logout that receives a
 * suspend action.
 */
package com.tordanor.android.base_core.domain

interface TrueIdLoginProvider {
    fun getTrueIdToken(): String?

    fun trueIdLogout(logout: suspend () -> Unit)
    fun setupTrueIdSdk()

    fun reinitSdk()
    fun callLogin(callback: (String?) -> Unit)
}
