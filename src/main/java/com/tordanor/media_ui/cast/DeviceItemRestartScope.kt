/*
 * Holds one DeviceItem call's arguments, so invoking the object from composable code renders that
 * item again with the same values.
 */
package com.tordanor.media_ui.cast

import androidx.compose.runtime.Composable

class DeviceItemRestartScope(
    private val onClick: () -> Unit,
    private val device: Device,
    private val icon: @Composable () -> Unit,
    private val loading: Boolean,
) {
    @Composable
    operator fun invoke() {
        DeviceItem(
            onClick = onClick,
            device = device,
            icon = icon,
            loading = loading,
        )
    }
}
