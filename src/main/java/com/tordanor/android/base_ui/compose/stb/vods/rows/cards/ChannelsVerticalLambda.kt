/*
 * Captures every argument of a ChannelsVerticalComponent call so the call can be made again later
 * from only a Composer. The int given to invoke is ignored, and the captured changed value, with
 * its lowest bit set, goes through updateChangedFlags instead.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.ChannelsVerticalComponent
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import kotlin.reflect.KFunction

/**
 * items and onSelect are kept as star-projected types and passed on as they are, and controller
 * may be null.
 */
class ChannelsVerticalLambda(val modifier: Modifier, val items: List<*>, val onSelect: KFunction<*>, val position: Int, val onKeyEvent: (KeyEvent) -> Boolean, val onPositionChanged: (Int) -> Unit, val controller: StbPLayerExtendedStateController?, val changed: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    ChannelsVerticalComponent(modifier, items, onSelect, position, onKeyEvent, onPositionChanged, controller, p1, updateChangedFlags(changed or 1))
    return Unit
  }
}
