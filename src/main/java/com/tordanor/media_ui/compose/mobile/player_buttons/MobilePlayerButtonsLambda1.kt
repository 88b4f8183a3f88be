/*
 * Restarts one of three composables with the arguments captured at creation, when the Composer
 * calls back with an int during recomposition. classId picks the composable and decides how the
 * generic fields are cast.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.util.BitmapsKt
import coil3.util.DrawableUtils

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

import unnamed.StbVodComponentsKt

// Recomposition callback; classId selects which composable is restarted.
class MobilePlayerButtonsLambda1(
  @JvmField val firstArg: Any?,
  @JvmField val secondArg: Any?,
  @JvmField val booleanArg: Boolean,
  @JvmField val firstIntArg: Int,
  @JvmField val secondIntArg: Int,
  @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {

  /**
   * Places the favorite callback and modifier in the generic slots, isFavorite in booleanArg, and
   * value and changed in the int slots, with classId fixed at 0.
   */
  constructor(
    isFavorite: Boolean,
    onFavoriteClick: (Boolean) -> Unit,
    value: Int,
    modifier: Modifier,
    changed: Int,
  ) : this(onFavoriteClick, modifier, isFavorite, value, changed, 0)

  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        val onFavoriteClick = firstArg as (Boolean) -> Unit
        val modifier = secondArg as Modifier
        // The changed mask comes from secondIntArg here but from firstIntArg in the other
        // branches, matching how the slots were filled. Its lowest bit is set before it is passed
        // on.
        val updateChangedFlags = Updater.updateChangedFlags(secondIntArg or 1)
        StbVodComponentsKt.MobilePlayerFavoriteButton(
          booleanArg,
          onFavoriteClick,
          firstIntArg,
          modifier,
          p1,
          updateChangedFlags,
        )
      }
      1 -> {
        val text = firstArg as String
        @Suppress("UNCHECKED_CAST")
        val onClick = secondArg as () -> Unit
        // Only firstIntArg is treated as the changed mask here; secondIntArg is passed through
        // unchanged.
        BitmapsKt.MobileVodCategoryContentLoading(
          Updater.updateChangedFlags(firstIntArg or 1),
          secondIntArg,
          p1,
          text,
          onClick,
          booleanArg,
        )
      }
      else -> {
        val handler = firstArg as MobilePlayerStateHandler
        val modifier = secondArg as Modifier
        val updateChangedFlags = Updater.updateChangedFlags(firstIntArg or 1)
        DrawableUtils.MobilePlayerOnScreenButtonPause(
          handler,
          modifier,
          booleanArg,
          p1,
          updateChangedFlags,
          secondIntArg,
        )
      }
    }
  }
}
