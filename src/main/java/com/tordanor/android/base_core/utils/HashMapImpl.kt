/*
 * Backs FastMap with a JDK map and passes each call straight to it. Without a capacity it uses a
 * LinkedHashMap, so forEach visits entries in insertion order. With a capacity it uses a plain
 * HashMap, whose iteration order is unspecified.
 */
package com.tordanor.android.base_core.utils

class HashMapImpl<K : Any, V>(initialCapacity: Int? = null) : FastMap<K, V> {
    private val map: MutableMap<K, V> =
        initialCapacity?.let { java.util.HashMap(it) } ?: java.util.LinkedHashMap()

    override fun contains(key: K): Boolean = map.containsKey(key)
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun get(key: K): V? = map[key]
    override fun put(key: K, value: V): V? = map.put(key, value)
    /**
     * Same as put: it returns the previous value, which is null for a new key. Likewise, contains
     * is a synonym of containsKey.
     */
    override fun set(key: K, value: V): V? = map.put(key, value)
    override fun clear() = map.clear()
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun isNotEmpty(): Boolean = map.isNotEmpty()
    override fun size(): Int = map.size
    override fun forEach(action: (K, V) -> Unit) {
        for ((key, value) in map) {
            action(key, value)
        }
    }

    override fun remove(key: K): V? = map.remove(key)
}
