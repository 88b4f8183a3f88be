/*
 * Calls the supplied itemCard function with the captured entity, modifier, interaction source,
 * focus requester, content and position, but only when the composer's skip check says the call
 * must run. Unlike the other wrappers in this package, it uses the int given to invoke for
 * skipping and builds a new flags value for itemCard.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity

class EpisodeFocusedCardLambda(val itemCard: (BaseNameEntity, Modifier?, MutableInteractionSource?, FocusRequester?, @Composable (() -> Unit)?, Int, Composer, Int) -> Unit, val entity: BaseNameEntity, val modifier: Modifier, val interactionSource: MutableInteractionSource?, val focusRequester: FocusRequester?, val content: @Composable (() -> Unit)?, val position: Int, val changed: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    if (p1.shouldExecute((p2 and 3) != 2, p2 and 1)) {
      // The flags passed on combine one bit, taken from the captured changed shifted right by 18,
      // with a fixed set of bits.
      itemCard(entity, modifier, interactionSource, focusRequester, content, position, p1, ((changed shr 18) and 8) or 0x6d80)
    } else {
      p1.skipToGroupEnd()
    }
    return Unit
  }
}
