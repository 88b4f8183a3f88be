/*
 * One class backs two no-argument callbacks, chosen by constructor: classId 0 returns an alpha
 * Float from the two flags and a boolean state, and any other classId returns a text message
 * naming both flag values.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

private class ProgressbarAlphaLambda : Function0<Any> {
    private val classId: Int

    private val hasButton: Boolean
    private val hasExactAlarmPermission: Boolean
    /**
     * Typed Any so both constructors can share it; only branch 0 reads it, casting it to
     * MutableState<Boolean>.
     */
    private val state: Any

    constructor(hasButton: Boolean, hasExactAlarmPermission: Boolean, state: MutableState<Boolean>) {
        this.classId = 0
        this.hasButton = hasButton
        this.hasExactAlarmPermission = hasExactAlarmPermission
        this.state = state
    }

    constructor(state: Any, hasButton: Boolean, hasExactAlarmPermission: Boolean) {
        this.classId = 1
        this.state = state
        this.hasButton = hasButton
        this.hasExactAlarmPermission = hasExactAlarmPermission
    }

    override fun invoke(): Any {
        return when (classId) {
            0 -> {
                val state = this.state as MutableState<Boolean>
                // With a button the state picks 0.45 when true and 0.3 when false; without one,
                // the permission flag picks 0.28 when true and 0.45 when false.
                if (hasButton) {
                    if (state.value) {
                        0.45f
                    } else {
                        0.3f
                    }
                } else {
                    if (hasExactAlarmPermission) {
                        0.28f
                    } else {
                        0.45f
                    }
                }
            }

            else -> {
                "RichPush_6.2.1_TimerTemplateBuilder getDecoratedStyleExpandedProgressbarLayoutId() : hasButton: " + hasButton + ", hasExactAlarmPermission: " + hasExactAlarmPermission
            }
        }
    }
}
