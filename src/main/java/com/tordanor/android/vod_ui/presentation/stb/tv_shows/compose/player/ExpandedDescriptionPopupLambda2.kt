/*
 * Re-invokes StbTvShowPlayerExpandedDescriptionPopup with its captured callback and text fields as
 * a (Composer, Int) -> Unit. It hands on the captured changed flags with the lowest bit set, not
 * the Int it receives.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.tordanor.android.base_ui.utils.StbTvShowPlayerExpandedDescriptionPopup

class ExpandedDescriptionPopupLambda2(
    private val onCloseExpandedDescriptionLambda: () -> Unit,
    private val stars: String,
    private val directors: String,
    private val description: String,
    private val name: String,
    private val label: String,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(param1: Composer, param2: Int) {
        // The arguments go out in the popup's own order, close callback first, which differs from
        // the constructor's order.
        StbTvShowPlayerExpandedDescriptionPopup(
            onCloseExpandedDescriptionLambda,
            stars,
            directors,
            description,
            name,
            label,
            param1,
            AnchoredGroupPath.updateChangedFlags(changed or 0x0001),
        )
    }
}
