/*
 * Lets Compose redraw the EPG loading skeleton with its saved top bar setting and change mask.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.utils.MobileEpgSkeleton

// Restarts MobileEpgSkeleton with the arguments it was first composed with
class MobileEpgSkeletonLambda(private val isTopBarEnabled: Boolean, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The saved mask is used instead of the incoming flags, with its lowest bit set first, so
        // 4 becomes 5.
        MobileEpgSkeleton(isTopBarEnabled, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
