/*
 * Drives MobileUnAvailableContentPopupDialog through a DialogManager supplied by
 * LocalDialogManager, with LocalAppLocalizator backed by the app resources. The @Before step
 * installs a localization engine that answers translateById from string resources, so the asserted
 * texts are the app's own English strings. One test shows the buy-on-portal popup and checks that
 * OK starts an activity for the system provider's account link. The other shows a locked title,
 * types a wrong PIN and then the configured one, and checks the play callback, the cleared dialog
 * and the unlocked id. The qualifiers pin a phone-sized portrait screen.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.data_net.plain
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w392dp-h850dp-port")
class MobileUnAvailableContentPopupDialogTest {
    @get:Rule
    val rule = ActivityComposeRule()

    @Before
    fun translateByTheAppsStrings() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Only translateById is answered, with args[0] taken as a string resource id; every other
        // engine call returns null.
        I18nEngineProvider.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "translateById") app.resources.getString(args[0] as Int) else null
        } as I18nEngine)
    }

    // A title the account has not paid for: the popup says where to buy it, and OK opens the account portal.
    @Test
    fun aTitleToBuyTellsOfThePortalAndOkOpensIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The account link sits inside a SystemProvider built with plain, and it is the address
        // the OK button is expected to open.
        AppConfigProvider.initialize(plain<AppConfig>("getStbFlavourColor" to GrayPaletteForTests,
            "getSystemProvider" to plain<SystemProvider>("getAccountSettingsLink" to "http://localhost/shop/account")))
        val dialogManager = DialogManager()
        // Queued on the manager before the content is set, so the dialog has it from its first
        // composition.
        dialogManager.showUnavailableContentDialog("Quiet Streets", 104)
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources), LocalDialogManager provides dialogManager) {
                MobileUnAvailableContentPopupDialog()
            }
        }
        // Waits up to 5 s for the portal message to reach the semantics tree before OK is clicked.
        rule.waitUntil(5000) { rule.onAllNodesWithText("Buy or subscribe on the portal to watch this content").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("OK").performClick()
        rule.waitForIdle()
        // Robolectric's shadow application records started intents; the next one must carry the
        // account link as its data.
        assertEquals("http://localhost/shop/account", shadowOf(app).nextStartedActivity?.dataString)
    }

    // A locked title with the PIN lock on: a tap on the popup readies its PIN field, a wrong PIN keeps it, the account's
    // PIN unlocks the title's id and goes on to play it.
    @Test
    fun aLockedTitleAsksForThePinAndTheRightOneGoesOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // getPinCode supplies "1234", the PIN the last step types.
        AppConfigProvider.initialize(plain<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "getPinCode" to "1234"))
        val dialogManager = DialogManager()
        var played = 0
        // The callback counts plays; id 104 is the value later expected in lastEnabledId.
        dialogManager.updateDialogDto(LockedDialogDto(plain<BaseNameEntity>("getId" to 104, "getName" to "Lost Luggage")) { played++ })
        rule.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(app.resources), LocalDialogManager provides dialogManager) {
                MobileUnAvailableContentPopupDialog()
            }
        }
        rule.waitUntil(5000) { rule.onAllNodesWithText("Enter the PIN to watch").fetchSemanticsNodes().isNotEmpty() }
        // The tap gives focus to the PIN field, which the next steps find through isFocused.
        rule.onNodeWithText("Enter the PIN to watch").performClick()
        rule.onNode(isFocused()).performTextInput("0000")
        rule.waitForIdle()
        // The wrong PIN starts no playback.
        assertEquals(0, played)
        // Replacement rather than input, so the field holds exactly 1234 instead of digits
        // appended to 0000.
        rule.onNode(isFocused()).performTextReplacement("1234")
        rule.waitForIdle()
        assertEquals(1, played)
        // The right PIN also clears the manager's current dialog.
        assertNull(dialogManager.dialogDto.value)
        assertEquals(104, PinCodeLockedUtils.lastEnabledId.value)
        // PinCodeLockedUtils keeps shared state, so it is reset here to keep the unlocked id from
        // carrying into other tests.
        PinCodeLockedUtils.setDefaultLockedValues()
    }
}
