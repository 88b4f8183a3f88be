package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity

@Composable
internal fun PagerScope.StbBaseDetailsGridPageContent(
    page: Int,
    entity: BaseNameEntity,
    map: MutableScatterMap<Int, MutableIntState>,
    itemsState: MutableState<List<BaseNameEntity?>>,
    content: @Composable (BaseNameEntity, pageIndex: Int) -> Unit
) {
    // A null slot in the list falls back to the entity passed in for this page.
    val item = itemsState.value[page] ?: entity
    // Items without a real id (-1) get no update counter
    val updater = remember(item.id) {
        // Keyed on the id, so a page that now shows its loaded item gets a new counter.
        if (item.id != -1) mutableIntStateOf(0).also { map[item.id] = it } else null
    }
    // Changing the counter changes the key, which recreates the page content
    val itemKey = item.id.toString() + updater?.intValue.toString()
    // Keyed on the id, so the page's counter leaves the map when the page shows another item or
    // leaves composition.
    DisposableEffect(item.id) {
        StbBaseDetailsGridItemDisposable(map, item, updater)
    }
    // For example, id 42 with counter 3 gives key "423", and id -1 gives "-1null".
    key(itemKey) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            content(item, page)
        }
    }
}
