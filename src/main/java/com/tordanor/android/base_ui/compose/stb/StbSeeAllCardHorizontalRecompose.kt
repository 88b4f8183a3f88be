/*
 * Stores the card's modifier and color so Compose can call this object again to recompose the
 * horizontal see-all card.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Recomposes the horizontal "see all" card
internal class StbSeeAllCardHorizontalRecompose(
  private val modifier: Modifier,
  private val color: Long
) : Function2<Composer, Int, Unit> {
  /**
   * Ignores force and always passes flags of 1.
   */
  public override operator fun invoke(composer: Composer, force: Int): Unit =
       StbSeeAllCardHorizontal_eVKgIn8(modifier,
      color, composer, updateChangedFlags(1))
}
