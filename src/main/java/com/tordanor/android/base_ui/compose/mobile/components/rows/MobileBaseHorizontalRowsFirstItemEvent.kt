package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.collection.MutableScatterMap

import com.tordanor.android.base_core.domain.BaseNameEntity
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame

// After the next frame, reports the class of the first item (or of the stub) as the list key.
internal suspend fun <T : BaseNameEntity?> handleFirstItemEvent(
    items: PersistentList<T?>,
    stub: T,
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>
) {
    awaitFrame()
    val entity: T?
    entity = items.firstOrNull() ?: stub
    // An empty list with a null stub reports nothing.
    if (entity != null) {
        // The key is Class.toString(), for example "class a.b.Item", so lists of one item class
        // share a key.
        val entityId = entity::class.java.toString()
        handleEventForAnyList(updater, updatersMap, entityId, null)
    }
}
