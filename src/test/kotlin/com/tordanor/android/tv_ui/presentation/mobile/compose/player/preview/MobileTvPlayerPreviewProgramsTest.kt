/*
 * Renders the phone player's programme list, MobileTvPlayerPreviewPrograms, under Robolectric on a
 * 392×850 dp portrait screen. It checks that a locked channel's programme title stays hidden until
 * ContentPinValueUpdater is given the PIN that the AppConfig returns. The test first fills the
 * global config, i18n and date-format providers and resets the PIN lock values, then builds one
 * programme spanning the current time and composes the list. Finally it looks for the title in the
 * semantics tree before and after the PIN is entered.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.data_net.plain
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import com.tordanor.android.utils.DateFormatUtilsImpl
import com.tordanor.media_ui.compose.mobile.errors.ContentPinValueUpdater
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The qualifiers fix the screen size and orientation, so the layout and what fits on screen do not
 * depend on Robolectric's default device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-port")
class MobileTvPlayerPreviewProgramsTest {
    /**
     * The rule hosts the composed content and provides the waitForIdle, runOnIdle and waitUntil
     * calls used below.
     */
    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * A flow whose value stays null, passed in as a function reference.
     */
    private fun nothingPlays(): StateFlow<TordanorMediaObject?> = MutableStateFlow(null)

    // A locked channel's programme list under the phone player shows the lock until the player's PIN screen takes
    // the profile's PIN; then it shows the channel's programmes.
    @Test
    fun theProfilePinOnThePlayerShowsTheLockedChannelsProgrammes() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // getPinCode is the value typed into the PIN updater below; the palette answers the color
        // lookup for the screen.
        AppConfigProvider.initialize(plain<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "getPinCode" to "1234"))
        I18nEngineProvider.initialize(plain<I18nEngine>())
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(app))
        // Called at the start and again at the end, so every run begins from the same lock values
        // whatever ran before it in the process.
        PinCodeLockedUtils.setDefaultLockedValues()
        val now = System.currentTimeMillis()
        // The list shows the programmes that start on today (the day of the code's own start-of-day rule), so the
        // programme starts no earlier than today's start: just after midnight it would otherwise start yesterday.
        val start = maxOf(now - 600_000, DateFormatUtilsProvider.utils.formatMillisToMillisOfStartDay(now))
        // The programme runs until ten minutes after now; its title is the text the assertions
        // search for.
        val programme = BaseEpgProgramme("", "", start, now + 600_000, "The city's day", "Metro Morning")
        // locked = true is what keeps the list hidden behind the lock until the PIN is given.
        val metro = ChannelItem(channel = BaseChannel(id = 2, name = "Metro 24", locked = true), catchupItem = null)
        // The data is keyed by channel id 2 to match the channel and holds the single programme.
        val data = SmartCatchupData(2, persistentListOf(SmartCatchUpProgrammeItem(now, null, programme, now, now)))
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources)) {
                MobileTvPlayerPreviewPrograms(metro, ::nothingPlays, {}, data)
            }
        }
        rule.waitForIdle()
        // Before the PIN, no node anywhere carries the title.
        assertTrue(rule.onAllNodesWithText("Metro Morning").fetchSemanticsNodes().isEmpty())
        val pin = mutableStateOf("")
        // Runs on the UI thread once it is idle, so the PIN update lands between frames; the first
        // argument, 2, is the channel's id.
        rule.runOnIdle { ContentPinValueUpdater(2, pin, mutableStateOf(false), pin)("1234") }
        // waitUntil polls the tree until the title appears, and fails after 5 s.
        rule.waitUntil(5000) { rule.onAllNodesWithText("Metro Morning").fetchSemanticsNodes().isNotEmpty() }
        PinCodeLockedUtils.setDefaultLockedValues()
    }
}
