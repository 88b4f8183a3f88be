/*
 * Walks the TV partners view model through list, preview and back, driving it only with actions.
 * The list must come from the repository in order, the preview must show the chosen product as the
 * details state, and Back must restore the list with that product still selected.
 */
package com.tordanor.android.base_ui.partners.stb

import android.app.Application
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.partners_product.PartnerProductAction
import com.tordanor.android.base_core.domain.partners_product.PartnersProductState
import com.tordanor.android.base_ui.partners.PartnersUiStateDetails
import com.tordanor.android.base_ui.partners.PartnersUiStateList
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The partners screen follows the use case: the list of the products the repository gives, a
 * product's preview as the details state, and Back from the preview to the list, keeping the
 * product selected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbPartnersProductViewModelTest {

    @Test
    fun aPreviewShowsTheProductAndBackReturnsToTheList() {
        val viewModel = startedPartnersViewModel(fake<AppConfig>("isSessionValid" to true))
        // The cast fails if the wait timed out in some other state.
        val list = viewModel.awaitState { it is PartnersUiStateList.Content && it.pagingSource.getDataList().isNotEmpty() } as PartnersUiStateList.Content
        // The repository's order is kept: Cinema, then Music.
        assertEquals(listOf(3, 4), list.pagingSource.getDataList().map { it?.id })
        // The list holds nullable items, hence !!; last() is Music, id 4.
        val product = list.pagingSource.getDataList().last()!!

        // The preview is built with the list's own source type.
        viewModel.onAction(PartnerProductAction.UpdateModel(PartnersProductState.Preview(list.type), product))
        val preview = viewModel.awaitState { it is PartnersUiStateDetails.Content }
        // The state's toString is the failure message, so a timeout shows which state was reached
        // instead.
        assertTrue(preview.toString(), preview is PartnersUiStateDetails.Content)
        assertEquals(4, (preview as PartnersUiStateDetails.Content).selectedItem?.id)

        viewModel.onAction(PartnerProductAction.Back)
        val back = viewModel.awaitState { it is PartnersUiStateList.Content }
        assertTrue(back.toString(), back is PartnersUiStateList.Content)
        // Back keeps the product chosen in the preview selected.
        assertEquals(4, (back as PartnersUiStateList.Content).selectedItem?.id)
    }
}
