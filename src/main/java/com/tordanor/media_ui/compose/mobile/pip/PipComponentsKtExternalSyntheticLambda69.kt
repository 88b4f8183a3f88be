/*
 * Dispatches to one of ten composable bodies, chosen by lambdaId, each taking a Composer and a
 * changed-flags Int. Ids 0, 4 to 7 and the final branch re-call a composable with the captured
 * target and with argument or'ed with 1 through Updater.updateChangedFlags. Id 8 instead passes
 * argument as an ordinary parameter, with flags of 1. Ids 1 to 3 render one item of a lazy list, a
 * lazy grid or a pager. For these, argument is a global item index that is mapped to its interval
 * and a local index before the interval's item content is invoked.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.foundation.pager.PagerIntervalContent
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.media3.ui.HtmlUtils

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCardKt
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewTopContentKt
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventsPreviewComponentsKt
import com.tordanor.android.base_ui.partners.stb.StbPartnersDetailsScreenKt
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBarKt

/**
 * target holds the object that the chosen branch casts and renders. Depending on lambdaId,
 * argument is either changed-flags or an item index.
 */
class PipComponentsKtExternalSyntheticLambda69(
    @JvmField val target: Any?,
    @JvmField val argument: Int,
    // Selects which lambda body runs in invoke.
    @JvmField val lambdaId: Int
) : Function2<Any?, Any?, Any?> {

    // The last parameter is not used; this form always runs the connection item body.
    constructor(argument: Int, connectionItemState: ConnectionItemState, ignoredId: Int) : this(connectionItemState, argument, 8)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val handler = target as PipPlayerHandler
                val composer = p1 as Composer
                p2 as Int
                // Setting bit 0 marks the call as forced, so the re-invoked composable does not
                // skip even when its inputs are equal.
                PipComponentsKt.PipPlayerOnScreenButtonPause(handler, composer, Updater.updateChangedFlags(argument or 1))
                Unit
            }
            1 -> {
                val lazyListItemProviderImpl = target as LazyListItemProviderImpl
                val composer2 = p1 as Composer
                val intValue = p2 as Int
                val composerImpl = composer2 as ComposerImpl
                // Only bits 0 and 1 matter here: the body may be skipped when p2 and 3 equals 2,
                // and it runs for any other value.
                if (composerImpl.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val intervals = lazyListItemProviderImpl.intervalContent.intervals
                    val i2 = argument
                    // get_2 finds the interval that contains the global index, and subtracting its
                    // startIndex gives the position inside that interval. Example: with intervals
                    // starting at 0 and 4, argument 6 selects the second interval and gives local
                    // index 2.
                    val interval = intervals.get_2(i2)
                    val i3 = i2 - interval.startIndex
                    (interval.value as LazyListInterval).item.invoke(lazyListItemProviderImpl.itemScope, i3, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val lazyGridItemProviderImpl = target as LazyGridItemProviderImpl
                val composer3 = p1 as Composer
                val intValue2 = p2 as Int
                val composerImpl = composer3 as ComposerImpl
                if (composerImpl.shouldExecute(intValue2 and 1, (intValue2 and 3) != 2)) {
                    val intervals = lazyGridItemProviderImpl.intervalContent.intervals
                    val i4 = argument
                    val interval2 = intervals.get_2(i4)
                    // This uses the same index mapping as the list branch, but the grid item
                    // content is called with flags 6 and with the shared LazyGridItemScopeImpl as
                    // its scope.
                    val i5 = i4 - interval2.startIndex
                    (interval2.value as LazyGridInterval).item.invoke(LazyGridItemScopeImpl, i5, composerImpl, 6)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val pagerLazyLayoutItemProvider = target as PagerLazyLayoutItemProvider
                val composer4 = p1 as Composer
                val intValue3 = p2 as Int
                val composerImpl = composer4 as ComposerImpl
                if (composerImpl.shouldExecute(intValue3 and 1, (intValue3 and 3) != 2)) {
                    val intervals = pagerLazyLayoutItemProvider.intervalContent.intervals
                    val i6 = argument
                    // This uses the same index mapping as the list branch, with PagerScopeImpl as
                    // the item scope.
                    val interval3 = intervals.get_2(i6)
                    val i7 = i6 - interval3.startIndex
                    (interval3.value as PagerIntervalContent).item.invoke(PagerScopeImpl, i7, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val channelItem = target as ChannelItem
                val composer5 = p1 as Composer
                p2 as Int
                // Ids 4 to 7 follow the same pattern as id 0, each re-calling its own composable
                // with the forced bit set.
                MobileBundleCardKt.MobileChannelCardFeatured(channelItem, composer5, Updater.updateChangedFlags(argument or 1))
                Unit
            }
            5 -> {
                val movieNightItem = target as MovieNightItem
                val composer6 = p1 as Composer
                p2 as Int
                StbMovieNightPreviewTopContentKt.StbAMovieNightContent(movieNightItem, composer6, Updater.updateChangedFlags(argument or 1))
                Unit
            }
            6 -> {
                val liveEvent = target as LiveEvent
                val composer7 = p1 as Composer
                p2 as Int
                StbLiveEventsPreviewComponentsKt.StbLiveEventPreviewContent(liveEvent, composer7, Updater.updateChangedFlags(argument or 1))
                Unit
            }
            7 -> {
                val partnerProductItem = target as PartnerProductItem
                val composer8 = p1 as Composer
                p2 as Int
                StbPartnersDetailsScreenKt.StbActiveProductContent(partnerProductItem, composer8, Updater.updateChangedFlags(argument or 1))
                Unit
            }
            8 -> {
                val connectionItemState = target as ConnectionItemState
                val composer9 = p1 as Composer
                p2 as Int
                // Here argument is the settings item's first parameter rather than flags, so only
                // the forced bit is passed as flags.
                HtmlUtils.StbSettingsConnectionCheckingItem(argument, connectionItemState, composer9, Updater.updateChangedFlags(1))
                Unit
            }
            else -> {
                val stbPlayerStateHandler = target as StbPlayerStateHandler
                val composer10 = p1 as Composer
                p2 as Int
                // Every lambdaId above 8 lands in this branch.
                StbPlayerSeekBarKt.StbPlayerAdsSeekBarContent(stbPlayerStateHandler, composer10, Updater.updateChangedFlags(argument or 1))
                Unit
            }
        }
    }
}
