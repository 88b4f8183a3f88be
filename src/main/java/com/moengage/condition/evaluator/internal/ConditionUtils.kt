/*
 * Returns the value unchanged when case-sensitive, otherwise lowercased with Locale.ROOT.
 */
package com.moengage.condition.evaluator.internal

import java.util.Locale

fun getCaseSensitiveValue(value: String, isCaseSensitive: Boolean): String {
    if (isCaseSensitive) {
        return value
    } else {
        return value.lowercase(Locale.ROOT)
    }
}
