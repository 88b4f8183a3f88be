package com.tordanor.android

import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.HashMapImpl
import com.tordanor.android.base_core.utils.PlatformUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Android's [PlatformUtils]: the UI thread's dispatcher, and regex groups looked up by name, which
 * the JVM supports.
 */
class PlatformUtilsImpl : PlatformUtils {
    override fun <K : Any, V> createFastMap(initialCapacity: Int?): FastMap<K, V> = HashMapImpl(initialCapacity)

    override fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    override fun isGroupsGetEnabled(): Boolean = true
}
