/*
 * Wraps a mutable string-keyed map whose typed getters return null for a missing or null entry and
 * throw ClassCastException for a wrong type. The init block copies the initial entries, and
 * equality compares the underlying maps.
 */
package com.moengage.core.internal.collection.impl

class DataMapImpl(initialData: Map<String, Any> = emptyMap()) {
    internal val map: MutableMap<String, Any?> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun getMap(key: String): Map<String, Any?>? {
        val value = map[key] ?: return null
        // Only the outer Map type is checked. Keys and values are cast unchecked, so a non-String
        // key fails later, at the point of use.
        if (value !is Map<*, *>) throw ClassCastException("$key is not of type Map<String, Any>")
        return value as Map<String, Any?>
    }

    fun getString(key: String): String? {
        val value = map[key] ?: return null
        if (value !is String) throw ClassCastException("$key is not of type String")
        return value
    }

    fun put(value: Any, key: String) {
        map[key] = value
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DataMapImpl) return false
        return this.map == other.map
    }

    override fun toString(): String {
        return map.toString()
    }

    init {
        map.putAll(initialData)
    }
}
