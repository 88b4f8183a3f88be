/*
 * Serves as a DisposableEffect body in five variants that share one check and differ only in the
 * dispose result they return, chosen by classId. The check runs only when the effect starts, so a
 * count that reaches five later triggers it only if the effect is restarted, for example by a key
 * tied to the count. Variant 0 returns StbBaseLockedScreenDisposeResult, whose dispose does
 * nothing.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState

import com.tordanor.media_ui.compose.mobile.errors.`MobilePlayerLockedComponentKt$MobilePlayerLockedComponentContent$lambda$1$24$0$$inlined$onDispose$1`

// After five failed inputs, reports the current time and a 60 second duration
class StbBaseLockedComponentLambda20 (
    private val onTick: (Long) -> Unit,
    private val onLimit: (Long) -> Unit,
    private val errorInputsCount: MutableIntState,
    private val classId: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return when (classId) {
            0 -> {
                // The threshold is inclusive: a count of 4 does nothing, while 5 or more calls
                // onTick with the wall-clock time in milliseconds and then onLimit with 60000, in
                // that order.
                if (errorInputsCount.intValue >= 5) {
                    onTick.invoke(System.currentTimeMillis())
                    onLimit.invoke(60000L)
                }
                StbBaseLockedScreenDisposeResult(1)
            }
            1 -> {
                if (errorInputsCount.intValue >= 5) {
                    onTick.invoke(System.currentTimeMillis())
                    onLimit.invoke(60000L)
                }
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(2)
            }
            2 -> {
                if (errorInputsCount.intValue >= 5) {
                    onTick.invoke(System.currentTimeMillis())
                    onLimit.invoke(60000L)
                }
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(3)
            }
            3 -> {
                if (errorInputsCount.intValue >= 5) {
                    onTick.invoke(System.currentTimeMillis())
                    onLimit.invoke(60000L)
                }
                `MobilePlayerLockedComponentKt$MobilePlayerLockedComponentContent$lambda$1$24$0$$inlined$onDispose$1`(0)
            }
            else -> {
                if (errorInputsCount.intValue >= 5) {
                    onTick.invoke(System.currentTimeMillis())
                    onLimit.invoke(60000L)
                }
                `MobilePlayerLockedComponentKt$MobilePlayerLockedComponentContent$lambda$1$24$0$$inlined$onDispose$1`(4)
            }
        }
    }

}
