/*
 * Rebuilds a string, passing each character at index start or later through transform with its
 * index; earlier characters stay unchanged.
 */
package com.tordanor.android.base_core

inline fun String.mapFromIndex(start: Int, transform: (index: Int, Char) -> Char): String {
    val length = length
    val destination = ArrayList<Char>(length)
    var index = 0
    for (item in this) {
        destination.add(if (index >= start) transform(index, item) else item)
        index++
    }
    return destination.joinToString(separator = "")
}
