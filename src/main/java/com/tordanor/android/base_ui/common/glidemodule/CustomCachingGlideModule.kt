/*
 * Configures Glide's app-wide defaults when the library builds its instance. The memory cache and
 * bitmap pool get 1.2 times the sizes MemorySizeCalculator picks for the device, and a 100 MiB
 * disk cache sits in the app's internal cache directory. Logging is limited to errors, and bitmaps
 * and GIFs prefer ARGB_8888 decoding.
 */
package com.tordanor.android.base_ui.common.glidemodule

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class CustomCachingGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val memorySizeCalculator = MemorySizeCalculator.Builder(context).build()
        val defaultMemoryCacheSize = memorySizeCalculator.memoryCacheSize
        val defaultBitmapPoolSize = memorySizeCalculator.bitmapPoolSize

        // disk cache in the app's internal cache directory
        val internalCacheDiskCacheFactory = InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE)

        // scale() multiplies by 1.2 and truncates, so a computed 20,000,000-byte cache becomes
        // 24,000,000 bytes.
        builder.setMemoryCache(LruResourceCache(defaultMemoryCacheSize.scale().toLong()))
        builder.setBitmapPool(LruBitmapPool(defaultBitmapPoolSize.scale().toLong()))
        builder.setDiskCache(internalCacheDiskCacheFactory)

        builder.setLogLevel(Log.ERROR)

        // Setting the decode formats in the default options makes every request inherit them
        // unless that request overrides them.
        builder.setDefaultRequestOptions(
                RequestOptions().set(Downsampler.DECODE_FORMAT,
                        DecodeFormat.PREFER_ARGB_8888).set(GifOptions.DECODE_FORMAT,
                        DecodeFormat.PREFER_ARGB_8888)
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}

private const val DISK_CACHE_SIZE = 100L * 1024L * 1024L //100Mb
/**
 * Converting back to Int drops any fraction, so the result rounds toward zero.
 */
private fun Int.scale(): Int = (BITMAP_POOL_SCALE * this).toInt()
private const val BITMAP_POOL_SCALE = 1.2
