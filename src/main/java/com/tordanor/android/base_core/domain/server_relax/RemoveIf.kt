/*
 * Removes, in place, every list element that matches the predicate, deleting through the iterator
 * so the walk stays valid.
 */
package com.tordanor.android.base_core.domain.server_relax

fun <T> removeIf(list: ArrayList<T>, predicate: (T) -> Boolean) {
    val it = list.iterator()
    while (it.hasNext()) {
        if (predicate(it.next())) {
            it.remove()
        }
    }
}
