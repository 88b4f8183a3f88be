package com.tordanor.android.base_ui.bundles.stb

import android.app.Application
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * The bundles screen state follows the use case: loading until its paging source is linked, then
 * the bundles the repository gives, or empty when it gives none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbBundleViewModelTest {

    private class Bundles(val items: List<BundleItem>) : BundleRepository {
        override suspend fun getBundles(reqModel: BaseRequestModel, bundleType: CustomSourceType.CustomBundleType) =
            DataResult.success(Content(number = 0, first = true, last = true, content = items))

        override suspend fun updateBundles() = Unit
        override suspend fun updateSingleBundle(bundleItem: BundleItem, bundleType: CustomSourceType.CustomBundleType) = DataResult.success(bundleItem)
        override suspend fun updateSingleBundleById(id: Int, bundleType: CustomSourceType.CustomBundleType) = DataResult.success(items.first { it.id == id })
        override suspend fun getCustomBundlesData(customBundle: CustomData, reqModel: BaseRequestModel) = DataResult.success(Content(content = items))
        override fun getAllPurchasedBundles(): Map<CustomContentType, List<BundleItem>> = emptyMap()
        override fun getAllPurchasedBundlesNames() = ""
    }

    private val dispatchers = TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Default)

    private fun stateAfterStart(items: List<BundleItem>): BundleUiStateList {
        val viewModel = StbBundleViewModel(BundleUseCase(MasterBrain(), Bundles(items), dispatchers))
        assertEquals(BundleUiStateList.Loading, viewModel.uiState.value)
        viewModel.onCreateLogic()
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewModel.uiState.value
            if (state is BundleUiStateList.Empty || (state is BundleUiStateList.Content && !state.items.isEmpty())) return state
            Thread.sleep(20)
        }
        return viewModel.uiState.value
    }

    @Test
    fun theBundlesTheRepositoryGivesBecomeTheContent() {
        val state = stateAfterStart(listOf(BundleItem(id = 7, name = "Sports"), BundleItem(id = 8, name = "Kids")))

        assertTrue(state.toString(), state is BundleUiStateList.Content)
        assertEquals(listOf(7, 8), (state as BundleUiStateList.Content).items.getDataList().map { (it as BundleItem?)?.id })
    }

    @Test
    fun noBundlesShowTheEmptyState() {
        assertEquals(BundleUiStateList.Empty, stateAfterStart(emptyList()))
    }
}
