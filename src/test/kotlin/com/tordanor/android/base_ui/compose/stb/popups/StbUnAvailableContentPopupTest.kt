package com.tordanor.android.base_ui.compose.stb.popups

import android.app.Application
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.PopupDto
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The unavailable-content popup of a TV screen, as its host drives it: the popup the DialogManager
 * holds follows the payment refreshes the screen's view model posts to its UiUpdater.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbUnAvailableContentPopupTest {

    /** Lets the collector, which hands each update to its own coroutine, handle what was posted. */
    private suspend fun settle() = repeat(10) { yield() }

    private fun withPopup(shown: PopupDto, block: suspend (UiUpdater, DialogManager) -> Unit) = runBlocking {
        val updater = UiUpdater()
        val manager = DialogManager()
        manager.updateDialogDto(shown)
        val collector = StbUnAvailableContentPopupCollector(updater, manager, manager::updateDialogDto, manager.dialogDto)
        val job = launch(start = CoroutineStart.UNDISPATCHED) { collector(this) }
        // The update flow keeps nothing for late collectors: posting starts once the host collects.
        settle()
        block(updater, manager)
        job.cancel()
    }

    @Test
    fun aRefreshOfTheShownItemClosesThePopupAndAnotherItemLeavesIt() = withPopup(PopupDto(name = "Film", id = 7)) { updater, manager ->
        updater.postEvent(CommonEvent.RefreshPaymentStateEvent(item = Movie(id = 8, name = "Other"), purchaseInfo = null))
        settle()
        assertEquals(7, manager.dialogDto.value?.id)

        updater.postEvent(CommonEvent.RefreshPaymentStateEvent(item = Movie(id = 7, name = "Film"), purchaseInfo = null))
        settle()
        assertNull(manager.dialogDto.value)
    }

    @Test
    fun aHowToWatchResultReplacesThePopupWithThePurchaseOneAndClearingKeepsTheAppAlert() =
        withPopup(PopupDto(name = "Film", id = 7)) { updater, manager ->
            updater.postEvent(
                CommonEvent.RefreshPaymentStateEvent(item = Movie(id = 7, name = "Film", externalId = "ext-7"), purchaseInfo = null, shoppingCartToken = "cart-1"),
            )
            settle()
            val purchase = manager.dialogDto.value!!
            assertEquals("cart-1", purchase.shoppingCartToken)
            assertEquals("ext-7", purchase.externalId)

            // Taking a partner product's action clears the purchase popups, not the app's alert.
            val alert = StbDefaultDialogDto()
            manager.updateDefaultDialogDto(alert)
            manager.triggerDialogVisibility(STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG, null, null)
            manager.clearSubscriptionDialogsExceptAppAlert()
            assertNull(manager.dialogDto.value)
            assertEquals(false, manager.checkDialogVisibility(STB_TV_PAYMENTS_NON_AVAILABLE_DIALOG))
            assertEquals(alert, manager.dialogDefaultDto.value)
        }
}
