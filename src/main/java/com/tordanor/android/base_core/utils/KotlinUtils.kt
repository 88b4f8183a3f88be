package com.tordanor.android.base_core.utils

fun String.capitalizeFirst(): String {
    return if (isNotEmpty()) {
        this.first().uppercase() + this.drop(1).lowercase()
    } else {
        this
    }
}

fun <T> MutableList<T>.move(fromIndex: Int, toIndex: Int): Boolean {
    if (fromIndex == toIndex) return true
    if (fromIndex !in indices || toIndex !in indices) return false
    val item = removeAt(fromIndex)
    add(toIndex, item)
    return true
}

/**
 * Replaces each item in the list that has the same ID as the given [item].
 *
 * The replacement preserves the list structure (all other elements remain unchanged).
 *
 * Example:
 * ```
 * val profiles = listOf(Profile("1", "Old"), Profile("2", "Profile 2"))
 * val updated = profiles.replaceById(Profile("1", "New")) { it.id }
 * // Result: [Profile("1", "New"), Profile("2", "Profile 2")]
 * ```
 *
 * @param item The item to replace with (new version of the existing item)
 * @param idSelector Function to extract the ID from items for comparison
 * @return A new list with the item replaced (or unchanged if not found)
 */
inline fun <T, ID> List<T>.replaceById(
    item: T,
    idSelector: (T) -> ID
): List<T> {
    val targetId = idSelector(item)
    return map { existingItem ->
        if (idSelector(existingItem) == targetId) item else existingItem
    }
}
