/*
 * Subscribes to the UI updater's flow of item updates and hands each event to a
 * StbUnAvailableContentUpdateCollector built from the same dialog manager, callback and popup
 * state; invoking it suspends for as long as that collection runs.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.State

import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.stb.PopupDto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the latest item updates and forwards them to [StbUnAvailableContentUpdateCollector].
 */
class StbUnAvailableContentPopupCollector(
    private val uiUpdater: UiUpdater,
    private val dialogManager: DialogManager,
    private val updateDialogDto: (PopupDto?) -> Unit,
    private val popupData: State<PopupDto?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // collectLatest cancels the handler still running for an older update when a newer one
        // arrives, so only the newest event is fully handled.
        uiUpdater.updatedItemFlow.collectLatest(
            StbUnAvailableContentUpdateCollector(
                dialogManager = dialogManager,
                updateDialogDto = updateDialogDto,
                popupData = popupData
            )
        )
    }
}
