/*
 * Sends the player the total watch time as whole seconds in text form.
 */
package com.tordanor.media_ui.compose

import java.util.concurrent.TimeUnit

internal fun PlayerStateHandler.submitItem() {
    // toSeconds truncates, so a totalWatchTime of 90500 ms is sent as "90".
    player.updatePlayingParams(
        true,
        null,
        watchDurationAnalytix = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime).toString()
    )
}
