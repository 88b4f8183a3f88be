/*
 * Drives the phone settings screen page by page under Robolectric and checks what each user action
 * stores in the preferences, sends to the server or asks of the main frame. openSettings builds
 * the whole chain: a SettingsRepositoryImpl over the shared preferences and a proxy ApiGet, then
 * SettingsUseCase with a MasterBrain whose core use case records events, then
 * MobileSettingsViewModel, and finally MobileSettingsScreen under a MediaController that records
 * resets. Every test calls openSettings first, then clicks labels by their text and waits on the
 * view model's uiState, the preferences, the sent map or the recorded brain events. The sent map,
 * flags and server live on the test instance, and JUnit makes a fresh instance for each test
 * method.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextInputSelection
import androidx.compose.ui.text.TextRange
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.TimeFormatState
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.account.ChangePasswordDto
import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone settings' own pages, opened from the settings route as a user opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileSettingsPagesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Wraps the same "Shared_Pref" file that the repository reads through
     * LoginSharedPrefDataSource, so assertions on prefs see exactly what the settings pages wrote.
     */
    private val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))

    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Waits up to 5 s for at least one node with the text, because the page that holds it may not
     * be composed yet when the previous click returns; if several nodes carry the text, the first
     * one is clicked.
     */
    private fun click(text: String) {
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onAllNodesWithText(text).onFirst().performClick()
    }

    /**
     * Resolves the resource against the app context, so the label matches the strings the screen
     * draws.
     */
    private fun click(textRes: Int) = click(app.getString(textRes))

    /** What the server was sent, by request name. */
    private val sent = mutableMapOf<String, Any?>()
    /**
     * Answers ApiGet calls by method name. getProfiles returns an empty list; changePassword and
     * changeUsername record their second argument, the DTO the tests compare; logout records true.
     * Every other method returns null.
     */
    private val server = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
        when (method.name) {
            "getProfiles" -> DataResult.success(emptyList<Profile>())
            "changePassword", "changeUsername" -> DataResult.success(Unit).also { sent[method.name] = args!![1] }
            "logout" -> DataResult.success(Unit).also { sent[method.name] = true }
            else -> null
        }
    } as ApiGet

    /** The activity's player controller: the guest's sign-in stops playback through it. */
    private var playerReset = false
    /**
     * Only resetPlayerIfNeed leaves a trace (playerReset); the guest test waits on that flag after
     * the sign-in click.
     */
    private val player = object : MediaController() {
        override fun updatePipModeState(isActive: Boolean) {}
        override fun getPipState() = false
        override fun onResume() {}
        override fun resetPlayerIfNeed(playInBackground: Boolean, clearLastPlaying: Boolean, forceReset: Boolean) { playerReset = true }
        override fun loadRows() {}
        override fun clearRows() {}
    }

    /** The main frame's side of the navigation: where the settings asked to go, and the last event it was sent. */
    private var navigatedTo: NavigationItems? = null
    @Volatile private var lastEvent: Event? = null
    /**
     * The brain the use case is given: its only use case is registered under CORE's identifier. It
     * records every event and, for a NavigateEvent, its target. The view model gets its own new
     * MasterBrain, so what is recorded here is what the use case sends.
     */
    private val brain = MasterBrain().apply {
        initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) { lastEvent = event; if (event is BrainEvent.NavigateEvent) navigatedTo = event.to }
        })))
    }

    /**
     * Sets the global AppConfig anew for each test. The flags turn on the pin lock, password
     * change and in-app credential change entries. The available languages "en" and "de" are the
     * choices the audio language page lists. guest = true makes the main list MainGuest instead of
     * MainSimple, and portal becomes the account settings link.
     */
    private fun openSettings(guest: Boolean = false, portal: String = ""): MobileSettingsViewModel {
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to portal, "getAvailableLanguages" to listOf("en", "de")),
                "getShoppingCartToken" to "token-1",
                "getStbFlavourColor" to GrayPaletteForTests,
                "isGuestMode" to guest,
                "isTrailerOnBgEnabled" to true,
                "isPinLockInSettingsEnabled" to true,
                "isPasswordChangeEnable" to true,
                "isInAppCredentialChangeEnable" to true,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        // The repository reads stored settings through prefs and reaches the network only through
        // server.
        val net = LiveEventNetSource().apply { api = server }
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net)
        // Passing brain here is what lets navigatedTo and lastEvent observe the settings' requests
        // to the main frame.
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), brain, fake(), fake(), screenDispatchers)
        val viewModel = MobileSettingsViewModel(useCase, com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl().apply { this.useCase = useCase }, MasterBrain())
        // Starts the view model's logic before the screen is composed; the wait below then sees
        // the first main state it publishes.
        viewModel.onCreateLogic()
        composeRule.showScreen {
            CompositionLocalProvider(LocalMediaController provides player, LocalBottomBarController provides BottomBarController(null, null, null)) { MobileSettingsScreen(viewModel) {} }
        }
        // Returns only once a main list is showing, so the callers' first clicks land on the main
        // list rather than on a loading state.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.MainSimple || viewModel.uiState.value is MobileSettingsUiState.MainGuest }
        return viewModel
    }

    @Test
    fun videoQualityChoiceIsStored() {
        val viewModel = openSettings()
        click(R.string.settings)
        click(R.string.video_quality_preferences)
        // The video quality page is reached only once the view model reports its state, and only
        // then is its "High" entry clicked.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.VideoQualityPreferences }
        // The first list is the mobile data one.
        click(R.string.high)
        // Picking "High" in the mobile data list is stored as the cellular quality value "_4k".
        composeRule.idleUntil(5_000) { prefs.getCellularVideoQuality() == "_4k" }
    }

    @Test
    fun audioLanguageChoiceIsStored() {
        openSettings()
        click(R.string.settings)
        click(R.string.audio_language)
        // The label is built from the "de" that getAvailableLanguages lists, and the stored
        // default audio language is that code.
        click("Deutsch (de)")
        composeRule.idleUntil(5_000) { prefs.getDefaultAudioLang() == "de" }
    }

    @Test
    fun changePasswordSendsTheNewPassword() {
        val viewModel = openSettings()
        click(R.string.account)
        click(R.string.change_password)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ChangePassword }
        // The text fields come in composition order: current password, new password, then the
        // confirmation.
        val fields = composeRule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("old-secret")
        fields[1].performTextInput("new-secret1")
        fields[2].performTextInput("new-secret1")
        // The submit button sits below the fields, at the foot of the scrolling page.
        composeRule.onNodeWithText(app.getString(R.string.submit)).performScrollTo().performClick()
        composeRule.idleUntil(5_000) { sent["changePassword"] != null }
        // The DTO holds the old and the new password; the confirmation is not part of what is
        // sent.
        assertEquals(ChangePasswordDto("old-secret", "new-secret1", false), sent["changePassword"])
    }

    @Test
    fun theSamePasswordWithTheCursorElsewhereIsSent() {
        val viewModel = openSettings()
        click(R.string.account)
        click(R.string.change_password)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ChangePassword }
        val fields = composeRule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("old-secret")
        fields[1].performTextInput("new-secret1")
        fields[2].performTextInput("new-secret1")
        // The cursor moved to the start of the confirmation: the text is still the same.
        fields[2].performTextInputSelection(TextRange(0))
        composeRule.onNodeWithText(app.getString(R.string.submit)).performScrollTo().performClick()
        composeRule.idleUntil(5_000) { sent["changePassword"] != null }
        assertEquals(ChangePasswordDto("old-secret", "new-secret1", false), sent["changePassword"])
    }

    @Test
    fun aConfirmPasswordThatDiffersShowsItsMessage() {
        val viewModel = openSettings()
        click(R.string.account)
        click(R.string.change_password)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ChangePassword }
        val fields = composeRule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("old-secret")
        fields[1].performTextInput("new-secret1")
        fields[2].performTextInput("new-secret2")
        // The mismatch message appears once the third field differs from the second ("new-secret1"
        // against "new-secret2").
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.confirm_password_match_error)).fetchSemanticsNodes().isNotEmpty() }
        // The keyboard's Send, like the disabled button, sends nothing.
        fields[2].performImeAction()
        // The sleep and the idle wait give a send triggered by the IME action time to reach the
        // server before the map is checked for its absence.
        Thread.sleep(300)
        composeRule.waitForIdle()
        assertEquals(null, sent["changePassword"])
    }

    @Test
    fun accountInfoShowsTheExpiryDateAndTheDevices() {
        // What the sign-in stored of the account: the server's UTC text of the start of Jan 05, 2027 on the local clock,
        // as the page reads that text as UTC and shows its date in the local zone.
        val expiry = with(DateFormatUtils) { "2027-01-05T00:00:00".toDate(timeZone = TimeZone.getDefault())!!.formatTo("yyyy-MM-dd'T'HH:mm:ss", TimeZone.getTimeZone("UTC")) }
        app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE).edit()
            .putString("PREFS_USERDATA_EXPIRATION_TIME_STR", expiry).putString("PREFS_USERDATA_DEVICES", "3").commit()
        openSettings()
        click(R.string.account)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Jan 05, 2027").fetchSemanticsNodes().isNotEmpty() }
        // The stored device count "3" is shown verbatim on the account page.
        composeRule.onNodeWithText("3").assertExists()
    }

    @Test
    fun myListOpensTheMyListRoute() {
        openSettings()
        click(R.string.my_list)
        // The click reaches the main frame as a NavigateEvent, which the brain's use case records
        // in navigatedTo.
        composeRule.idleUntil(5_000) { navigatedTo == NavigationItems.MY_LIST_MAIN }
    }

    @Test
    fun logOutAsksFirstThenSignsOutAtTheServer() {
        openSettings()
        click(R.string.log_out)
        // The confirmation's button carries the same words.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.logout_confirmation)).fetchSemanticsNodes().isNotEmpty() }
        // After the confirmation opens, two nodes read "log out"; onLast picks the confirmation's
        // button rather than the list entry.
        composeRule.onAllNodesWithText(app.getString(R.string.log_out)).onLast().performClick()
        // The sign-out ends with the app's theme back to the default one.
        composeRule.idleUntil(5_000) { sent["logout"] == true && lastEvent is BrainEvent.ThemeChangeEvent }
    }

    @Test
    fun accountPortalOpensTheLinkWithTheAccessToken() {
        // The link ends in "?", and getShoppingCartToken answers "token-1", so the opened URL must
        // be the link followed by "token=token-1".
        openSettings(portal = "http://localhost/shop/account?")
        click(R.string.account_settings)
        composeRule.idleUntil(5_000) {
            // peekNextStartedActivity returns the intent Robolectric recorded for the started
            // activity, without removing it from the queue.
            shadowOf(app).peekNextStartedActivity()?.dataString == "http://localhost/shop/account?token=token-1"
        }
    }

    @Test
    fun guestListOffersSignInAndOpensSettings() {
        val viewModel = openSettings(guest = true)
        // In guest mode, the list waits for MainGuest before its sign-in entry is clicked.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.MainGuest }
        click(R.string.sign_in)
        // The sign-in resets the player through LocalMediaController, which sets playerReset.
        composeRule.idleUntil(5_000) { playerReset }
        click(R.string.settings)
        // The settings entry of the guest list leads to the Global page.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.Global }
    }

    @Test
    fun videoPreviewChoiceIsStored() {
        val viewModel = openSettings()
        click(R.string.settings)
        click(R.string.video_previews)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.VideoPreviewPreferences }
        click(R.string.wi_fi_only)
        // Choosing "Wi-Fi only" stores true under the preview setting that is limited to Wi-Fi.
        composeRule.idleUntil(5_000) { prefs.getVideoPreviewIsEnableForWifiOnly() }
    }

    @Test
    fun timeFormatSwitchIsStored() {
        openSettings()
        click(R.string.settings)
        val label = app.getString(R.string.time_format_24h)
        // Picks the switch by its label: the toggleable node that has a sibling with that text.
        val switch = isToggleable() and hasAnySibling(hasText(label))
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(switch).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(switch).performClick()
        // The 24-hour choice is stored as the ordinal of TimeFormatState.DATE_FORMAT_24, not as
        // text.
        composeRule.idleUntil(5_000) { prefs.getTimeFormat() == TimeFormatState.DATE_FORMAT_24.ordinal }
    }

    // The PIN protection switch turns on the content lock (isLockAvailableForContent), not the profile PIN.
    @Test
    fun pinProtectionSwitchTurnsOnTheContentLock() {
        openSettings()
        click(R.string.settings)
        val switch = isToggleable() and hasAnySibling(hasText(app.getString(R.string.pin_protection)))
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(switch).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(switch).performClick()
        composeRule.idleUntil(5_000) { prefs.getIsLockAvaliableForContent() }
    }

    @Test
    fun aboutOpensTheDeviceInformation() {
        openSettings()
        click(R.string.about)
        click(R.string.device_information)
        // The device information page is recognized by its MAC label.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(app.getString(R.string.your_mac)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun changeUsernameSendsTheNewName() {
        val viewModel = openSettings()
        click(R.string.account)
        click(R.string.change_username)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ChangeUserName }
        // The name is typed with surrounding spaces; the assertion below expects "new name", so
        // these spaces are removed before the request is made.
        composeRule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("  new name ")
        click(R.string.submit)
        composeRule.idleUntil(5_000) { sent["changeUsername"] != null }
        assertEquals(ChangeUsernameDto("new name"), sent["changeUsername"])
    }
}
