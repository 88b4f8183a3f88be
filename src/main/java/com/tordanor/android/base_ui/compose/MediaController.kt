package com.tordanor.android.base_ui.compose

/**
 * What the screens ask of the player host through LocalMediaController: picture-in-picture state,
 * stopping or keeping the last player when a screen closes, and the launcher rows.
 */
abstract class MediaController {
    abstract fun updatePipModeState(isActive: Boolean)

    abstract fun getPipState(): Boolean

    abstract fun onResume()

    abstract fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean)

    abstract fun loadRows()

    abstract fun clearRows()
}
