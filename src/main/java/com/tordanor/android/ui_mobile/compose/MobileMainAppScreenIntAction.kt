/*
 * Advances a shared step counter by one and stops at the last index, stepCount - 1. Every actionId
 * runs the same check and increment.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableIntState

class MobileMainAppScreenIntAction(
    private val stepCount: Int,
    private val currentStep: MutableIntState,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                // With stepCount 3, the value goes 0, 1, 2 and then stays at 2. With stepCount 0
                // or 1, or a value already past the end, nothing changes.
                if (currentStep.intValue < stepCount - 1) {
                    currentStep.intValue = currentStep.intValue + 1
                }
            }
            1 -> {
                if (currentStep.intValue < stepCount - 1) {
                    currentStep.intValue = currentStep.intValue + 1
                }
            }
            else -> {
                if (currentStep.intValue < stepCount - 1) {
                    currentStep.intValue = currentStep.intValue + 1
                }
            }
        }
    }
}
