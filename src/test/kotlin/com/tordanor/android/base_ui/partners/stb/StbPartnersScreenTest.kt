package com.tordanor.android.base_ui.partners.stb

import android.app.Application
import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.test.performKeyPress
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV partners route: a product's card in the list opens its details, with the product's button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbPartnersScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @Test
    fun aProductCardOpensItsDetails() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val viewModel = startedPartnersViewModel(fake<AppConfig>("isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests))
        viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() }
        composeRule.showScreen { StbPartnersScreen(viewModel) }

        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Cinema").fetchSemanticsNodes().isNotEmpty() }
        // OK on the focused card, as the remote presses it
        composeRule.onNodeWithText("Cinema").requestFocus()
        for (action in listOf(NativeKeyEvent.ACTION_DOWN, NativeKeyEvent.ACTION_UP)) {
            composeRule.onNodeWithText("Cinema").performKeyPress(KeyEvent(NativeKeyEvent(action, NativeKeyEvent.KEYCODE_DPAD_CENTER)))
        }

        val details = viewModel.awaitState { it is PartnersUiStateDetails.Content }
        assertEquals(3, (details as PartnersUiStateDetails.Content).selectedItem?.id)
        val howToWatch = app.getString(R.string.how_to_watch)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(howToWatch).fetchSemanticsNodes().isNotEmpty() }
    }
}
