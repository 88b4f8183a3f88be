/*
 * Holds a string operand with a case-sensitivity flag. Each comparison runs on the result of
 * getCaseSensitiveValue, while the expected argument is matched exactly as given, with no case
 * folding.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

/**
 * As a data class, equality and hashCode depend on both value and the flag.
 */
internal data class StringDataType(
    @JvmField val value: String,
    @JvmField val isCaseSensitive: Boolean
) {
    /**
     * Value adjusted according to [isCaseSensitive].
     */
    fun getValue(): String = getCaseSensitiveValue(value, isCaseSensitive)

    /**
     * Case-sensitive comparison.
     */
    fun contains(expected: String): Boolean =
        getValue().contains(expected, ignoreCase = false)

    /**
     * Case-sensitive comparison.
     */
    fun endsWith(expected: String): Boolean =
        getValue().endsWith(expected, ignoreCase = false)

    /**
     * Case-sensitive comparison.
     */
    fun startsWith(expected: String): Boolean =
        getValue().startsWith(expected, ignoreCase = false)
}
