/*
 * Disposable effect result that, when its effect leaves composition, releases every player the
 * pool holds; both classId values take the same path.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool

class MobilePlayerItemsPagerDisposable(
  private val playerPool: ExoPlayerPool,
  private val classId: Int,
) : DisposableEffectResult {
  override fun dispose() {
    switch@ when (this.classId) {
            0 -> {
                playerPool.releaseAll()
            }
            else -> {
                playerPool.releaseAll()
            }
        }
  }
}
