package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable

/**
 * Because these are objects, every use passes the same instance, so the empty slot keeps one
 * identity.
 */
internal object MobileTextInputLambda1 : @Composable() () -> Unit {

    // Placeholder slot that renders nothing.
    @Composable
    override fun invoke() {
    }
}

internal object MobileTextInputLambda2 : @Composable() () -> Unit {

    // Placeholder slot that renders nothing.
    @Composable
    override fun invoke() {
    }
}
