/*
 * Shared setup for the TV partners tests. startedPartnersViewModel installs the given app config
 * and builds a StbPartnersProductViewModel over a real PartnersProductUseCase and an in-memory
 * repository. It starts the view model and returns at once. awaitState then polls the view model's
 * state while running the main looper, so callers create first and wait second before acting.
 */
package com.tordanor.android.base_ui.partners.stb

import android.os.Looper
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductRepository
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import org.robolectric.Shadows.shadowOf

/** The TV partners view model, started under the given app config, over a repository of two paid products, Cinema (3) and Music (4). */
fun startedPartnersViewModel(config: AppConfig): StbPartnersProductViewModel {
    // The global config is set before the use case and view model are built.
    AppConfigProvider.initialize(config)
    // Two paid products: Cinema (3) first, Music (4) second.
    val items = listOf(PartnerProductItem(id = 3, name = "Cinema", isFree = false), PartnerProductItem(id = 4, name = "Music", isFree = false))
    val repository = object : PartnerProductRepository {
        override fun isTypeEnable(sourceDataType: SourceDataType) = true
        // the answer comes after a network's delay, as the backend's would, once the screen listens
        override suspend fun getPartnersDataByRow(sourceDataType: SourceDataType, requestModel: BaseRequestModel, isForceRefresh: Boolean) =
            delay(200).let { DataResult.success(Content(number = 0, first = true, last = true, content = items)) }
        // first throws for an unknown id; the tests only ask for 3 and 4.
        override suspend fun getPartnersProductById(id: Int) = DataResult.success(items.first { it.id == id })
        override fun clearCache() = Unit
    }
    val viewModel = StbPartnersProductViewModel(PartnersProductUseCase(repository, MasterBrain(), TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)))
    // Starts the loading and returns without waiting for it.
    viewModel.onCreateLogic()
    return viewModel
}

/**
 * Idles the main looper and sleeps 20 ms in turn, for up to ten seconds. It returns whatever state
 * holds at the end, timed out or not, so callers check the result's type themselves.
 */
fun StbPartnersProductViewModel.awaitState(done: (PartnersUiStateList) -> Boolean): PartnersUiStateList {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done(uiState.value) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return uiState.value
}
