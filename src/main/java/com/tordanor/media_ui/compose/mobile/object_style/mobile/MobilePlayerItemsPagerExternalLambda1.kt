/*
 * One lambda class whose classId picks between two jobs. Values 0 and 2 treat the argument as a
 * DisposableEffectScope and return a disposable that releases the whole pool, built with classId 0
 * or 1. Value 1 and any other value cast the argument to Int and release that index's player.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool

class MobilePlayerItemsPagerExternalLambda1(
  private val pool: ExoPlayerPool,
  private val classId: Int,
) : (Any?) -> Any {
  override fun invoke(p1: Any?): Any {
    switch@ when (this.classId) {
            0 -> {
                val `$this$DisposableEffect` = p1 as DisposableEffectScope
                return MobilePlayerItemsPagerDisposable(pool, 0)
            }
            1 -> {
                val it = p1 as Int
                pool.releasePlayer(it)
                return Unit
            }
            2 -> {
                val `$this$DisposableEffect` = p1 as DisposableEffectScope
                return MobilePlayerItemsPagerDisposable(pool, 1)
            }
            else -> {
                val it = p1 as Int
                pool.releasePlayer(it)
                return Unit
            }
        }
  }
}
