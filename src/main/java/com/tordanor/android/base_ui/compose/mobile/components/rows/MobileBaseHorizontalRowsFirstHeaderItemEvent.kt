package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap

import com.tordanor.android.base_core.domain.BaseNameEntity
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.handleEventForAnyList

import kotlinx.coroutines.android.awaitFrame

// After the next frame, reports the class of the first item (or of the stub) as the list key.
internal suspend fun handleFirstHeadedItemEvent(
    items: ListDto<*>,
    stub: BaseNameEntity?,
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>
) {
    awaitFrame()
    // A non-null first element that is not a BaseNameEntity throws ClassCastException instead of
    // falling back to the stub.
    val entity: BaseNameEntity?
    entity = (items.data.firstOrNull() as BaseNameEntity?) ?: stub
    if (entity != null) {
        // Same key form as handleFirstItemEvent, so both paths agree.
        val entityId = entity::class.java.toString()
        handleEventForAnyList(updater, updatersMap, entityId, null)
    }
}
