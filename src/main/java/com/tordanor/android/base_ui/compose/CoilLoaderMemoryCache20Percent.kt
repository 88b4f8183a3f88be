/*
 * Builds a new Coil memory cache each time it is invoked, sized at 20 percent of the memory Coil
 * sees as available to the app.
 */
package com.tordanor.android.base_ui.compose

import coil.memory.MemoryCache
import com.tordanor.android.ApplicationTordanor

internal class CoilLoaderMemoryCache20Percent(
    private val appContext: ApplicationTordanor,
): () -> MemoryCache {
    override fun invoke() = MemoryCache.Builder(appContext)
        .maxSizePercent(percent = 0.2)
        .build()
}
