/*
 * Checks the phone settings' profiles pages under Robolectric: listing the profiles, creating a
 * regular or a kids profile, deleting one, switching with a PIN, and renaming. showSettings wires
 * the same chain that serves the screen in the app (repository, SettingsUseCase, view model,
 * MobileSettingsScreen) over an ApiGet proxy. Each call first goes to the test's onCall; a null
 * answer falls through to an ApiGet fake whose getProfiles returns two profiles. Each test
 * collects what its onCall receives in a local list, drives the screen by texts and test tags,
 * waits on uiState or that list, and then asserts on its contents.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.app.Application
import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandler
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfileManagementData
import com.tordanor.android.base_core.domain.ProfilesMetadata
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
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
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presenter.di.SettingsPresenterImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.screenDispatchers
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's profiles page: the account's profiles from the view model, and a new one made by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileSettingsProfilesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val player = idlePlayer()

    @get:Rule
    val composeRule = ActivityComposeRule()

    /**
     * Unlike a click helper, this only waits up to 5 s for a node with the text to appear; callers
     * then act on it with onNodeWithText, which needs exactly one match.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The settings route over the backend's two profiles; onCall answers the calls it takes (null: the plain fake). */
    private fun showSettings(kidsModule: Boolean = false, vararg config: Pair<String, Any?>, onCall: (String, Array<out Any?>) -> Any?): MobileSettingsViewModel {
        // The caller's config pairs are spread after the fixed ones; getIsKidsModuleEnabled comes
        // from kidsModule, which decides whether the kids profile entry is offered.
        AppConfigProvider.initialize(fake<AppConfig>("getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to ""), "getStbFlavourColor" to GrayPaletteForTests,
            "getIsKidsModuleEnabled" to kidsModule, "getPlatform" to "android", *config))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val prefs = TordanorSharedPreferences(app.getSharedPreferences("Shared_Pref", Context.MODE_PRIVATE))
        // The profiles that getProfiles returns, with ids 1 and 2; the second one is the target of
        // the delete, switch and edit tests.
        val profiles = fake<ApiGet>("getProfiles" to DataResult.success(listOf(Profile(1, "Anna"), Profile(2, "Bruno"))))
        // args is null for methods without parameters, so orEmpty gives onCall and method.invoke
        // an empty array instead. Example: onCall("deleteProfile", ["2"]) answers itself, while
        // onCall("getProfiles", []) returns null and the call goes to profiles.
        val api = Proxy.newProxyInstance(ApiGet::class.java.classLoader, arrayOf(ApiGet::class.java)) { _, method, args ->
            onCall(method.name, args.orEmpty()) ?: method.invoke(profiles, *args.orEmpty())
        } as ApiGet
        // prefs is built fresh here over the same "Shared_Pref" file, and the network source
        // reaches the backend only through api.
        val repository = SettingsRepositoryImpl(LoginSharedPrefDataSource().apply { sharedPreferencesGet = prefs }, LiveEventNetSource().apply { this.api = api })
        val useCase = SettingsUseCase(repository, fake<SystemProvider>(), fake(), MasterBrain(), fake(), fake(), screenDispatchers)
        val viewModel = MobileSettingsViewModel(useCase, SettingsPresenterImpl().apply { this.useCase = useCase }, MasterBrain())
        // Starts the view model's logic before the screen is composed; unlike the pages tests,
        // this helper does not wait for a main state and leaves that to each test's waitForText.
        viewModel.onCreateLogic()
        composeRule.showScreen {
            CompositionLocalProvider(LocalMediaController provides player, LocalBottomBarController provides BottomBarController(null, null, null)) {
                MobileSettingsScreen(viewModel) {}
            }
        }
        return viewModel
    }

    @Test
    fun profilesPageListsTheProfilesAndCreatesOneByName() {
        // The names the backend is asked to create.
        val created = mutableListOf<String>()
        // createProfile's first argument is the name; the answer is a new profile with id 3 under
        // that name.
        val viewModel = showSettings { name, args ->
            if (name == "createProfile") {
                created += args[0] as String
                DataResult.success(Profile(3, created.last()))
            } else null
        }

        // The main list's profiles entry opens the page, which lists the account's profiles.
        waitForText(app.getString(R.string.profile_other))
        composeRule.onNodeWithText(app.getString(R.string.profile_other)).performClick()
        // The page must be ProfilesMain before its rows are checked.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ProfilesMain }
        waitForText("Anna")
        composeRule.onNodeWithText("Bruno").assertExists()

        // Its create entry opens the name form; a submitted name goes to the backend.
        composeRule.onNodeWithText(app.getString(R.string.profile_create)).performClick()
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ProfilesCreate }
        composeRule.onNode(hasSetTextAction()).performTextInput("Carla")
        composeRule.onNodeWithText(app.getString(R.string.submit)).performClick()
        composeRule.idleUntil(5_000) { created.isNotEmpty() }
        // Exactly one creation, with the name typed into the form.
        assertEquals(listOf("Carla"), created)
    }

    @Test
    fun kidsEntryMakesAKidsProfileOfTheChosenTypeWithItsAvatar() {
        val created = mutableListOf<Profile>()
        // Two kids types with ids 1 and 2; picking the second label must yield type id 2 in the
        // created profile.
        val types = listOf(KidsProfileType(1, "Up to 6 years"), KidsProfileType(2, "Up to 12 years"))
        val viewModel = showSettings(kidsModule = true) { name, args ->
            when (name) {
                "getProfilesManagementSettings" -> DataResult.success(ProfileManagementData(listOf(Profile(1, "Anna")), ProfilesMetadata(true, 4, 2, types)))
                "createProfileNewApi" -> DataResult.success((args[1] as Profile).also { created += it })
                else -> null
            }
        }
        waitForText(app.getString(R.string.profile_other))
        composeRule.onNodeWithText(app.getString(R.string.profile_other)).performClick()
        waitForText(app.getString(R.string.create_kids_profile_button))
        composeRule.onNodeWithText(app.getString(R.string.create_kids_profile_button)).performClick()
        // The type comes first, then the kids form with its avatars.
        waitForText("Up to 12 years")
        composeRule.onNodeWithText("Up to 12 years").performClick()
        composeRule.onNodeWithText(app.getString(R.string.next)).performClick()
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ProfilesCreate }
        waitForText(app.getString(R.string.choose_avatar_heading))
        composeRule.onNode(hasSetTextAction()).performTextInput("Kiddo")
        composeRule.onNodeWithText(app.getString(R.string.common_save)).performClick()
        composeRule.idleUntil(5_000) { created.isNotEmpty() }
        val kids = created.single()
        // Name from the form, the kids flag set, and type id 2 from the chosen "Up to 12 years"
        // entry.
        assertEquals(listOf("Kiddo", true, 2), listOf(kids.name, kids.kidsProfile, kids.kidsProfileTypeId))
        // The test taps no avatar, so the avatar name must be filled in by the form itself.
        assertTrue(!kids.avatarName.isNullOrEmpty())
    }

    @Test
    fun anotherProfilesEditIconLeadsToItsDeletion() {
        val deleted = mutableListOf<String>()
        val viewModel = showSettings { name, args ->
            if (name == "deleteProfile") DataResult.success((args[0] as String).also { deleted += it }) else null
        }
        waitForText(app.getString(R.string.profile_other))
        composeRule.onNodeWithText(app.getString(R.string.profile_other)).performClick()
        waitForText("Bruno")
        // Each row's own clickable child is its edit icon; the second row is Bruno's.
        composeRule.onAllNodes(hasClickAction() and hasAnyAncestor(hasTestTag("profile_item")))[1].performClick()
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ProfilesEdit }
        waitForText(app.getString(R.string.profile_delete_title))
        composeRule.onNodeWithText(app.getString(R.string.profile_delete_title)).performClick()
        waitForText(app.getString(R.string.delete))
        composeRule.onNodeWithText(app.getString(R.string.delete)).performClick()
        composeRule.idleUntil(5_000) { deleted.isNotEmpty() }
        // The id of the second profile, sent as text.
        assertEquals(listOf("2"), deleted)
    }

    @Test
    fun withTheSwitchLockedARegularProfileAsksAKidsProfileForThePin() {
        val activated = mutableListOf<Profile>()
        // A global AppStateHandler whose setActiveProfile records the profile it is given; every
        // method returns null.
        AppStateHandlerProvider.initialize(Proxy.newProxyInstance(AppStateHandler::class.java.classLoader, arrayOf(AppStateHandler::class.java)) { _, method, args ->
            if (method.name == "setActiveProfile") activated += args!![0] as Profile
            null
        } as AppStateHandler)
        // A kids profile is active, PIN protection is on and the account PIN is "1234"; onCall
        // answers nothing, so all calls go to the plain fake.
        showSettings(false, "getIsKidsProfileActive" to true, "getProfilePinProtectionEnabled" to true, "getPinCode" to "1234") { _, _ -> null }
        waitForText(app.getString(R.string.profile_other))
        composeRule.onNodeWithText(app.getString(R.string.profile_other)).performClick()
        waitForText("Bruno")
        composeRule.onNodeWithText("Bruno").performClick()
        // The PIN popup, under the profile's name: a wrong PIN leaves it, the account's PIN goes on.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Bruno").fetchSemanticsNodes().size > 1 }
        // A wrong PIN; waitForIdle lets any activation run to completion before the list is
        // checked for being empty.
        composeRule.onNode(hasSetTextAction()).performTextInput("0000")
        composeRule.waitForIdle()
        assertTrue(activated.isEmpty())
        // Replacement, not input: the field then holds "1234" rather than "00001234".
        composeRule.onNode(hasSetTextAction()).performTextReplacement("1234")
        composeRule.idleUntil(5_000) { activated.isNotEmpty() }
        // The profile switched to is the one clicked, id 2.
        assertEquals(listOf(2), activated.map { it.id })
    }

    @Test
    fun editPageSendsTheNewNameToTheBackend() {
        val updated = mutableListOf<Profile>()
        val viewModel = showSettings { name, args ->
            if (name == "updateProfile") {
                // updateProfile's second argument is the edited profile; the answer is an empty
                // success string.
                updated += args[1] as Profile
                DataResult.success("")
            } else null
        }
        // As the current profile's edit icon on the profiles page does.
        MobileSettingsProfilesEditProfileAction(viewModel, Profile(2, "Bruno"), viewModel::changeScreen)()
        // The action called above moves the view model to the edit page without any tap on the
        // profiles page.
        composeRule.idleUntil(5_000) { viewModel.uiState.value is MobileSettingsUiState.ProfilesEdit }
        waitForText(app.getString(R.string.common_save))
        // Replaces the current name in the field rather than appending to it.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Bruna")
        composeRule.onNodeWithText(app.getString(R.string.common_save)).performClick()
        composeRule.idleUntil(5_000) { updated.isNotEmpty() }
        // The sent profile keeps id 2 and carries the new name.
        assertEquals(listOf(Profile(2, "Bruna")), updated)
    }
}
