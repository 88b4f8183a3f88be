/*
 * Robolectric tests of the TV settings screen, most of which start through showSettings.
 * showSettings sets up the AppConfig and I18nEngine singletons with fakes, builds a
 * SettingsUseCase over the shared preferences and a fake ApiGet, waits for the main list state,
 * and draws StbSettingsScreen while keeping its host View. Each test then moves through the
 * screens by clicking text or by remote keys, sent to a focused node or as KeyEvents to the root
 * view. It then checks the view model's uiState class, a stored preference or drawn text. One test
 * joins a MainFrameUseCase through a shared MasterBrain; two drive a click handler or StbToaScreen
 * directly.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.app.Application
import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.ProfilesMetadata
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource
import com.tordanor.android.repository.settings.SettingsRepositoryImpl
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.SettingsUseCase
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import java.lang.reflect.Proxy
import java.util.Locale
import com.tordanor.android.base_core.domain.AppTheme
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.entity.LoginGetFromSystemDTO
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.domain.main_frame.MainFrameRepository
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tordanor.android.base_core.TimeFormatState
import com.tordanor.android.base_core.domain.TestDispatchers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertEquals
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.formMobileDimension
import com.tordanor.android.base_ui.compose.stb.StbToaScreen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV settings: a chosen entry opens its own screen, and a switched entry is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbSettingsScreenTest {
    /**
     * Resolves resource ids to the text matched on screen.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Set during composition from LocalView, so key events can be dispatched to its root view as
     * the system hands them on; read only after a screen is shown.
     */
    private lateinit var view: View

    /**
     * The same preferences file the repository writes to, so tests read stored choices back from
     * here.
     */
    private val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))

    /**
     * Because config is a vararg after accountLink, callers pass the link (often an empty one)
     * first. The pairs come after the defaults, and fake builds its answers with toMap, so a
     * repeated key such as getAppLangsList overrides the default.
     */
    private fun showSettings(
        accountLink: String = "",
        vararg config: Pair<String, Any?>,
        api: ApiGet = fake<ApiGet>("getProfiles" to DataResult.success(emptyList<Profile>())),
        brain: MasterBrain = MasterBrain(),
        dispatchers: TestDispatchers = screenDispatchers,
    ): StbSettingsViewModel {
        // isAccountSettingsEnable is on and the cart token is t1, which the account link test
        // expects in its QR content description.
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to accountLink),
                "isAccountSettingsEnable" to true,
                "getShoppingCartToken" to "t1",
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH, Locale.FRENCH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
                *config,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val net = LiveEventNetSource().apply { this.api = api }
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, net)
        // brain and dispatchers let a test share the main frame's MasterBrain or swap in a
        // background executor it can block.
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), brain, fake(), fake(), dispatchers)
        val viewModel = StbSettingsViewModel(useCase)
        viewModel.onCreateLogic()
        // The screen starts on the main list the use case reports.
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms on the test thread for up to five seconds; the screen is drawn after
        // the deadline too, whatever the state.
        while (viewModel.uiState.value !is StbSettingsUiState.MainScreen && System.currentTimeMillis() < end) Thread.sleep(20)
        // The captured view is what back and direction keys are later dispatched to.
        composeRule.showScreen { view = LocalView.current; StbSettingsScreen(viewModel) }
        return viewModel
    }

    /** Clicks an entry once it is drawn: the view model's state lands before the screen shows it. */
    private fun click(textRes: Int) = click(app.getString(textRes))

    /**
     * onNodeWithText fails when more than one node matches, so the text must be unique by the time
     * it appears.
     */
    private fun click(text: String) {
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText(text).performClick()
    }

    @Test
    fun choosingEntriesOpensTheirScreens() {
        val viewModel = showSettings()

        // Settings opens the inner list; its interface language entry then opens the language
        // screen.
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.interface_language)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InterfaceLanguage }
        // The language screen lists the app's languages.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Français").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun choosingALanguageHandsItToTheMainFrameWhichStoresItAndRedrawsTheApp() {
        val saved = mutableListOf<Any?>()
        // Records the first argument of every saveAppLanguage call and answers null to each
        // method, so nothing else is stored.
        val repository = Proxy.newProxyInstance(MainFrameRepository::class.java.classLoader, arrayOf(MainFrameRepository::class.java)) { _, method, args ->
            if (method.name == "saveAppLanguage") saved += args!![0]
            null
        } as MainFrameRepository
        // The one MasterBrain shared by the main frame and the settings use case built in
        // showSettings.
        val brain = MasterBrain()
        // The main frame is built under a config that answers only the theme; showSettings sets up
        // its own config afterwards.
        AppConfigProvider.initialize(fake<AppConfig>("getSelectedAppTheme" to AppTheme.ATB_DARK_THEME))
        val mainFrame = MainFrameUseCase(repository, fake(), fake(), brain, fake(), screenDispatchers)
        // The creator answers the main frame for CORE and null for anything else, and CORE is the
        // only item validated.
        brain.useCaseCreator = { if (it == NavigationItems.CORE) mainFrame else null }
        brain.validateFeatures(listOf(NavigationItems.CORE))
        val events = mutableListOf<MainFrameEvent>()
        // Collected on Dispatchers.Unconfined, so each event is appended on the emitting thread at
        // once; cancelled when the test ends.
        val listening = CoroutineScope(Dispatchers.Unconfined).launch { mainFrame.mainFrameEvent.collect { events += it.event } }
        // German takes the place of French, so the language screen offers Deutsch.
        val viewModel = showSettings("", "getAppLangsList" to listOf(Locale.ENGLISH, Locale.GERMAN), brain = brain)
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }
        click(R.string.interface_language)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InterfaceLanguage }

        click("Deutsch")

        // The main frame stores the language and sends the event on which the TV activity is made anew in it.
        composeRule.idleUntil(5_000) { MainFrameEvent.UpdateLangEvent in events }
        // Exactly one save, of German's language code.
        assertEquals(listOf("de"), saved)
        listening.cancel()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun aboutShowsTheAppVersionAndItsDeviceInformationTheDevicesIdentity() {
        // Saved before showSettings so the device information page finds these values; the test
        // waits for the second and then expects the first already drawn.
        prefs.saveLoginSystemData(LoginGetFromSystemDTO("02fc00000007", "SN-0007", "", "", ""))
        // The version comes from AppConfig and is expected as drawn text on the About page.
        val viewModel = showSettings("", "getAppVersion" to "3.13.454")
        click(R.string.about)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.About }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("3.13.454").fetchSemanticsNodes().isNotEmpty() }

        // The about entries take the remote's OK: the first one has the focus.
        val entry = hasText(app.getString(R.string.device_information)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(entry).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(entry).performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.DeviceInfo }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("SN-0007").fetchSemanticsNodes().isNotEmpty() }
        // Checked without waiting: it is on the same page as the value waited for above.
        composeRule.onNodeWithText("02fc00000007").assertExists()
    }

    @Test
    fun timeFormatEntrySwitchesAndIsStored() {
        val viewModel = showSettings()
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.time_format_24h)

        // Checked right after the click without polling: with screenDispatchers the use case does
        // its main work on the clicking thread.
        assertEquals(TimeFormatState.DATE_FORMAT_24.ordinal, prefs.getTimeFormat())
        // The entry's label reads On; onNodeWithText needs exactly one such label.
        composeRule.onNodeWithText(app.getString(R.string.button_on)).assertExists()
    }

    @Test
    fun autoPlayEntrySwitchesAndIsStored() {
        // With the feature on in AppConfig, the entry is clicked and the stored flag is polled
        // until it turns true.
        val viewModel = showSettings("", "isAutoPlayLastChannelEnabled" to true)
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.auto_play_last_channel)

        composeRule.idleUntil(5_000) { prefs.getIsAutoPlayLastChannelActive() }
    }

    @Test
    fun navigationPanelChoiceIsStored() {
        // Starting from a vertical panel in config, the test expects the stored flag false after
        // picking horizontal.
        val viewModel = showSettings("", "isVerticalNavBar" to true)
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.navigation_panel_view)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.MainMenuOrientation }
        click(R.string.panel_view_horizontal)

        composeRule.idleUntil(5_000) { !prefs.isVerticalNavBar() }
    }

    @Test
    fun profileLockEntrySwitchesAtTheBackendAndIsStored() {
        val metadata = ProfilesMetadata(true, 4, 2, emptyList())
        // Kids module on and platform android in config; the API returns one profile with this
        // metadata for the management settings, and true when pin protection is set.
        val viewModel = showSettings("", "getIsKidsModuleEnabled" to true, "getPlatform" to "android", api = fake<ApiGet>(
            "getProfilesManagementSettings" to DataResult.success(ProfileManagementData(listOf(Profile(1, "Anna")), metadata)),
            "setProfilePinProtectionEnabled" to true,
        ))
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.secure_profile_acces)

        // Polled until the stored flag turns true after the answered backend call; the label then
        // reads On.
        composeRule.idleUntil(5_000) { prefs.getProfilePinProtectionEnabled() }
        composeRule.onNodeWithText(app.getString(R.string.button_on)).assertExists()
    }

    @Test
    fun networkDetailsCheckReportsNoInternet() {
        val viewModel = showSettings()
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.network_details)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.NetworkDetails }
        // The check runs when the page opens; the device reports no network, so it ends on that message.
        val message = app.getString(R.string.no_internet_connection)
        // Ten seconds here, double the other waits, for the check to finish.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun startingANewNetworkCheckMarksTheInternetLineAsChecking() {
        val internet = mutableStateOf(ConnectionItemState.CONNECTED)
        val server = mutableStateOf(ConnectionItemState.SUCCESS)
        // Calls the click handler directly, without a screen: internet starts CONNECTED and server
        // SUCCESS, with a stopped check.
        StbNetworkCheckClick({ _: Any? -> }, mutableStateOf(CheckingState.CheckStopped), mutableStateOf(false), internet, server, 1).invoke()
        // Both lines are compared as one pair: internet moves to CHECKING and server is cleared to
        // EMPTY.
        assertEquals(ConnectionItemState.CHECKING to ConnectionItemState.EMPTY, internet.value to server.value)
    }

    @Test
    fun videoQualityChoiceIsStored() {
        val viewModel = showSettings()
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }

        click(R.string.video_audio_preferences)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.VideoAudioPreferences }
        // High is expected to store "_4k" as the wifi video quality.
        click(R.string.high)

        // The use case stores the choice off the main thread.
        composeRule.idleUntil(5_000) { prefs.getWifiVideoQuality() == "_4k" }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theMainListOpensWithTheFocusOnItsFirstEntryForTheRemote() {
        // A non-empty account link; the test expects the Account settings entry to hold the first
        // focus.
        val viewModel = showSettings("http://localhost/portal?")

        // Opened from the menu, the list asks the focus itself (no entry was left before): the remote's OK opens it.
        val entry = hasText(app.getString(R.string.account_settings)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(entry).fetchSemanticsNodes().isNotEmpty() }
        // OK on the focused entry must open the QR screen.
        composeRule.onNode(entry).performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.AccountQrScreen }
    }

    @Test
    fun accountDetailsOpenWithTheFocusOnChangeUsernameAndDownReachesChangePassword() {
        // openChangePassword holds every check of this route and fails if any of its waits times
        // out.
        openChangePassword()
    }

    @Test
    fun backOnTheChangePasswordPageLeavesIt() {
        val viewModel = openChangePassword()
        // The remote's Back on the focused Old password field, as the system hands it on: to the window, then the activity.
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(hasTestTag("login_input") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // Down then up, dispatched to the root view rather than to a node.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        // Any state but ChangePassword counts as leaving.
        composeRule.idleUntil(5_000) { viewModel.uiState.value !is StbSettingsUiState.ChangePassword }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun backOnTheChangeUsernamePageHidesItsKeyboard() {
        // A single-thread executor serves as the use case's background dispatcher, so one blocked
        // task holds all of its background work.
        val io = Executors.newSingleThreadExecutor()
        val viewModel = showSettings("", "isInAppCredentialChangeEnable" to true, dispatchers = TestDispatchers(Dispatchers.Unconfined, io.asCoroutineDispatcher()))
        click(R.string.account)
        val username = hasText(app.getString(R.string.change_username)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(username).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(username).performKeyInput { pressKey(Key.DirectionCenter) }
        val keyboard = hasTestTag("STB_KEYBOARD_COMPONENT_ROOT")
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(keyboard).fetchSemanticsNodes().isNotEmpty() }
        // A busy box: Back hides the keyboard at once, and a frame draws the page again before the use case steps back.
        val busy = CountDownLatch(1)
        // Occupies the only thread: background work that Back queues waits behind this task until
        // the latch opens.
        io.execute { busy.await() }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        // Draws a frame while that work is held, before the latch is released.
        composeRule.waitForIdle()
        busy.countDown()
        // The page goes, and its keyboard with it.
        composeRule.idleUntil(5_000) { viewModel.uiState.value !is StbSettingsUiState.ChangeUsername }
        // The keyboard's root tag must be gone along with the page.
        composeRule.onNode(keyboard).assertDoesNotExist()
        // Stops the executor's thread once the test is done.
        io.shutdown()
    }

    @OptIn(ExperimentalTestApi::class)
    private fun openChangePassword(): StbSettingsViewModel {
        // The test turns on isInAppCredentialChangeEnable and then expects the change actions on
        // the Account page.
        val viewModel = showSettings("", "isInAppCredentialChangeEnable" to true)
        click(R.string.account)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.AccountSettings }

        // The remote alone: the first action has the focus, Down moves it on, OK opens the password change.
        val username = hasText(app.getString(R.string.change_username)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(username).fetchSemanticsNodes().isNotEmpty() }
        // Down from Change username must move the focus to Change password.
        composeRule.onNode(username).performKeyInput { pressKey(Key.DirectionDown) }
        val password = hasText(app.getString(R.string.change_password)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(password).fetchSemanticsNodes().isNotEmpty() }
        // OK opens the password change; the view model is returned in that state.
        composeRule.onNode(password).performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.ChangePassword }
        return viewModel
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun afterALanguageChangeTheMainListFocusesItsSettingsEntryForTheRemote() {
        // German in the language list so Deutsch can be picked, with a non-empty account link as
        // in the first-entry focus test.
        val viewModel = showSettings("http://localhost/portal?", "getAppLangsList" to listOf(Locale.ENGLISH, Locale.GERMAN))
        click(R.string.settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InnerSettings }
        click(R.string.interface_language)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.InterfaceLanguage }
        click("Deutsch")
        // The use case takes the language (its actions run side by side) before the activity is made anew.
        composeRule.waitUntil(5_000) { viewModel.useCase.model.currentState == SettingsDomainState.MainScreen }

        // The TV activity is made anew in the new language; its settings screen starts from the use case again.
        viewModel.onAction(SettingsAction.InitialAction)
        // After a language change the expected focus is the Settings entry, not the first one.
        val entry = hasText(app.getString(R.string.settings)) and isFocused()
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(entry).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(entry).performKeyInput { pressKey(Key.DirectionDown) }
        // Down from Settings must land on About, checked at once after the key input.
        composeRule.onNode(hasText(app.getString(R.string.about)) and isFocused()).assertExists()
    }

    @Test
    fun accountEntryShowsThePortalLinkWithItsToken() {
        val viewModel = showSettings("http://localhost/portal?")
        click(R.string.account_settings)
        composeRule.idleUntil(5_000) { viewModel.uiState.value is StbSettingsUiState.AccountQrScreen }
        // The QR code carries the link with the sign-in token.
        composeRule.waitUntil(5_000) {
            // The expected description is the link followed by token=t1, the cart token from
            // showSettings's defaults.
            composeRule.onAllNodesWithContentDescription("http://localhost/portal?token=t1").fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * The qualifiers give a 1920 by 1080 dp landscape television with a d-pad and no touch, so the
     * screen lays out as on the TV.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-television-notouch-dpad")
    fun oneDownPressOnTheTermsTextScrollsItByLessThanItsVisiblePart() {
        // Only the palette is answered; this test draws the terms screen without showSettings.
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // 400 numbered lines, far taller than the screen, so the text can scroll.
        val message = (1..400).joinToString("\n") { "Clause $it of the terms." }
        // A TV screen, with the dimensions at their base size, as the app's theme gives them on a 1080dp one.
        composeRule.showScreen {
            // Captured so the Down key can go to the root view.
            view = LocalView.current
            CompositionLocalProvider(LocalDimens provides formMobileDimension(1080f, 1f)) {
                StbToaScreen(announcement = LoginAnnouncement(message, "Terms", null, null))
            }
        }
        // With the focus on the text, the remote's Down comes as a key down and a key up.
        val box = hasAnyDescendant(hasScrollAction()) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Focused)
        // Lets the first layout finish so the focusable box exists before focus is asked for it.
        composeRule.waitForIdle()
        // The box is the focusable node holding the scrollable text; focus is requested through
        // its semantics.
        composeRule.onNode(box).performSemanticsAction(SemanticsActions.RequestFocus)
        composeRule.waitUntil(5_000) { composeRule.onAllNodes(box and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // Down, as key down then key up, to the root view, as a remote press arrives.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { view.rootView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_DPAD_DOWN)) }
        composeRule.waitForIdle()
        // The scrollable text node; its height is the visible part the scroll is compared with.
        val text = composeRule.onNode(hasScrollAction()).fetchSemanticsNode()
        // The axis range's current value is how far the text has scrolled.
        val scrolled = text.config[SemanticsProperties.VerticalScrollAxisRange].value()
        // One press moves the text by less than the part on screen, so no line is skipped.
        assertTrue("scrolled $scrolled of ${text.size.height}", scrolled > 0f && scrolled < text.size.height)
    }
}
