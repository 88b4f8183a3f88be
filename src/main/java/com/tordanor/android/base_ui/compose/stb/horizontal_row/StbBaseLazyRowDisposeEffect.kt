/*
 * The disposable effect does nothing on start and only cleans up: on dispose it removes the card's
 * entry from the shared updaters map.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.tordanor.android.base_core.domain.BaseIdEntity

private class StbBaseLazyRowDisposeEffect(private val updatersMap: MutableScatterMap<Int, Any>, private val resultItem: BaseIdEntity?) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() {
            // Entries are keyed by item id; a null item falls back to key -1.
            updatersMap.remove(resultItem?.id ?: -1)
        }
    }
}
