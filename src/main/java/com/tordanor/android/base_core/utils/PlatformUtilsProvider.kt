package com.tordanor.android.base_core.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Provider for PlatformUtils instances.
 * 
 * Delegates to the platform-specific utility implementation set via [initialize].
 */
object PlatformUtilsProvider {

    private var platformUtils: PlatformUtils = DefaultPlatformUtils() // Default fallback

    /**
     * Initialize the provider with platform-specific implementation.
     * 
     * @param platformUtils Platform-specific implementation of PlatformUtils
     */
    fun initialize(platformUtils: PlatformUtils) {
        this.platformUtils = platformUtils
    }

    /**
     * Get the main coroutine dispatcher appropriate for the platform.
     */
    fun provideMainDispatcher(): CoroutineDispatcher {
        return platformUtils.provideMainDispatcher()
    }

    /**
     * Check if group GET operations should be enabled for the platform.
     */
    fun isGroupsGetEnabled(): Boolean {
        return platformUtils.isGroupsGetEnabled()
    }

    /**
     * Create a fast map suitable for the target platform.
     *
     * @param initialCapacity Optional initial capacity for the map
     * @return FastMap implementation suitable for the platform
     */
    fun <K : Any, V> createFastMap(initialCapacity: Int? = null): FastMap<K, V> {
        return platformUtils.createFastMap(initialCapacity)
    }
}
