/*
 * Minimal mutable map contract with non-null keys, letting callers use index syntax for get and
 * set without depending on a concrete map.
 */
package com.tordanor.android.base_core.utils

interface FastMap<K : Any, V> {
    fun contains(key: K): Boolean
    fun containsKey(key: K): Boolean
    operator fun get(key: K): V?
    fun put(key: K, value: V): V?
    operator fun set(key: K, value: V): V?
    fun clear()
    fun isEmpty(): Boolean
    fun isNotEmpty(): Boolean
    fun size(): Int
    fun forEach(action: (K, V) -> Unit)
    fun remove(key: K): V?
}
