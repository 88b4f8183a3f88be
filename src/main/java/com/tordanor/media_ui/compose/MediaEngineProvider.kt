package com.tordanor.media_ui.compose

import com.tordanor.media_ui.players.MediaEngine

/**
 * Implemented by the application, so screens reach the one media engine through their context.
 */
interface MediaEngineProvider {
    fun provideMediaEngine(): MediaEngine
}
