/*
 * Wraps a MutableIntState as a no-argument function. A classId from 0 to 5 adds one to the value
 * and returns Unit, while any other classId returns the current value.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.runtime.MutableIntState

/**
 * Increments or reads [state]; [classId] selects the action.
 */
class StbErrorScreenIntStateLambda(
    val state: MutableIntState,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.classId) {
            0, 1, 2, 3, 4, 5 -> {
                this.state.intValue += 1
                Unit
            }
            6 -> this.state.intValue
            else -> this.state.intValue
        }
    }
}
