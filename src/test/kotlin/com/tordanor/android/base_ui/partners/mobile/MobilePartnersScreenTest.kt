/*
 * Renders MobilePartnersScreen over a real PartnersProductUseCase that reads an in-memory
 * PartnerProductRepository, with app config and localization filled by fakes. The first test loads
 * the list through the view model, shows it and taps a card; the second sends the use case a
 * preview event before the view model starts, so the screen opens on the product's details. The
 * use case's main dispatcher runs on the main looper, so both tests poll the view model while
 * idling that looper by hand. Compose's waitUntil is used only for what is drawn.
 */
package com.tordanor.android.base_ui.partners.mobile

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone's partner products route: the view model's products show as cards; a tap selects the product through the use case; a product opened from home shows its details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilePartnersScreenTest {
    /**
     * Feeds AppLocalizator, so the screen resolves strings from the app's own resources.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val rule = ActivityComposeRule()

    @Test
    fun aProductShowsAsACardAndATapSelectsIt() {
        // Marks the device as a phone, along with a valid session and the gray test palette.
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isPhone" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Two paid products, ids 3 and 4; only Cinema is tapped.
        val items = listOf(PartnerProductItem(id = 3, name = "Cinema", isFree = false), PartnerProductItem(id = 4, name = "Music", isFree = false))
        // Every row request returns the same single page, whatever the type or the refresh flag.
        val repository = object : PartnerProductRepository {
            override fun isTypeEnable(sourceDataType: SourceDataType) = true
            // Page number 0, marked both first and last, holding both products.
            override suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel: BaseRequestModel, isForceRefresh: Boolean) =
                DataResult.success(Content(number = 0, first = true, last = true, content = items))
            // first throws for an id not in the list; the test only looks up 3.
            override suspend fun getPartnersProductById(id: Int) = DataResult.success(items.first { it.id == id })
            override fun clearCache() = Unit
        }
        // TestDispatchers takes main, IO and default in that order, so main-dispatched work lands
        // on the Robolectric main looper.
        val viewModel = MobilePartnersProductViewModel(PartnersProductUseCase(repository, MasterBrain(), TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)))
        // Starts the load; awaitState then waits until the paging source holds data.
        viewModel.onCreateLogic()
        awaitState(viewModel) { it.pagingSource.getDataList().isNotEmpty() }

        // setContent is used instead of showScreen, so the localizator and bottom bar locals are
        // provided here.
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
            ) {
                MobilePartnersScreen(viewModel)
            }
        }

        rule.waitUntil(10_000) { rule.onAllNodesWithText("Cinema").fetchSemanticsNodes().isNotEmpty() }
        // Picks the clickable node carrying "Cinema" and calls its OnClick action directly, with
        // no touch gesture.
        rule.onNode(hasClickAction() and hasText("Cinema")).performSemanticsAction(SemanticsActions.OnClick)
        // The use case answers on the main looper, which the compose rule's clock does not drive.
        awaitState(viewModel) { it.selectedItem != null }
        // Id 3 is Cinema, so the tapped card is the one selected.
        assertEquals(3, (viewModel.uiState.value as PartnersUiStateList.Content).selectedItem?.id)
    }

    @Test
    fun aProductOpenedFromHomeShowsItsDetails() {
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "isPhone" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The description is text only the details view shows, which the wait below looks for.
        val item = PartnerProductItem(id = 3, name = "Cinema", description = "Films from our partner", isFree = false)
        val repository = object : PartnerProductRepository {
            override fun isTypeEnable(sourceDataType: SourceDataType) = true
            override suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel: BaseRequestModel, isForceRefresh: Boolean) =
                DataResult.success(Content(number = 0, first = true, last = true, content = listOf(item)))
            // Returns this one product for any id.
            override suspend fun getPartnersProductById(id: Int) = DataResult.success(item)
            override fun clearCache() = Unit
        }
        val useCase = PartnersProductUseCase(repository, MasterBrain(), TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default))
        // A home row's product card opens the product's details.
        runBlocking { useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(PartnerProductAction.UpdateModel(PartnersProductState.Preview(SourceDataType.MoviesLastAddedType), item))) }
        val viewModel = MobilePartnersProductViewModel(useCase)
        viewModel.onCreateLogic()
        // The same polling loop as awaitState, written out because awaitState only accepts
        // PartnersUiStateList.Content and this waits for PartnersUiStateDetails.Content.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value !is PartnersUiStateDetails.Content && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Unlike the list test, this one also provides a CrutchDialogController.
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
                LocalCrutchDialogController provides CrutchDialogController(),
            ) {
                MobilePartnersScreen(viewModel)
            }
        }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Films from our partner").fetchSemanticsNodes().isNotEmpty() }
        // The name is drawn exactly once in the details.
        assertEquals(1, rule.onAllNodesWithText("Cinema").fetchSemanticsNodes().size)
    }

    /**
     * Polls every 20 ms, idling the main looper each time, for up to ten seconds. It returns
     * without failing on timeout, so the assertions that follow report the problem.
     */
    private fun awaitState(viewModel: MobilePartnersProductViewModel, done: (PartnersUiStateList.Content) -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Any state that is not PartnersUiStateList.Content gives null here, and null != true
        // keeps the loop going.
        while ((viewModel.uiState.value as? PartnersUiStateList.Content)?.let(done) != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
