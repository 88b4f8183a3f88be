/*
 * Serializable holder of a Play Market control flag and a forced-update app version.
 */
package com.tordanor.android.base_core.updater

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdaterData(
    val playMarketControl: Boolean,
    val forceUpdateFromAppVersion: Int
)
