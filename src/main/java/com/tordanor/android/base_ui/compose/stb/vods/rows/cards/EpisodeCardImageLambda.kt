/*
 * Column-scope content that fills the space with a BoxWithConstraints and gives it
 * EpisodeCardHowToWatchLambda as the body, forwarding only the image URL and the image-state
 * callback. It uses the same skip check as EpisodeCardBoxLambda, and the ColumnScope receiver is
 * unused.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier

class EpisodeCardImageLambda(val imageUrl: String?, val onImageState: @Composable (() -> Unit)?) :
  Function3<ColumnScope, Composer, Int, Unit> {
  override operator fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Unit {
    // When the flags show nothing changed, skipToGroupEnd leaves the box from the earlier pass in
    // place.
    if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
      BoxWithConstraints(
        Modifier.fillMaxSize(1.0f),
        null,
        false,
        rememberComposableLambda(-1671719929, EpisodeCardHowToWatchLambda(imageUrl, onImageState), p2),
        p2,
        3078,
        6,
      )
    } else {
      p2.skipToGroupEnd()
    }
    return Unit
  }
}
