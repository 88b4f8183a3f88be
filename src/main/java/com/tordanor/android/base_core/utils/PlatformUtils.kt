package com.tordanor.android.base_core.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Interface for platform-specific utilities and configurations.
 * 
 * This interface allows different platforms and flavors 
 * to provide their own implementations of utility functions and platform-specific behavior.
 * 
 * Implementations should provide:
 * - Platform-specific utility functions
 * - Configuration constants and feature flags
 * - Platform-specific dispatchers and threading configurations
 * - Platform-aware data structures
 */
interface PlatformUtils {
    /**
     * Creates a hash map implementation suitable for the target platform.
     *
     * @param initialCapacity Optional initial capacity for the map
     * @return FastMap implementation suitable for the platform
     */
    fun <K : Any, V> createFastMap(initialCapacity: Int? = null): FastMap<K, V>

    /**
     * Provides the main coroutine dispatcher appropriate for the platform.
     * 
     * @return CoroutineDispatcher suitable for the platform's main operations
     */
    fun provideMainDispatcher(): CoroutineDispatcher

    /**
     * Controls whether group GET operations should be enabled for the platform.
     * 
     * @return Boolean indicating if group GET operations should be enabled
     */
    fun isGroupsGetEnabled(): Boolean
}
