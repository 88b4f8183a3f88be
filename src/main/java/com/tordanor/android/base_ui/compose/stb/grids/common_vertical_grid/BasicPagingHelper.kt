/*
 * Mirrors a paging source's data list into Compose state and reloads it each time the source's
 * link flow emits. Each load runs on the IO dispatcher. While scrolling is flagged active, a new
 * list is parked in latestContent and not shown. Otherwise it is published on the main thread
 * after calling updateIsNeedRestore(true), and the parked list is cleared.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

class BasicPagingHelper(source: PagingSource<BaseIdEntity>, scope: CoroutineScope, internal val updateIsNeedRestore: (needRestore: Boolean) -> Unit) {

    internal val _content: MutableState<List<BaseIdEntity>> = mutableStateOf(source.getDataList())
    val content: State<List<BaseIdEntity>> get() = _content

    var isScrollingActive: Boolean = false
    var latestContent: List<BaseIdEntity>? = null

    init {
        scope.launch(Dispatchers.Main) {
            // collectLatest cancels a load still in progress when a newer emission arrives, so
            // only the newest list is published or parked.
            source.linkListFlow().collectLatest {
                withContext(Dispatchers.IO) { source.getDataList() }.let { list ->
                    if (isScrollingActive) {
                        latestContent = list
                    } else {
                        withContext(Dispatchers.Main) {
                            latestContent = null
                            updateIsNeedRestore(true)
                            _content.value = list
                        }
                    }
                }
            }
        }
    }
}
