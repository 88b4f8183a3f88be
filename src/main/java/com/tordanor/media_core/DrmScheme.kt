package com.tordanor.media_core

/**
 * The DRM systems the player can use; a name is also the key of its entry in a stream's licence map.
 */
enum class DrmScheme {
    WIDEVINE, PLAYREADY, MARLIN
}
