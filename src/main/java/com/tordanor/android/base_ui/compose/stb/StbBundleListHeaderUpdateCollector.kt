/*
 * Listens to the updater's item flow and increments a shared int state each time a bulk update
 * arrives for this bundle's id. run suspends for as long as it collects, so it must be launched
 * from a coroutine. collectLatest cancels unfinished handling of an event when a newer event
 * arrives.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.UpdateEvent
import kotlinx.coroutines.flow.collectLatest

internal class StbBundleListHeaderUpdateCollector(
    private val updater: UiUpdater,
    private val bundleItem: BundleItem,
    private val keyValue: MutableIntState,
) {
    suspend fun run() {
        updater.updatedItemFlow.collectLatest { event ->
            if (event is UpdateEvent.UpdateBulkDto) {
                // Events of other kinds, and bulk updates for other ids, leave the key unchanged.
                // For example, the key stays at 3.
                if (event.item.id == bundleItem.id) {
                    // Bumps the key state, so the keyed content is rebuilt
                    val value = keyValue.intValue
                    keyValue.intValue = value + 1
                }
            }
        }
    }
}
