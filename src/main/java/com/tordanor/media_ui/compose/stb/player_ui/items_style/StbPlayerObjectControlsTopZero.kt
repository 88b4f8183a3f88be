/*
 * Function object that returns 0 for any Int argument.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

internal object StbPlayerObjectControlsTopZero : (Int) -> Int {
    override fun invoke(it: Int) = 0
}
