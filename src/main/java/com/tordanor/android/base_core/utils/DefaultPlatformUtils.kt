package com.tordanor.android.base_core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Default implementation of [PlatformUtils].
 *
 * Provides the following behavior:
 * - Uses [HashMapImpl] for HashMap creation
 * - Uses [Dispatchers.Default] for main dispatcher
 * - Disables group GET calls by default
 */
class DefaultPlatformUtils : PlatformUtils {
    override fun <K : Any, V> createFastMap(initialCapacity: Int?): FastMap<K, V> {
        return HashMapImpl(initialCapacity)
    }

    override fun provideMainDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    override fun isGroupsGetEnabled(): Boolean {
        return false
    }
}
