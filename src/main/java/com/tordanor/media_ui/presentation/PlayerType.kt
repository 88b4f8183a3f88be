package com.tordanor.media_ui.presentation

/**
 * What a player fragment plays; its ordinal goes to other devices in the play message.
 */
enum class PlayerType {
    TV,
    RADIO_TV,
    VOD,
    TRAILER,
    INTERNAL_TRAILER,
    SAMPLE,
}
