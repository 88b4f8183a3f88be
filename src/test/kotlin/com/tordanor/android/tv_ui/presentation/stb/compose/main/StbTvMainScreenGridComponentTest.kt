/*
 * Drives the TV main screen's channel grid with D-pad keys on a 1280×720 dp Robolectric screen and
 * checks which channel's play request comes out. playedAfter composes a focusable box to the left
 * of the grid. It can then swap the grid's paging source through Compose state. Next it focuses
 * the box, presses the keys one at a time with an idle wait after each, and reads the channel id
 * from the single action sent. channelSource builds a preloaded source of six channels from a
 * given id, or of a given list and item class.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import android.app.Application
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV grid's channel cards, entered by the remote from the left as from the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w1280dp-h720dp")
class StbTvMainScreenGridComponentTest {

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * The collected actions; playedAfter requires exactly one.
     */
    private val sent = mutableListOf<Action>()
    private fun onAction(action: Action) {
        sent.add(action)
    }

    @Test
    fun rightFromTheLeftEntersACardAndRightThenOkPlaysTheNextChannel() {
        // Right takes focus from the box to the first card (id 1), a second Right moves to the
        // card beside it, and Center plays that card: id 2.
        assertEquals(2, playedAfter(listOf(Key.DirectionRight, Key.DirectionRight, Key.DirectionCenter)))
    }

    // The grid is 2 cards wide and 3 rows high here (1240 dp beside the menu).
    @Test
    fun upFromTheThirdRowMovesBackRowByRowToTheFirst() {
        // With two columns, the rows start at ids 1, 3 and 5. Right enters id 1, two Downs reach
        // id 5, two Ups return to id 1, and Center plays id 1.
        assertEquals(1, playedAfter(listOf(Key.DirectionRight, Key.DirectionDown, Key.DirectionDown, Key.DirectionUp, Key.DirectionUp, Key.DirectionCenter)))
    }

    // Another category's channels come as a new source while the grid stays on screen.
    @Test
    fun aNewSourcePlaysItsOwnChannels() {
        // The new source starts at 11, so entering the grid and pressing Center plays id 11, not
        // the first source's id 1.
        assertEquals(11, playedAfter(listOf(Key.DirectionRight, Key.DirectionCenter), nextFirstId = 11))
    }

    // A category of bundles that has none comes while the grid shows channels: the grid stays up and plays nothing.
    @Test
    fun anEmptyBundlesSourceAfterTheChannelsShowsNoContent() {
        // Also answers isVerticalNavBar with true, as playedAfter does; the rest of the config
        // gets the proxy's defaults.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "isVerticalNavBar" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Held in Compose state, so assigning a new source recomposes the grid with it.
        var source by mutableStateOf(channelSource(1))
        rule.showScreen {
            CompositionLocalProvider(LocalQcsController provides StbQCSController(null, null, ::onAction, false, false)) {
                // Same grid arguments as in playedAfter, but with no box beside it, since no key
                // is pressed.
                StbTvMainScreenGridComponent(Modifier, null, source, { false }, ::onAction, SourceDataType.TvRentedType, null, false)
            }
        }
        // Lets the channel source compose before it is replaced.
        rule.waitForIdle()
        // An empty list with BundleItem as the item class, and the same request options and paging
        // options.
        source = channelSource(1, emptyList(), BundleItem::class.java)
        rule.waitForIdle()
        // Neither the swap nor the empty source may send any action.
        assertEquals(emptyList<Action>(), sent)
    }

    /**
     * The channel played after [keys], pressed from the menu beside the grid's first row; with [nextFirstId], the grid
     * gets a new source of channels from that id on before the keys.
     */
    @OptIn(ExperimentalTestApi::class)
    private fun playedAfter(keys: List<Key>, nextFirstId: Int? = null): Int? {
        // Each call initializes the providers again, so every test composes with the same config.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "isVerticalNavBar" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Compose state, so the later assignment swaps the grid's source while it stays composed.
        var source by mutableStateOf(channelSource(1))
        rule.showScreen {
            CompositionLocalProvider(LocalQcsController provides StbQCSController(null, null, ::onAction, false, false)) {
                Row {
                    // Stands in for the menu beside the first row, which focus leaves to the right.
                    Box(Modifier.testTag("menu").size(40.dp).focusable())
                    // weight(1f) gives the grid the row's width after the 40 dp box: 1280 − 40 =
                    // 1240 dp on this screen.
                    StbTvMainScreenGridComponent(Modifier.weight(1f), null, source, { false }, ::onAction, SourceDataType.TvRentedType, null, false)
                }
            }
        }
        // The swap comes before any key. Idling before the assignment lets the first source
        // compose; idling after lets the new one replace it.
        if (nextFirstId != null) {
            rule.waitForIdle()
            source = channelSource(nextFirstId)
            rule.waitForIdle()
        }
        // Focus starts on the box, so the first Right is the key that moves it into the grid.
        rule.onNodeWithTag("menu").requestFocus()
        // Each key goes to the root, and an idle wait follows it, so each focus move settles
        // before the next key.
        keys.forEach { key ->
            rule.onRoot().performKeyInput { pressKey(key) }
            rule.waitForIdle()
        }
        // single() fails unless exactly one action was sent. A null channel item or a null channel
        // gives null.
        return (sent.single() as TvAction.UpdateModelAction).channelItem?.channel?.id
    }

    /** Six channels, from id [firstId] on (or [channels] of [itemClass]). */
    private fun channelSource(
        firstId: Int,
        channels: List<BaseNameEntity> = List(6) { val id = firstId + it; ChannelItem(channel = BaseChannel(id = id, name = "ch$id", channelNumber = id, locked = false), catchupItem = null) },
        itemClass: Class<*> = ChannelItem::class.java,
    ): PagingSourceImpl<BaseNameEntity> {
        // The request lambda returns the given list for any page, and initByDataList preloads the
        // list, so the grid has items at once. Example: firstId 11 gives ids 11 to 16, each with a
        // channel number equal to its id.
        return PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.TvRentedType, PagingRequestType.Default, "tv"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                // Twelve per page holds all six default channels on one page.
                override val pageSize = 12
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            itemClass, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(channels) }
    }
}
