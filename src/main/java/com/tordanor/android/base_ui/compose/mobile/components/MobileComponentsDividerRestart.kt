/*
 * A stateless composable object that renders MobileComponentsDivider wherever a content lambda
 * with no arguments is expected.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable

internal class MobileComponentsDividerRestart: @Composable() () -> Unit {

    @Composable
    override fun invoke() = MobileComponentsDivider()
}
