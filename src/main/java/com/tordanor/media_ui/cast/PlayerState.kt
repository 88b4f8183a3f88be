package com.tordanor.media_ui.cast

/**
 * The cast receiver's playback as the cast dialog shows it: nothing loaded, loading, or ready.
 */
enum class PlayerState {
    IDLE,
    BUFFERING,
    READY,
}
