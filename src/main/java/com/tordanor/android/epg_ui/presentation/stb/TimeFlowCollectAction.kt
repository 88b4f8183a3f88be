/*
 * Collects a newly created time flow and passes each value to the main-thread writer.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class TimeFlowCollectAction(
    private val timeFlow: () -> Flow<Long>,
    private val time: MutableLongState,
) {
    suspend operator fun invoke() {
        // collectLatest cancels a write still pending when a newer time arrives, so only the
        // latest value lands.
        timeFlow().collectLatest { value ->
            TimeCollectAction(time)(value)
        }
    }
}
