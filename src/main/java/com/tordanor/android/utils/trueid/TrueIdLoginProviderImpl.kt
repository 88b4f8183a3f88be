/*
 * Implements TrueIdLoginProvider with empty bodies: no method runs the callback it is given, and
 * getTrueIdToken returns a constant empty string.
 */
package com.tordanor.android.utils.trueid

import com.tordanor.android.base_core.domain.TrueIdLoginProvider

class TrueIdLoginProviderImpl : TrueIdLoginProvider {
    override fun reinitSdk() {
    }

    override fun trueIdLogout(clearData: suspend () -> Unit) {
    }

    override fun setupTrueIdSdk() {
    }

    override fun callLogin(trueIdLoginClick: (String?) -> Unit) {
    }

    override fun getTrueIdToken(): String = ""
}
