package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Recomposes the vertical "see all" card with the flags it was first composed with
internal class StbSeeAllCardVerticalRecompose(
  private val modifier: Any,
  private val color: Long,
  private val changed: Int
) : Function2<Composer, Int, Unit> {
  /**
   * OR-ing 1 sets the force bit, so the card redraws even when its arguments are unchanged.
   */
  public override operator fun invoke(composer: Composer, force: Int): Unit =
       StbSeeAllCardVertical_eVKgIn8(modifier as Modifier,
      color, composer, updateChangedFlags(changed or 1))
}
