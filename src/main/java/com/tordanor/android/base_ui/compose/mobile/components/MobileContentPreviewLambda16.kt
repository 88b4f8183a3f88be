/*
 * Holds every argument of one MobileLiveEventsPreviewContent call and repeats that call whenever
 * it is invoked with a Composer, ignoring the Int second argument. Here liveEvent and purchaseInfo
 * are non-null, unlike the nullable purchase info in the VOD variant.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent

internal class MobileContentPreviewLambda16(
    private val liveEvent: LiveEvent,
    private val isActive: Boolean,
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val isWatchable: Boolean,
    private val purchaseInfo: PurchaseInfo,
    private val onClick: Function0<Unit>,
    private val index: Int,
    private val badgeText: String?,
    private val secondaryText: String?,
    private val isSelected: Boolean,
    private val modifier: Modifier,
    private val changedBits: Int,
    private val changedBits1: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // Only two change masks are forwarded. The first has its lowest bit forced on before
        // updateChangedFlags, so the callee sees that bit set whatever the captured mask held. The
        // second goes through updateChangedFlags unchanged.
        MobileButtonsKt.MobileLiveEventsPreviewContent(
            liveEvent,
            isActive,
            title,
            subtitle,
            description,
            isWatchable,
            purchaseInfo,
            onClick,
            index,
            badgeText,
            secondaryText,
            isSelected,
            modifier,
            composer,
            Updater.updateChangedFlags(changedBits or 0x00000001),
            Updater.updateChangedFlags(changedBits1)
        )
    }

}
