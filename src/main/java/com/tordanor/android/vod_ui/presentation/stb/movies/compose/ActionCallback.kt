/*
 * Wraps a single-argument action function and one fixed Action into a no-argument callback that
 * passes that action to the function.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import com.tordanor.android.base_core.domain.Action

import kotlin.reflect.KFunction1

private class ActionCallback(private val function: KFunction1<Action, Unit>, private val action: Action) :
    () -> Unit {
    override fun invoke() {
        function(action)
    }
}
