/*
 * Adapts a flow of plain item lists into a flow of ListDto and can prepend one extra item.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlinx.coroutines.flow.FlowCollector

class StbBaseMinaListFakeRowContentPagingFlowCollector(
    private val thisUnsafeFlow: FlowCollector<ListDto<BaseIdEntity>>,
    private val extraItem: BaseIdEntity?,
) : FlowCollector<List<BaseIdEntity>> {
    override suspend fun emit(value: List<BaseIdEntity>) {
        // With extraItem E and value [a, b], this emits [E, a, b]; a null extraItem forwards [a,
        // b] unchanged.
        val dtoToEmit = ListDto(listOfNotNull(extraItem) + value)
        thisUnsafeFlow.emit(dtoToEmit)
    }
}
