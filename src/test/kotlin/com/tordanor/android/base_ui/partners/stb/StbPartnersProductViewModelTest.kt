package com.tordanor.android.base_ui.partners.stb

import android.app.Application
import android.os.Looper
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The partners screen follows the use case: the list of the products the repository gives, a
 * product's preview as the details state, and Back from the preview to the list, keeping the
 * product selected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbPartnersProductViewModelTest {

    private class Partners(val items: List<PartnerProductItem>) : PartnerProductRepository {
        override fun isTypeEnable(sourceDataType: SourceDataType) = true
        // the answer comes after a network's delay, as the backend's would, once the screen listens
        override suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel: BaseRequestModel, isForceRefresh: Boolean) =
            kotlinx.coroutines.delay(200).let { DataResult.success(Content(number = 0, first = true, last = true, content = items)) }

        override suspend fun getPartnersProductById(id: Int) = DataResult.success(items.first { it.id == id })
        override fun clearCache() = Unit
    }

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
        override val unconfined = Dispatchers.Unconfined
    }

    private fun StbPartnersProductViewModel.awaitState(done: (PartnersUiStateList) -> Boolean): PartnersUiStateList {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(uiState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiState.value
    }

    private fun startedViewModel(): StbPartnersProductViewModel {
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            if (method.name == "isSessionValid") true else if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as AppConfig)
        val items = listOf(PartnerProductItem(id = 3, name = "Cinema"), PartnerProductItem(id = 4, name = "Music"))
        val viewModel = StbPartnersProductViewModel(PartnersProductUseCase(Partners(items), MasterBrain(), dispatchers))
        viewModel.onCreateLogic()
        return viewModel
    }

    @Test
    fun theProductsTheRepositoryGivesBecomeTheList() {
        val state = startedViewModel().awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() }

        assertTrue(state.toString(), state is PartnersUiStateList.Content)
        assertEquals(listOf(3, 4), (state as PartnersUiStateList.Content).pagingSource.getDataList().map { it?.id })
    }

    @Test
    fun aPreviewShowsTheProductAndBackReturnsToTheList() {
        val viewModel = startedViewModel()
        val list = viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() } as PartnersUiStateList.Content
        val product = list.pagingSource.getDataList().last()!!

        viewModel.onAction(PartnerProductAction.UpdateModel(PartnersProductState.Preview(list.type), product))
        val preview = viewModel.awaitState { it is PartnersUiStateDetails.Content }
        assertTrue(preview.toString(), preview is PartnersUiStateDetails.Content)
        assertEquals(4, (preview as PartnersUiStateDetails.Content).selectedItem?.id)

        viewModel.onAction(PartnerProductAction.Back)
        val back = viewModel.awaitState { it is PartnersUiStateList.Content }
        assertTrue(back.toString(), back is PartnersUiStateList.Content)
        assertEquals(4, (back as PartnersUiStateList.Content).selectedItem?.id)
    }
}
