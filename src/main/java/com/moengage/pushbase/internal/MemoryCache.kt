/*
 * Removes cached images from a map shared by all MemoryCache instances, logging each step through
 * the SdkInstance logger.
 */
package com.moengage.pushbase.internal

import com.moengage.core.internal.model.SdkInstance

internal class MemoryCache(internal val sdkInstance: SdkInstance) {

    private val tag = "PushBase_9.2.2_MemoryCache"

    internal fun removeImageFromCache(url: String) {
        // Blank urls return early, so whitespace-only keys are never removed.
        if (url.isBlank()) {
            sdkInstance.logger.log { "$tag removeImageFromCache(): Image Url is Blank" }
            return
        }
        try {
            // Removing an absent url changes nothing and still logs the removal message.
            memoryCache.remove(url)
            sdkInstance.logger.log { "$tag removeImageFromCache(): Removing image from Cache -$url" }
        } catch (e: Throwable) {
            // Log level 1 marks an error entry.
            sdkInstance.logger.log(1, e) { "$tag removeImageFromCache() : " }
        }
    }

    companion object {
        // Shared across instances: images keyed by their url.
        @JvmField
        val memoryCache = HashMap<String, Any>()
    }
}
