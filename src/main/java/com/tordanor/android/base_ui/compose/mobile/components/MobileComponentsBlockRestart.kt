/*
 * Holds a ColumnScope content lambda and renders it inside MobileComponentsBlock, so the block can
 * be passed around as a plain composable.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class MobileComponentsBlockRestart(
    private val content: @Composable() ColumnScope.() -> Unit,
): @Composable() () -> Unit {

    @Composable
    override fun invoke() = MobileComponentsBlock(content = content)
}
