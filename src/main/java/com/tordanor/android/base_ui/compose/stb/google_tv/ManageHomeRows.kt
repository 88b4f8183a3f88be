/*
 * For each row model on Android O and later, reuses the channel whose internalProviderId equals
 * the row type's id, or otherwise creates a home-screen channel, and then adds the row's items as
 * programs. An exception ends the loop silently, so any rows after it are skipped.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context
import android.os.Build


suspend fun GoogleTvManager.manageHomeRows(context: Context, homeRowsData: List<HomeRowModel>) {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        homeRowsData.forEach { rowContent ->
            val type = rowContent.type
            val id = type.id
            val existingChannel = channelHelper.allChannels
                .find { id == it.internalProviderId }
            val channelId = existingChannel?.id ?: channelHelper.createHomeScreenChannel(context, type.name, id, rowContent.isDefault)
            channelHelper.addProgramsToChannel(rowContent.data, channelId, type)
        }
    } catch (e: Exception) {
    }
}
