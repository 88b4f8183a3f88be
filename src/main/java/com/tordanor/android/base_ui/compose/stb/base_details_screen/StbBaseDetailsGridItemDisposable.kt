package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * Removes the page's counter on dispose, unless another page holds the id by now; for id -1
 * nothing was added, so nothing is removed.
 */
internal class StbBaseDetailsGridItemDisposable(
    private val updaterMap: MutableScatterMap<Int, MutableIntState>,
    private val item: BaseNameEntity,
    private val updater: MutableIntState?
) : DisposableEffectResult {

    override fun dispose() {
        if (updater != null) updaterMap.remove(item.id, updater)
    }
}
