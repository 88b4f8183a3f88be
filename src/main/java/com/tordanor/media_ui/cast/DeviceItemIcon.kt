/*
 * Composable wrapper that composes the supplied icon lambda, unchanged, each time it is invoked.
 */
package com.tordanor.media_ui.cast

import androidx.compose.runtime.Composable

class DeviceItemIcon(
    private val icon: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        icon()
    }

}
