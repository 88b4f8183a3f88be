/*
 * Shows StbPartnersScreen over the shared TV view model and drives it with remote keys. Each test
 * first waits for the list to hold data, so the screen's first composition already has cards. Some
 * tests also open a product's preview through an action before showing the screen. The tests then
 * check that OK opens details with the "how to watch" button, and that this button's popup closes
 * without a purchase. A final test checks that Back from details puts focus back on the opened
 * card.
 */
package com.tordanor.android.base_ui.partners.stb

import android.app.Application
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV partners route: a product's card in the list opens its details, with the product's button; Back returns to its card. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbPartnersScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @Test
    fun aProductCardOpensItsDetails() {
        // Localization is faked before anything is composed.
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val viewModel = startedPartnersViewModel(fake<AppConfig>("isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests))
        viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() }
        // Shown only after the list has data.
        composeRule.showScreen { StbPartnersScreen(viewModel) }

        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Cinema").fetchSemanticsNodes().isNotEmpty() }
        // OK on the card the list gives the focus to, as the remote presses it
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }

        val details = viewModel.awaitState { it is PartnersUiStateDetails.Content }
        // Id 3, Cinema, the list's first card.
        assertEquals(3, (details as PartnersUiStateDetails.Content).selectedItem?.id)
        // The button label comes from resources, not a literal, so the wait follows the string
        // resource.
        val howToWatch = app.getString(R.string.how_to_watch)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(howToWatch).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun howToWatchOpensThePurchasePopupAndTheProductStaysLocked() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Adds a shopping-cart token and a SystemProvider fake to the config the other tests use.
        val viewModel = startedPartnersViewModel(fake<AppConfig>("isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests, "getShoppingCartToken" to "cart",
            "getSystemProvider" to fake<SystemProvider>("getAccountSettingsLink" to "")))
        val list = viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() } as PartnersUiStateList.Content
        // Opens Music, the list's last product, through the view model before the screen exists.
        viewModel.onAction(PartnerProductAction.UpdateModel(PartnersProductState.Preview(list.type), list.pagingSource.getDataList().last()))
        // The screen is composed already in the details state.
        viewModel.awaitState { it is PartnersUiStateDetails.Content }
        composeRule.showScreen { StbPartnersScreen(viewModel) }
        val howToWatch = app.getString(R.string.how_to_watch)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(howToWatch).fetchSemanticsNodes().isNotEmpty() }

        // OK on the details, whose fake focus is on the product's button
        composeRule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }

        // A substring match, so the popup's longer text only has to contain the phrase.
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Purchase required", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // With no account portal its OK only closes it, on the product still to buy
        composeRule.onNode(isDialog()).performKeyInput { pressKey(Key.DirectionCenter) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Purchase required", substring = true).fetchSemanticsNodes().isEmpty() }
        // The button is still there after the popup closes.
        composeRule.onNodeWithText(howToWatch).assertExists()
        // purchaseInfo stays null, so closing the popup records no purchase.
        assertNull((viewModel.uiState.value as PartnersUiStateDetails.Content).selectedItem?.purchaseInfo)
    }

    @Test
    fun backFromAProductsDetailsLeavesTheFocusOnItsCard() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val viewModel = startedPartnersViewModel(fake<AppConfig>("isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests))
        val list = viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() } as PartnersUiStateList.Content
        // Music, the list's second card, opened as its card opens it
        viewModel.onAction(PartnerProductAction.UpdateModel(PartnersProductState.Preview(list.type), list.pagingSource.getDataList().last()))
        viewModel.awaitState { it is PartnersUiStateDetails.Content }
        composeRule.showScreen { StbPartnersScreen(viewModel) }
        val howToWatch = app.getString(R.string.how_to_watch)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(howToWatch).fetchSemanticsNodes().isNotEmpty() }

        // Back is pressed on the details, returning the view model to the list.
        composeRule.onRoot().performKeyInput { pressKey(Key.Back) }

        viewModel.awaitState { it is PartnersUiStateList.Content }
        composeRule.waitUntil(5_000) {
            // Matches a focused node whose parent has "Music" somewhere beneath it. The unmerged
            // tree keeps the focused node apart from the text nodes.
            composeRule.onAllNodes(isFocused() and hasParent(hasAnyDescendant(hasText("Music"))), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        // Rules out focus falling back to the first card.
        composeRule.onNode(isFocused() and hasParent(hasAnyDescendant(hasText("Cinema"))), useUnmergedTree = true).assertDoesNotExist()
    }
}
