/*
 * Two-level bitmap cache for card images. The first level is an in-memory LRU keyed by image URL.
 * The second is a file store per card id, where each file is named by the SHA-256 of the URL.
 * cacheImage writes both levels, while memory and file reads are separate so callers can try
 * memory first and then fall back to disk. Errors in cacheImage and getImageFromFileCache are
 * logged rather than thrown, and a disk miss or error gives null.
 */
package com.moengage.cards.ui.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.collection.LruCache
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.storage.FileManager
import com.moengage.core.internal.utils.CoreUtils

internal class ImageCache(context: Context, sdkInstance: SdkInstance) {

    private val tag = "CardsUI_3.1.3_ImageCache"

    private val sdkInstance = sdkInstance

    private val fileManager = FileManager(context, sdkInstance)

    private val memoryCache: LruCache<String, Bitmap>

    init {
        // Budget in KB equal to an eighth of the max heap, e.g. a 256 MB heap gives 32768.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        memoryCache = object : LruCache<String, Bitmap>(maxMemory) {
            override fun sizeOf(key: String, value: Bitmap): Int {
                // Entries are sized in KB to match the budget's unit, e.g. a 1000x1000 ARGB_8888
                // bitmap of 4,000,000 bytes counts as 3906.
                return value.byteCount / 1024
            }
        }
    }

    fun getBitmapFromMemoryCache(key: String): Bitmap? {
        return memoryCache[key]
    }

    fun cacheImage(bitmap: Bitmap, imageUrl: String, cardId: String) {
        try {
            memoryCache.put(imageUrl, bitmap)
            // The file is named by the URL's hash, and getImageFromFileCache recomputes that hash
            // to find the file again.
            fileManager.saveImageFile(bitmap, cardId, CoreUtils.getSha256ForString(imageUrl))
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                priority = 1,
                throwable = e,
                message = { "$tag cacheImage() : " }
            )
        }
    }

    fun getImageFromFileCache(imageUrl: String, cardId: String): Bitmap? {
        try {
            val imageUrlHash = CoreUtils.getSha256ForString(imageUrl)
            if (fileManager.fileExistsInDirectory(cardId, imageUrlHash)) {
                return BitmapFactory.decodeFile(fileManager.getPathForFile(cardId, imageUrlHash))
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                priority = 1,
                throwable = e,
                message = { "$tag getImageFromFileCache() : " }
            )
        }

        return null
    }
}
