/*
 * Holds only a reference to the owning ExoPlayerMedia3 and has no behaviour of its own.
 */
package com.tordanor.media_ui.players.exo_media3

class ExoPlayerMedia3DrmDownloadListener(val outer: ExoPlayerMedia3)
