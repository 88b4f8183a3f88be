/*
 * Holds the mutable state of one login flow: the current LoginDomainState, plus flags and values
 * the flow remembers. changeStateToRequest wraps the current state in a REQUEST that keeps it. The
 * two lookup methods strip REQUEST and REDIRECTING layers to recover the earlier state.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginDomainState

class LoginModel {
    internal var loginMethod: String? = null
    internal var loginDomainState: LoginDomainState = LoginDomainState.BEGIN
    internal var isThemeSelected: Boolean = false
    internal var isAfterLanguageChanged: Boolean = false
    internal var lastQrIdentifier: String? = null
    internal var isReLogin: Boolean = false
    internal var backToAfterGuestSign: NavigationItems? = null

    val logKeySerialWarning = "SerialWarning"
    val deviceTypeStb = "stb"
    val deviceTypeMobile = "android"

    internal fun setThemeSelected() {
        isThemeSelected = true
    }

    internal fun setAfterLanguageChanged() {
        isAfterLanguageChanged = true
    }

    /**
     * This also makes the new REQUEST the current state, so each call nests the old state one
     * level deeper.
     */
    internal fun changeStateToRequest(): LoginDomainState.REQUEST {
        return LoginDomainState.REQUEST(previousState = loginDomainState).apply {
            this@LoginModel.loginDomainState = this
        }
    }

    /**
     * REQUEST(REDIRECTING(X)) and REDIRECTING(REQUEST(X)) both give X, and a single layer gives
     * its previous state. For any other argument, the argument is ignored and the model's current
     * state is unwrapped instead.
     */
    internal fun getInnerPreviousLoginDomainState(previousLoginDomainState: LoginDomainState): LoginDomainState? {
        return when (previousLoginDomainState) {
            is LoginDomainState.REQUEST -> {
                if (previousLoginDomainState.previousState is LoginDomainState.REDIRECTING) {
                    (previousLoginDomainState.previousState as LoginDomainState.REDIRECTING).previousState
                } else {
                    previousLoginDomainState.previousState
                }
            }
            is LoginDomainState.REDIRECTING -> {
                if (previousLoginDomainState.previousState is LoginDomainState.REQUEST) {
                    (previousLoginDomainState.previousState as LoginDomainState.REQUEST).previousState
                } else {
                    previousLoginDomainState.previousState
                }
            }
            else -> {
                getPreviousLoginDomainState()
            }
        }
    }

    internal fun getPreviousLoginDomainState(): LoginDomainState? {
        // a REQUEST with a known previous state wins over everything else
        (loginDomainState as? LoginDomainState.REQUEST)?.previousState?.let {
            return it
        }
        // Otherwise REDIRECTING(X) gives X. Any other state, including a REQUEST with no previous
        // state, comes back unchanged.
        return when (val state = loginDomainState) {
            is LoginDomainState.REDIRECTING -> {
                state.previousState
            }
            else -> {
                state
            }
        }
    }
}
