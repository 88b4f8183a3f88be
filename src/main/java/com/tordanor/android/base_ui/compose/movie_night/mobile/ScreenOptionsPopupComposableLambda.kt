/*
 * Wraps one show's streaming-options popup as a composable Function2. The composer calls it with
 * its own arguments, and it renders the item and callbacks it captured.
 */
package com.tordanor.android.base_ui.compose.movie_night.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.movie_night.MovieNightItem

// Kind 0 shows the bottom sheet, any other kind the center dialog.
internal class ScreenOptionsPopupComposableLambda(private val item: MovieNightItem, private val onDismiss: () -> Unit, private val onOptionClick: (String) -> Unit, private val kind: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed mask is ignored; a fixed 433 goes through
        // Updater.updateChangedFlags and becomes the child's change flags.
        val i = Updater.updateChangedFlags(433)
        when (kind) {
            // Both popups get the same item, callbacks, composer and flags, so kind only picks the
            // presentation.
            0 -> StreamingOptionsBottomSheet(item, onDismiss, onOptionClick, composer, i)
            else -> StreamingOptionsCenterDialog(item, onDismiss, onOptionClick, composer, i)
        }
    }
}
