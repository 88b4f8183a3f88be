/*
 * Captures checkbox arguments when it is built and renders MobileCheckBox with them. The fields
 * are immutable, so new values need a new instance.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MobileCheckBoxRestart(
    private val modifier: Modifier,
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
): @Composable() () -> Unit {

    @Composable
    override fun invoke() = MobileCheckBox(checked = checked, modifier = modifier, onCheckedChange = onCheckedChange)
}
