/*
 * Robolectric tests of the set-top-box programme guide: its cell layout, its remote-key
 * navigation, its preview card, its programme sheet and its PIN flow on locked channels. Layout
 * and navigation tests use the controller field. That controller is built over a paging source
 * already filled with three channels, and the tests read its globalEpgState after feeding key
 * events straight to onKeyEvent. Screen tests compose StbEpgCardContent, StbEpgSelectDialogNew or
 * StbEpgScreen through ActivityComposeRule and press keys on a window's decor view. Each screen
 * test first initializes the process-wide providers (AppConfigProvider, I18nEngineProvider,
 * DateFormatUtilsProvider and others) that the composed code reads, because a previous test may
 * have left other fakes in them.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.test.hasText
import android.view.KeyEvent.KEYCODE_1
import android.view.KeyEvent.KEYCODE_2
import android.view.KeyEvent.KEYCODE_3
import android.view.KeyEvent.KEYCODE_4
import android.view.KeyEvent.KEYCODE_8
import android.view.KeyEvent.KEYCODE_9
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.View
import androidx.compose.ui.platform.LocalView
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.test.isFocused
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import androidx.compose.ui.unit.Density
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.utils.DateFormatUtilsImpl
import kotlinx.coroutines.flow.MutableStateFlow
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.domain.global_search.SearchData
import androidx.compose.ui.unit.dp
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideDimensionsNew
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideScopeImpl
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.program_guide.toMinaBoxItem
import com.tordanor.android.epg_ui.presentation.roundToPx
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.whileIoIsHeld
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultControlsTest
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.test.TestScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * JUnit 4 builds a new instance for each test method, so the controller, its paging source and the
 * channel list are fresh in every test, and state writes such as intervalsMap or _globalEpgState
 * do not leak between tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class)
class StbEpgGridTest {

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * A fixed origin for the guide's three intervals, so cell positions and the navigation times
     * asserted below do not depend on the clock.
     */
    private val start = 1_700_000_000_000L
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000.
     */
    private val twoHours = 7_200_000L

    // Three two-hour intervals of 600 px; a 160 px channel column, 60 px timeline, 80 px rows, 10 px gaps.
    private val dimensions = ProgramGuideDimensionsNew(300f, 30f, 80f, 40f, 10f, 900f, 5f, 0f)
        .roundToPx(Density(2f), listOf(start, start + twoHours, start + 2 * twoHours))

    /**
     * Read once per test instance; the programmes below are placed around it so they count as on
     * now whenever the test runs, unlike the fixed intervals above.
     */
    private val now = System.currentTimeMillis()

    // Each channel shows "show N" now; not bought, so the preview shows the programme without playing it.
    private val channels = List(3) {
        // Each programme runs from one minute before now to one hour after it, so it is current
        // for the whole test; the titles are "show 0", "show 1" and "show 2".
        val onNow = SmartCatchUpProgrammeItem(now - 60_000, null, NoProgramme(now - 60_000, now + 3_600_000, "show $it"), now - 60_000, now + 3_600_000)
        // Channel ids are the list index plus one, so row 1 is channel id 2, which the navigation
        // and preview tests rely on.
        EpgItem(it + 1, "ch$it", ChannelItem(channel = BaseChannel(id = it + 1, locked = false, free = false), catchupItem = null), listOf(onNow))
    }

    /**
     * The engine's request lambda answers every page with all three channels, and both dispatchers
     * are Unconfined, so any load runs inline. initByDataList fills the source up front, so the
     * rows exist before any test reads them.
     */
    private val controller = StbEpgController(
        0, TestScope(), Offset.Zero, ProgramGuideStateEpg { Offset.Zero },
        PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "epg"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                override val pageSize = 10
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            EpgItem::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(channels) },
        hashMapOf(), dimensions, null, null, null, {}, SourceDataType.DefaultType, EpgSelectDialogObserver(),
    )

    /**
     * A key-down event only, wrapped for Compose and handed straight to controller.onKeyEvent, so
     * no window or focus system takes part.
     */
    private fun key(code: Int) = KeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code))

    /** The remote's keys to a window, as the system hands them on. */
    private fun View.press(vararg codes: Int) = codes.forEach {
        // Both halves of the press are sent, because a view may act on either the down or the up
        // event.
        dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, it))
        dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, it))
        // Waiting after each key lets recomposition and focus moves settle before the next key is
        // sent, so a sequence such as Down, Down, OK lands where it would on a device.
        rule.waitForIdle()
    }

    @Test
    fun theGuidePlacesEachChannelsIntervalAfterTheChannelColumnAndBelowTheTimeline() {
        // The builder fills this scope's programs and channel blocks when invoked, and the
        // assertions read those blocks back.
        val scope = ProgramGuideScopeImpl()
        StbEpgProgramGuideBuilder(3, 3, { 0 }, dimensions, controller, { 0 }, 0.dp, { 0 }, 0, { 0L })(scope)
        val programs = scope.programsBlock!!
        // Nine cells: three channel rows times three intervals.
        assertEquals(9, programs.count)
        // Cell 4 is channel row 1 in the second interval: 160 + 10 + 600 across, 60 + 10 + 90 down.
        val cell = programs.layoutInfo(4).toMinaBoxItem(dimensions)
        assertEquals(770f, cell.x)
        assertEquals(160f, cell.y)
        // A window over that cell asks for it among the cells to draw.
        val ranges = programs.getIndexesForDraw(Rect(700f, 150f, 900f, 200f))
        assertTrue(ranges.any { 4 in it.x.toInt()..it.y.toInt() })
        // The channel heads stay at the left edge, on their rows.
        val head = scope.channelsContent!!.layoutInfo(1).toMinaBoxItem(dimensions)
        assertEquals(0f, head.x)
        assertEquals(160f, head.y)
        // This flag is what keeps the head in the left column while the grid scrolls across.
        assertTrue(head.lockHorizontally)
    }

    @Test
    fun dpadMovesBetweenChannelRowsAndProgrammesAndLetsFocusLeaveAtTheEdges() {
        // One minute in milliseconds, for the 40-minute cut below.
        val minute = 60_000L
        // The first interval starts at start and ends at start + twoHours − 1, the last
        // millisecond of its timeRange.
        val first = dimensions.intervals[0]
        // Channel 1's first interval as the guide cuts it: a 40-minute show, then one cut at the interval's last millisecond.
        controller.provideActiveStateHolderForEpg(1).intervalsMap[0] = listOf(
            SmartCatchUpProgrammeItem(start, null, NoProgramme(start, start + 40 * minute, "a"), start, start + 40 * minute),
            SmartCatchUpProgrammeItem(start + 40 * minute, null, NoProgramme(start + 40 * minute, first.timeRange.last + 1, "b"), start + 40 * minute, first.timeRange.last),
        )
        // Up on the first row is left to the focus system.
        assertFalse(controller.onKeyEvent(key(android.view.KeyEvent.KEYCODE_DPAD_UP)))
        // Right goes to the next programme, then past the interval's last one into the next interval.
        assertTrue(controller.onKeyEvent(key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)))
        // The first Right lands on the second programme, whose start is 40 minutes after the
        // interval's start.
        assertEquals(start + 40 * minute, controller.globalEpgState.value.timeFocused)
        assertEquals("b", controller.globalEpgState.value.lastFocusedEpgProgramme?.epgProgramme?.title)
        // From the interval's last programme, Right crosses into the next interval rather than
        // stopping.
        assertTrue(controller.onKeyEvent(key(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertEquals(1, controller.globalEpgState.value.interval.index)
        // The crossing focuses the next interval's first millisecond: start + 7_200_000.
        assertEquals(start + twoHours, controller.globalEpgState.value.timeFocused)
        // Down moves to the next channel row.
        assertTrue(controller.onKeyEvent(key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)))
        // Row index 1 maps to channel id 2, because ids are the index plus one.
        assertEquals(1, controller.globalEpgState.value.focusedChannelIndex)
        assertEquals(2, controller.globalEpgState.value.lastFocusedChannelId)
    }

    /**
     * No-op callbacks passed to StbEpgCardContent as function references; the preview tests check
     * only what the card shows.
     */
    private fun onTvAction(action: Action) {}
    private fun noMediaObject(): Flow<TordanorMediaObject?> = emptyFlow()

    @Test
    fun okOnAnotherChannelsCurrentProgrammeMovesThePreviewToThatChannel() {
        // The preview reads the flavour colour and locale from AppConfig, so these must be set
        // before the screen is composed.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests, "getSelectedLanguageLocale" to java.util.Locale.ENGLISH))
        // The player comes from the test application's engine, which is why the class is
        // configured with StbPlayerDefaultControlsTest.PlayerApp.
        val player = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>().engine.oneTimePlayer
        // Channel id 2 is channels[1], so its interval 0 gets that channel's own current
        // programme, "show 1".
        controller.provideActiveStateHolderForEpg(2).intervalsMap[0] = channels[1].smartCatchUpProgrammeItems!!
        rule.showScreen {
            CompositionLocalProvider(LocalStbEpgController provides controller) {
                StbEpgCardContent(controller.globalEpgState.collectAsState(), false, ::onTvAction, ::noMediaObject, player)
            }
        }
        // The preview starts on the first channel's current programme.
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("show 0")).fetchSemanticsNodes().isNotEmpty() }

        // Down to the second channel, then OK on its programme on now: the preview shows that channel's programme.
        assertTrue(controller.onKeyEvent(key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)))
        // onGridClick does what OK does on the focused cell, row 1 after the Down above.
        controller.onGridClick()
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("show 1")).fetchSemanticsNodes().isNotEmpty() }
        // The selected item is now channel id 2, matching the "show 1" the preview displays.
        assertEquals(2, controller.globalEpgState.value.lastSelectedEpgItem?.id)
    }

    @Test
    fun thePreviewOfAChannelInAGapOfItsGuideShowsItsNextProgrammeOnceThatStarts() {
        // The card's gap text goes through I18nEngine, so an engine is installed here as well.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests, "getSelectedLanguageLocale" to java.util.Locale.ENGLISH))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val player = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>().engine.oneTimePlayer
        // The selected channel has nothing on now; its next show starts in a minute.
        val next = SmartCatchUpProgrammeItem(now + 60_000, null, NoProgramme(now + 60_000, now + 3_600_000, "Late Show"), now + 60_000, now + 3_600_000)
        // Channel id 9 is not in the paged list; it is pushed straight into the state as the
        // selected item.
        val gap = EpgItem(9, "ch9", ChannelItem(channel = BaseChannel(id = 9, locked = false, free = false), catchupItem = null), listOf(next))
        // Writing _globalEpgState directly skips the grid, so the card starts on a channel that
        // has no current programme.
        controller._globalEpgState.value = controller.globalEpgState.value.copy(lastSelectedEpgItem = gap)
        rule.showScreen {
            CompositionLocalProvider(LocalStbEpgController provides controller) {
                StbEpgCardContent(controller.globalEpgState.collectAsState(), false, ::onTvAction, ::noMediaObject, player)
            }
        }
        // While nothing is on, the preview shows "-".
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("-")).fetchSemanticsNodes().isNotEmpty() }

        // The guide's clock passes the show's start: the preview shows the show.
        controller._currentTimeFlow.value = now + 120_000
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Late Show")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun aPastProgrammesSheetTakesTheKeysFromGoLiveDownToPlay() {
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests, "getSelectedLanguageLocale" to java.util.Locale.ENGLISH))
        // The sheet formats programme times, so the date utilities are bound to the application
        // context.
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(ApplicationProvider.getApplicationContext()))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val hourAgo = now - 3_600_000
        // A catch-up programme that ran from one hour ago until half an hour ago, so it is fully
        // in the past and offers catch-up play.
        val past = SmartCatchUpProgrammeItem(hourAgo, CatchupProgramme(InternalRecordStatus.ABSENT, now - 1_800_000, hourAgo, "World Desk", 9),
            NoProgramme(hourAgo, now - 1_800_000, "World Desk"), hourAgo, now - 1_800_000)
        // Records which of the sheet's play callbacks fired, in order.
        val played = mutableListOf<String>()
        rule.showScreen {
            // The third argument records catch-up play and the fourth records live play.
            StbEpgSelectDialogNew(StbEpgDialogData(channels[0], past, {}, { MutableStateFlow(now) }), {}, { played += "catch-up" }, { played += "live" })
        }
        // The sheet opens with its focus on Go live.
        rule.idleUntil(10_000) { rule.onAllNodes(isFocused() and hasText("Go live")).fetchSemanticsNodes().isNotEmpty() }

        // Down moves the focus from Go live to Play, and OK plays the catch-up.
        ShadowDialog.getLatestDialog().window!!.decorView.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        // Exactly one entry, "catch-up", shows that OK played the past programme and not the live
        // channel.
        rule.idleUntil(5_000) { played.isNotEmpty() }
        assertEquals(listOf("catch-up"), played)
    }

    /** The guide's screen over the given channels, its channel model holding the selected one, once its preview shows the first one's lock; its window. */
    private fun showGuide(channels: List<ChannelItem>, selected: ChannelItem? = null): View {
        // The subtitle settings' defaults read the config, so it is set twice.
        AppConfigProvider.initialize(fake<AppConfig>("getSystemProvider" to fake<SystemProvider>()))
        // "1234" is the profile PIN that later unlocks a channel, and isLockAvailableForContent
        // makes locked channels ask for it.
        AppConfigProvider.initialize(fake<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests,
            "getSelectedLanguageLocale" to java.util.Locale.ENGLISH, "getPinCode" to "1234", "isLockAvailableForContent" to true, "getLastIncorrectPinCodeTime" to 0L,
            "getSubtitlesSettings" to CustomSubsSetting(isSubtitlesVisible = false)))
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(ApplicationProvider.getApplicationContext()))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        SpecialCategoryHelper.initialize(fake<I18nEngine>("getStringForDomain" to "ALL"))
        // A server that is never overloaded, so the guide's requests are not held back.
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to MutableStateFlow(false)))
        PinCodeLockedUtils.setDefaultLockedValues()
        // Every channel comes back as an EpgItem with no programme list.
        val repository = fake<TVRepository>("getTypesForTvMainScreen" to listOf(SourceDataType.DefaultType),
            "getTvChannels" to DataResult.success(channels), "getEpgItemsByBaseChannels" to DataResult.success(channels.map { EpgItem(it.id, it.name, it, null) }))
        // The selected channel goes into the use case's ChannelModel, which is where the guide's
        // starting focus comes from.
        val viewModel = StbEpgViewModel(EpgUseCase(repository, ChannelModel().apply { selectedChannelItem = selected }, MasterBrain()),
            TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), fake(), ChannelModel(), repository))
        viewModel.onCreateLogic()
        // The composition's own view is captured so its root view, the window the keys go to, can
        // be returned.
        lateinit var guide: View
        val mediaController = MediaControllerImpl(ApplicationProvider.getApplicationContext(), {}, {}, false)
        rule.showScreen {
            guide = LocalView.current
            CompositionLocalProvider(LocalMediaController provides mediaController) { StbEpgScreen(viewModel) }
        }
        // Screen setup waits up to 20 seconds; a locked selected channel shows "Enter PIN" in the
        // preview once the guide has loaded.
        rule.idleUntil(20_000) { rule.onAllNodes(hasText("Enter PIN")).fetchSemanticsNodes().isNotEmpty() }
        return guide.rootView
    }

    // Metro 24, locked.
    private val metro = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", locked = true), catchupItem = null)

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun theProfilePinOnALockedChannelInTheGuideLeadsOnToItsSheet() {
        val guide = showGuide(listOf(metro))

        // Down from the types past the preview to the channel, OK asks for the PIN; a wrong PIN is refused, the profile's PIN shows the sheet.
        guide.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isNotEmpty() }
        // The PIN request is its own dialog window, so the digits go to its decor view.
        val pin = ShadowDialog.getLatestDialog().window!!.decorView
        // A four-digit PIN that differs from the configured "1234" is refused, and the sheet does
        // not open.
        pin.press(KEYCODE_9, KEYCODE_9, KEYCODE_9, KEYCODE_8)
        assertTrue(rule.onAllNodes(hasText("Go live")).fetchSemanticsNodes().isEmpty())
        // The PIN matches getPinCode, so the sheet opens and the PIN request closes.
        pin.press(KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4)
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Go live")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
    fun backFromThePlayerTheGuidesSelectedChannelHasTheKeys() {
        // The guide's Play left Harbor News (locked too) selected, as the guide finds it coming back from the player.
        val news = ChannelItem(channel = BaseChannel(id = 1, name = "Harbor News", locked = true), catchupItem = null)
        // With Harbor News selected, focus starts on its row, so a single Down reaches Metro 24.
        val guide = showGuide(listOf(news, metro), selected = news)

        // Down moves from Harbor News's row to Metro 24's, whose OK asks for Metro 24's PIN (its request names the channel).
        guide.press(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER)
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isNotEmpty() }
        // A substring match, because the request's text holds the channel name inside a longer
        // line.
        assertTrue(rule.onAllNodes(hasText("Metro 24", substring = true)).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun theGuideLeavesLoadingThoughItsStartComesBeforeItsCollectorsListen() {
        // An AppConfig fake with no answers set.
        AppConfigProvider.initialize(fake<AppConfig>())
        SpecialCategoryHelper.initialize(fake<I18nEngine>("getStringForDomain" to "ALL"))
        val repository = fake<TVRepository>("getTypesForTvMainScreen" to listOf(SourceDataType.DefaultType), "getTvChannels" to DataResult.success(listOf(metro)),
            "getEpgItemsByBaseChannels" to DataResult.success(listOf(EpgItem(metro.id, metro.name, metro, null))))
        // The use case runs its actions at once (its events go out on the main looper), and every
        // IO worker is held until the looper has run, so its StartEvent comes before any collector.
        val useCase = EpgUseCase(repository, ChannelModel(), MasterBrain())
        // The use case's private scope is replaced by reflection with one on Unconfined, so its
        // actions run inline during onCreateLogic.
        EpgUseCase::class.java.getDeclaredField("defaultScope").apply { isAccessible = true }.set(useCase, DefaultDomainScope(Dispatchers.Unconfined))
        val viewModel = StbEpgViewModel(useCase, TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), fake(), ChannelModel(), repository))
        // Inside this block the IO workers cannot run. The StartEvent is therefore emitted before
        // the view model's collectors subscribe, and the test checks that the guide still leaves
        // loading afterwards.
        whileIoIsHeld {
            viewModel.onCreateLogic()
            rule.waitForIdle()
        }

        // Its channel comes: the guide shows it.
        rule.idleUntil(10_000) { viewModel.uiState.value is EpgMainUiState.Content }
    }
}
