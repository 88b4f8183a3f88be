/*
 * Builds a new Coil disk cache each time it is invoked, kept in the coil_cache folder under the
 * app cache directory and capped at 2 percent of disk space.
 */
package com.tordanor.android.base_ui.compose

import coil.disk.DiskCache
import com.tordanor.android.ApplicationTordanor
import okio.Path.Companion.toOkioPath

internal class CoilLoaderDiskCache2Percent(
    private val appContext: ApplicationTordanor,
) : () -> DiskCache {
    override fun invoke() = DiskCache.Builder()
        .directory(appContext.cacheDir.resolve("coil_cache").toOkioPath())
        .maxSizePercent(percent = 0.02)
        .build()
}
