/*
 * Relays every scrolling flag from a flow property to the rows component controller as an
 * UpdateScrollState event, suspending until the flow ends or the caller is cancelled.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KProperty0

internal suspend fun stbGlobalFakeFocusScrollCollector(
    scrollingListener: KProperty0<Flow<Boolean>>,
    componentController: StbRowsVerticalComponentController
) {
    // The property getter runs once, when collection starts.
    scrollingListener().collectLatest {
        componentController.postEvent(RowsVerticalComponentEvent.UpdateScrollState(it))
    }
}
