/*
 * Clears channel content for the given row types on Android O and later, using each type's
 * localizedTitleKey as the channel id; any exception is ignored.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.os.Build

import com.tordanor.android.base_core.domain.CustomData

internal suspend fun GoogleTvManager.clearRowsByType(list: List<CustomData>) {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channelIds = list.map { it.localizedTitleKey }
        channelHelper.clearChannelContentById(channelIds)
    } catch (e: Exception) {
    }
}
