/*
 * Tests MobileEpgMainScreen on a 400x850 dp portrait screen under Robolectric. The screen is fed
 * EpgMainUiState.Content built around a PagingSourceImpl that serves a fixed list of channels.
 * Global providers are set through reflection proxies made by fake, and onAction and previewKey do
 * nothing. The first test finds a channel's programme cell and taps it until the dialog shows the
 * title. The second swaps the state for another source and expects only the new channel. The third
 * drives MobileEpgViewModel with a use case whose scope is unconfined and waits for the guide to
 * leave Loading.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.NoProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.whileIoIsHeld
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.utils.DateFormatUtilsImpl
import java.lang.reflect.Proxy
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's TV guide: the view model's channels on the time grid, each with its programmes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h850dp-port")
class MobileEpgScreenTest {
    /**
     * Resources come from this application for AppLocalizator and it is the context for
     * DateFormatUtilsImpl.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    /** The interface answering the given values, and its type's plain value else ("" for text). */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: when (method.returnType) {
                // Boolean, Int and String returns get false, 0 and ""; any other return gets null
                // unless it is listed in answers.
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * The screen's actions are ignored; only what is shown is checked.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAction(action: Any?) = Unit

    /**
     * Answers no key, handed to the screen as its preview key.
     */
    private fun previewKey(): Any? = null

    @Test
    fun aChannelShowsWithItsProgrammeOnNowAndATapOpensItsDialog() {
        // The screen's colours come from the grey palette; every other AppConfig value answers
        // plain.
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        // Each string the engine is asked for comes back as "".
        I18nEngineProvider.initialize(fake<I18nEngine>())
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        // A twelve-hour show on now, on a channel with a guide: it fills the interval of now.
        val now = System.currentTimeMillis()
        // 21,600,000 ms is 6 h, so the show runs from 6 h ago to 6 h ahead, twelve hours around
        // now.
        val news = SmartCatchUpProgrammeItem(now - 21_600_000L, null, NoProgramme(now - 21_600_000L, now + 21_600_000L, "News"), now - 21_600_000L, now + 21_600_000L)
        // The programme list is passed inside the EpgItem, so the channel already holds its
        // programme.
        val channels: List<BaseNameEntity> = listOf(EpgItem(7, "Seven", ChannelItem(channel = BaseChannel(id = 7, name = "Seven", epgId = "e7", locked = false), catchupItem = null), listOf(news)))
        // The loader answers every page with the whole list, with the total set to its size.
        // Unconfined dispatchers let pages arrive on the calling thread.
        val source = PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "epg"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                // A page of 10 is more than the one channel, so a single page holds everything.
                override val pageSize = 10
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            EpgItem::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(channels) }
        // The source is typed for EpgItem while the state takes BaseNameEntity; generics are
        // erased, so the cast only silences the check.
        @Suppress("UNCHECKED_CAST")
        val state = EpgMainUiState.Content(source as PagingSource<BaseNameEntity>, SourceDataType.DefaultType, null, persistentListOf(SourceDataType.DefaultType))

        // The app's dialog host: what the guide hands the dialog controller shows over it.
        val dialogs = CrutchDialogController()
        rule.setContent {
            // Supplies the controller that the screen reads from LocalCrutchDialogController, so
            // the test can render what it receives.
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources), LocalCrutchDialogController provides dialogs) {
                MobileEpgMainScreen(::onAction, state, false, ::previewKey)
                // Whatever dialog the controller holds is drawn inside this same composition,
                // which puts its text in the semantics tree the rule searches.
                dialogs.crutchDialogItem.value?.content?.invoke()
            }
        }

        // The channel's name appears as soon as the source's list is shown.
        rule.onNodeWithText("Seven").assertExists()
        // The programme's cell comes once the channel's interval is formed.
        rule.waitUntil(10_000) { rule.onAllNodesWithTag("epg_one_program").fetchSemanticsNodes().isNotEmpty() }
        // Before any tap the title is not in the tree, so finding it later shows that the dialog
        // opened.
        rule.onNodeWithText("News").assertDoesNotExist()
        // The tap opens the programme's dialog with its title (a tap before the controller holds
        // the channel list finds no channel and is dropped, so the test taps until it opens).
        // The grid holds a cell per interval; the one of now holds the show.
        val cells = rule.onAllNodesWithTag("epg_one_program")
        // On each poll every cell is tapped again, until the title appears or 10 s pass.
        rule.waitUntil(10_000) {
            (0 until cells.fetchSemanticsNodes().size).forEach { cells[it].performClick() }
            rule.onAllNodesWithText("News").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun anotherCategorysSourceShowsItsOwnChannels() {
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        // A category's source of one channel, as paging hands it on.
        fun contentOf(id: Int, name: String): EpgMainUiState.Content {
            val channels: List<BaseNameEntity> = listOf(EpgItem(id, name, ChannelItem(channel = BaseChannel(id = id, name = name, locked = false), catchupItem = null), null))
            val source = PagingSourceImpl(
                DefaultPagingRequestEngine(
                    DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "epg$id"),
                    { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                    mutableMapOf(), Dispatchers.Unconfined,
                ),
                object : PagingOptions {
                    override val pageSize = 10
                    override val prefetchDistance = 2
                    override val isWithPlaceHolders = false
                },
                EpgItem::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
            ).apply { initByDataList(channels) }
            @Suppress("UNCHECKED_CAST")
            return EpgMainUiState.Content(source as PagingSource<BaseNameEntity>, SourceDataType.DefaultType, null, persistentListOf(SourceDataType.DefaultType))
        }
        // Held in Compose state so that setting value below recomposes the screen with the new
        // Content.
        val state = mutableStateOf(contentOf(7, "Seven"))
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources), LocalCrutchDialogController provides CrutchDialogController()) {
                MobileEpgMainScreen(::onAction, state.value, false, ::previewKey)
            }
        }
        // The first source's channel is on screen before the swap.
        rule.onNodeWithText("Seven").assertExists()

        // Another category's source comes: the guide shows its channel in place of the first one's.
        state.value = contentOf(8, "Eight")
        // Waits up to 10 s for the new channel to be composed.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Eight").fetchSemanticsNodes().isNotEmpty() }
        // The old channel is gone, not kept beside the new one.
        rule.onNodeWithText("Seven").assertDoesNotExist()
    }

    @Test
    fun theGuideLeavesLoadingThoughTheUseCaseAnswersItsStartAtOnce() {
        // Every AppConfig value answers plain; no palette is set here.
        AppConfigProvider.initialize(fake<AppConfig>())
        // SpecialCategoryHelper gets "ALL" for the domain string it asks for.
        SpecialCategoryHelper.initialize(fake<I18nEngine>("getStringForDomain" to "ALL"))
        // The use case runs its actions at once (its events go out on the main looper), and every
        // IO worker is held until the looper has run, so its StartEvent comes before any collector.
        val useCase = EpgUseCase(fake<TVRepository>(), ChannelModel(), MasterBrain())
        // Swaps the private defaultScope for one on Dispatchers.Unconfined, so the use case's
        // actions run at once on the calling thread.
        EpgUseCase::class.java.getDeclaredField("defaultScope").apply { isAccessible = true }.set(useCase, DefaultDomainScope(Dispatchers.Unconfined))
        val viewModel = MobileEpgViewModel(useCase, TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), fake(), ChannelModel(), fake()))
        whileIoIsHeld {
            viewModel.onCreateLogic()
            // Running the main looper inside the hold delivers the events posted there before any
            // IO worker goes on.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The server has no categories: once the StartEvent is heard the guide shows it has none.
        val end = System.currentTimeMillis() + 5_000
        // Each pass runs the main looper's pending work, then sleeps 10 ms before checking again.
        while (viewModel.epgScreenUiState.value == EpgMainUiState.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Empty, not Loading, proves that the StartEvent sent before any collector existed still
        // moved the guide on.
        assertEquals(EpgMainUiState.Empty, viewModel.epgScreenUiState.value)
    }
}
