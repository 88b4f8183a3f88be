/*
 * Passes the network title, alert flag, message, icon and optional subtitle straight to the
 * settings network-message composable, in the same order and without changing any value.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

@Composable
fun NetworkMessageWrapper(
    @StringRes networkTitle: Int,
    isNetworkAlerted: Boolean,
    @StringRes networkMessage: Int,
    @DrawableRes networkIcon: Int,
    subTitle: Int?,
) {
    StbSettingsNetworkMessage(
        networkTitle,
        isNetworkAlerted,
        networkMessage,
        networkIcon,
        subTitle,
    )
}
