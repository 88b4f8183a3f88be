/*
 * Wraps one banner carousel item's focus and selection lambdas with its changed flags, so Compose
 * can rerun NotificationUtils.StbBannerCarouselItem as a restart block.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.push.NotificationUtils

class StbBannerCarouselItemContent(private val isFocused: () -> Boolean,
                                   private val isSelected: () -> Boolean,
                                   private val changed: Int) : Function2<Composer, Int, Unit> {

    // Restarts StbBannerCarouselItem on recomposition with the caller's changed flags
    override fun invoke(composer: Composer, skipped: Int) {
        // Setting the lowest bit of the changed flags marks the call as forced, so the item body
        // reruns instead of being skipped.
        NotificationUtils.StbBannerCarouselItem(isFocused, isSelected, composer, updateChangedFlags(changed or 0b0001))
    }
}
