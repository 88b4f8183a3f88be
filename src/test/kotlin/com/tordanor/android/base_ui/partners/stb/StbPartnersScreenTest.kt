package com.tordanor.android.base_ui.partners.stb

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV partners route: a product's card in the list opens its details, with the product's button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbPartnersScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val composeRule = createComposeRule()

    // createComposeRule starts a ComponentActivity, which the test manifest does not declare.
    private val registerActivity = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
                base.evaluate()
            }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(registerActivity).around(composeRule)

    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            when {
                method.name == "translateById" -> app.getString(args!![0] as Int)
                else -> answers.toMap()[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as T

    private val items = listOf(PartnerProductItem(id = 3, name = "Cinema", isFree = false), PartnerProductItem(id = 4, name = "Music", isFree = false))

    private val repository = object : PartnerProductRepository {
        override fun isTypeEnable(sourceDataType: SourceDataType) = true
        override suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel: BaseRequestModel, isForceRefresh: Boolean) =
            DataResult.success(Content(number = 0, first = true, last = true, content = items))
        override suspend fun getPartnersProductById(id: Int) = DataResult.success(items.first { it.id == id })
        override fun clearCache() = Unit
    }

    private fun StbPartnersProductViewModel.awaitState(done: (PartnersUiStateList) -> Boolean): PartnersUiStateList {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiState.value
    }

    @Test
    fun aProductCardOpensItsDetails() {
        AppConfigProvider.initialize(fake<AppConfig>("isSessionValid" to true, "getStbFlavourColor" to GrayPaletteForTests))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        val dispatchers = object : DispatcherProvider {
            override val main = Dispatchers.Main
            override val io = Dispatchers.IO
            override val default = Dispatchers.Default
            override val unconfined = Dispatchers.Unconfined
        }
        val viewModel = StbPartnersProductViewModel(PartnersProductUseCase(repository, MasterBrain(), dispatchers))
        viewModel.onCreateLogic()
        viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() }
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavBarController provides NavBarController(null, null, null),
                LocalAppLocalizator provides AppLocalizator(app.resources),
            ) {
                StbPartnersScreen(viewModel)
            }
        }

        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Cinema").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Cinema").performClick()

        val details = viewModel.awaitState { it is PartnersUiStateDetails.Content }
        assertEquals(3, (details as PartnersUiStateDetails.Content).selectedItem?.id)
        val howToWatch = app.getString(R.string.how_to_watch)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText(howToWatch).fetchSemanticsNodes().isNotEmpty() }
    }
}
