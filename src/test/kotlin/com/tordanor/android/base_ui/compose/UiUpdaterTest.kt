/*
 * Checks how UiUpdater turns posted events into UpdateEvents on updatedItemFlow. It also checks
 * how StbQCSController reacts to channel-search results posted through the same updater. The
 * collect helper starts collecting before anything is posted and returns the first count events.
 * It waits forever if fewer arrive.
 */
package com.tordanor.android.base_ui.compose

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.partners_product.PartnerProductEvent
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.SearchChannelResult
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.stb.QCSState
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A screen's UiUpdater turns the payment refreshes its view model posts into the item updates the
 * rows and popups of the screen collect.
 */
class UiUpdaterTest {

    /**
     * Each call uses a new updater, so events from other tests never mix in.
     */
    private fun collect(count: Int, post: suspend UiUpdater.() -> Unit): List<UpdateEvent> = runBlocking {
        val updater = UiUpdater()
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before post runs; take ends the collection after count events.
        val events = async(start = CoroutineStart.UNDISPATCHED) { updater.updatedItemFlow.take(count).toList() }
        updater.post()
        // Lets the collector take the posted events before await.
        yield()
        events.await()
    }

    @Test
    fun aBundleRefreshUpdatesEachKindOfContentItHolds() {
        // Holds one TV show, two channels and no VOD items.
        val bundle = BundleItem(id = 7, tvShowIds = listOf(3), channelIds = listOf(1, 2), vodIds = emptyList())

        // Two events are expected, one per non-empty kind. Each is typed by the kind's class
        // string, with the bundle's class string as parent and that kind's ids.
        val events = collect(2) { postEvent(CommonEvent.RefreshPaymentStateEvent(item = bundle, purchaseInfo = null)) }

        val parent = BundleItem::class.java.toString()
        assertEquals(
            listOf(
                UpdateEvent.UpdateBulkDto(bundle, ChannelItem::class.java.toString(), parent, listOf(1, 2)),
                UpdateEvent.UpdateBulkDto(bundle, TvShow::class.java.toString(), parent, listOf(3)),
            ),
            events,
        )
        // No update for the kind the bundle holds none of.
        assertEquals(false, events.any { (it as UpdateEvent.UpdateBulkDto).typeValue == Movie::class.java.toString() })
    }

    @Test
    fun aRefreshWithACartIsAHowToWatchResultAndAnyOtherItemIsUpdatedAlone() {
        // One product used both with and without a cart token.
        val product = PartnerProductItem(id = 5)

        val events = collect(2) {
            // This event adds no update, since the two collected ones come from the two refreshes.
            postEvent(PartnerProductEvent.ModelUpdated)
            postEvent(CommonEvent.RefreshPaymentStateEvent(item = product, purchaseInfo = null, shoppingCartToken = "cart"))
            postEvent(CommonEvent.RefreshPaymentStateEvent(item = product, purchaseInfo = null))
        }

        // The cart token turns the refresh into a how-to-watch result; without it the item is
        // updated alone.
        assertEquals(listOf(UpdateEvent.UpdateHowToWatchResult(product, "cart"), UpdateEvent.UpdateItem(product)), events)
    }

    /**
     * A no-op callback for the controller's TV actions.
     */
    private fun onTvAction(action: Any) {}

    @Test
    fun aChannelFoundByItsNumberReachesTheQuickChannelSelect() = runBlocking {
        val updater = UiUpdater()
        // The controller collects from the updater in its own coroutine, started on Unconfined.
        val controller = StbQCSController(updater, CoroutineScope(Dispatchers.Unconfined), ::onTvAction, false, false)
        val channel = ChannelItem(channel = BaseChannel(id = 2, locked = false), catchupItem = null)
        // The search result wraps this channel with the default source type.
        val found = CategoryChannelDto(SourceDataType.DefaultType, channel)

        // The typed digit "2" is the number the Success state must carry.
        controller.inputAdd("2")
        // The controller listens from its own coroutine; the view model posts the use case's result as it comes.
        withTimeout(5000) {
            // The post repeats every 20 ms until the state changes, which covers posts made before
            // the controller listens; withTimeout fails the test after 5 seconds.
            while (controller.qcsState.value !is QCSState.Success) {
                updater.postEvent(CommonEvent.InternalFeatureEvent(SearchChannelResult(found)))
                delay(20)
            }
        }
        // Success keeps the typed number and the found channel dto.
        assertEquals(QCSState.Success("2", found), controller.qcsState.value)

        // A number no channel has: the box shows the error.
        controller.qcsState.value = QCSState.Processing("9")
        // The result has no channel and the number 9; the controller is set to Processing for "9"
        // first.
        withTimeout(5000) {
            while (controller.qcsState.value !is QCSState.Error) {
                updater.postEvent(CommonEvent.InternalFeatureEvent(SearchChannelResult(null, 9)))
                delay(20)
            }
        }
        // The error keeps the number that was searched for.
        assertEquals("9", controller.qcsState.value.channelNumber)
    }
}
