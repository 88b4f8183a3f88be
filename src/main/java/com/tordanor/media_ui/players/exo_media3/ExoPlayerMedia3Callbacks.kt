/*
 * Dispatches one-argument callbacks bound to an ExoPlayerMedia3 by id. Id 0 publishes shutter
 * visibility, ids 1 to 10 build StbTvMainScreenPreviewItemOnDispose objects for the player, and
 * any other id applies CdnData to playback. That last branch consumes a manifest string left on
 * the player by branch 0 of ExoPlayerMedia3BiCallbacks.
 */
package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.media.CdnData
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvMainScreenPreviewItemOnDispose

class ExoPlayerMedia3Callbacks(val media: ExoPlayerMedia3, val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (id) {
            0 -> {
                val isShutterVisible = o as Boolean
                media._shutterState.value = isShutterVisible
                return Unit
            }
            // The second constructor argument does not always equal the id: id 3 passes 0 and id 5
            // passes 3. Reordering these lines therefore changes behaviour.
            1 -> return StbTvMainScreenPreviewItemOnDispose(media, 1)
            2 -> return StbTvMainScreenPreviewItemOnDispose(media, 2)
            3 -> return StbTvMainScreenPreviewItemOnDispose(media, 0)
            4 -> return StbTvMainScreenPreviewItemOnDispose(media, 4)
            5 -> return StbTvMainScreenPreviewItemOnDispose(media, 3)
            6 -> return StbTvMainScreenPreviewItemOnDispose(media, 5)
            7 -> return StbTvMainScreenPreviewItemOnDispose(media, 6)
            8 -> return StbTvMainScreenPreviewItemOnDispose(media, 7)
            9 -> return StbTvMainScreenPreviewItemOnDispose(media, 8)
            10 -> return StbTvMainScreenPreviewItemOnDispose(media, 9)
            else -> {
                val data = o as CdnData
                val manifestAsText = media.manifestAsText
                if (manifestAsText != null) {
                    // A manifest received earlier is applied once together with the CDN data
                    ExoPlayerMedia3.`updatePlayingParams$default`(media, false, null, false, null, data, manifestAsText, null, null, 412)
                    // Clearing the manifest means the next CdnData update without a new manifest
                    // takes the else path.
                    media.manifestAsText = null
                } else {
                    ExoPlayerMedia3.`updatePlayingParams$default`(media, false, null, false, null, data, null, null, null, 476)
                }
                return Unit
            }
        }
    }
}
