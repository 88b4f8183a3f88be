/*
 * Replays one of four composables that each take flags, composer, modifier and text in that order.
 * classId 0, 1 and 2 pick the geo-block, the mobile payment content and the STB payment content;
 * any other value picks StbAgeRatingBadge.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodCardsNewKt

// Restart lambda for components taking a modifier and a text; classId selects the component.
class StbComponentsLambda30(
    @JvmField val modifier: Modifier,
    @JvmField val text: String,
    @JvmField val changed: Int,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Every branch computes the same flag word from changed with bit 0 set. changedFlags from
        // the caller is not read.
        when (this.classId) {
            0 -> StbTypeKt.StbGeoBlockComponent(
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001),
                composer,
                modifier,
                text
            )
            1 -> MobileButtonsKt.MobilePaymentStateContent(
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001),
                composer,
                modifier,
                text
            )
            2 -> StbTypeKt.StbPaymentStateContent(
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001),
                composer,
                modifier,
                text
            )
            else -> StbVodCardsNewKt.StbAgeRatingBadge(
                updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001),
                composer,
                modifier,
                text
            )
        }
    }

    /**
     * Takes text before modifier, unlike the primary constructor, and fixes classId to 0. Objects
     * built this way therefore always replay StbGeoBlockComponent.
     */
    constructor(
        text: String,
        modifier: Modifier,
        changed: Int,
    ) : this(modifier, text, changed, 0)
}
