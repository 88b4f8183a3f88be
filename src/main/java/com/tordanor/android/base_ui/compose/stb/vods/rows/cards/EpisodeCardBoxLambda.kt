/*
 * Column-scope content that fills all available space with a BoxWithConstraints and hands the box
 * body to EpisodeCardBoxWithConstraintsLambda, which needs the measured maximum size. All nine
 * captured card values are forwarded unchanged, and the ColumnScope receiver is not used.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

class EpisodeCardBoxLambda(val imageUrl: String?, val onImageState: @Composable (() -> Unit)?, val purchaseInfo: PurchaseInfo?, val flag: Boolean, val seasonNumber: String?, val episodeNumber: String, val progressText: String?, val progress: Long?, val isProgressVisible: Boolean) :
  Function3<ColumnScope, Composer, Int, Unit> {
  override operator fun invoke(p1: ColumnScope, p2: Composer, p3: Int): Unit {
    // For example, p3 = 16 makes the first argument false, so running then depends only on the
    // composer together with the lowest bit of p3.
    if (p2.shouldExecute((p3 and 0x11) != 16, p3 and 1)) {
      BoxWithConstraints(
        Modifier.fillMaxSize(1.0f),
        null,
        false,
        rememberComposableLambda(
          1740157597,
          EpisodeCardBoxWithConstraintsLambda(imageUrl, onImageState, purchaseInfo, flag, seasonNumber, episodeNumber, progressText, progress, isProgressVisible),
          p2,
        ),
        p2,
        3078,
        6,
      )
    } else {
      // skipToGroupEnd keeps the box emitted on an earlier pass in place.
      p2.skipToGroupEnd()
    }
    return Unit
  }
}
