/*
 * Keeps a last-in-first-out stack of screens: remember pushes one, and previous pops the newest or
 * returns null when the stack is empty.
 */
package com.tordanor.android.base_core.domain

import kotlin.collections.ArrayDeque

class ScreensHistory<T> {

    private val history = ArrayDeque<T>()

    fun remember(item: T) {
        history.addLast(item)
    }

    fun previous(): T? = if (history.isNotEmpty()) history.removeLast() else null

    fun hasPrevious(): Boolean = history.isNotEmpty()

    fun clear() {
        history.clear()
    }
}
