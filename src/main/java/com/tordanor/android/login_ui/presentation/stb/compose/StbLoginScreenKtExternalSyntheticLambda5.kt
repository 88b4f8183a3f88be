/*
 * Draws one piece of the login screen inside a Compose call, using the held LoginDomainState and
 * function: classId 0 draws StbLanguagePanel and any other value draws LoginScreenTopBar.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreenTopBar

import kotlin.reflect.KFunction

// The constructor used fixes classId; the passed index is not used.
class StbLoginScreenKtExternalSyntheticLambda5 private constructor(
    val classId: Int,
    val state: LoginDomainState,
    val function: KFunction<*>,
) : (Any?, Any?) -> Any? {

    /**
     * Putting the state first gives classId 1, the top bar; the constructor below, which takes the
     * function first, gives 0, the language panel.
     */
    constructor(state: LoginDomainState, function: KFunction<*>, i: Int) : this(1, state, function)

    override fun invoke(o: Any?, o1: Any?): Any? {
        // The first argument must be the Composer, and the second is ignored.
        val composer = o as Composer
        when (classId) {
            0 -> {
                StbLanguagePanel(Updater.updateChangedFlags(1), composer, state, function)
                return Unit
            }
            else -> {
                LoginScreenTopBar(Updater.updateChangedFlags(1), composer, state, function)
                return Unit
            }
        }
    }

    constructor(function: KFunction<*>, state: LoginDomainState, i: Int) : this(0, state, function)
}
