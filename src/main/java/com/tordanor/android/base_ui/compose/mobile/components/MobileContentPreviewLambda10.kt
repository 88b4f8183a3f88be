/*
 * Re-runs MobileVodPreviewContent with one fixed set of captured arguments each time it is invoked
 * with a Composer, so the same preview row can be drawn again without rebuilding its inputs. The
 * Int second argument is cast but never read, and the change masks come from the captured fields
 * instead.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

internal class MobileContentPreviewLambda10(
    private val isAvailable: Boolean,
    private val title: String,
    private val subtitle: String,
    private val imageUrl: String,
    private val isFavorite: Boolean,
    private val purchaseInfo: PurchaseInfo?,
    private val isWatched: Boolean,
    private val onClick: Function0<Unit>,
    private val index: Int,
    private val modifier: Modifier,
    private val isExpanded: Boolean,
    private val isHighlighted: Boolean,
    private val rowIndex: Int,
    private val isLoading: Boolean,
    private val isEnabled: Boolean,
    private val badgeText: String?,
    private val isNew: Boolean,
    private val changedBits: Int,
    private val changedBits1: Int,
    private val changedBits2: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // The first mask gets its lowest bit (value 1) forced on before updateChangedFlags, the
        // second goes through updateChangedFlags as captured, and the third is passed raw. p1 must
        // be a Composer, or the cast above throws ClassCastException.
        MobileButtonsKt.MobileVodPreviewContent(
            isAvailable,
            title,
            subtitle,
            imageUrl,
            isFavorite,
            purchaseInfo,
            isWatched,
            onClick,
            index,
            modifier,
            isExpanded,
            isHighlighted,
            rowIndex,
            isLoading,
            isEnabled,
            badgeText,
            isNew,
            composer,
            Updater.updateChangedFlags(changedBits or 0x00000001),
            Updater.updateChangedFlags(changedBits1),
            changedBits2
        )
    }

}
