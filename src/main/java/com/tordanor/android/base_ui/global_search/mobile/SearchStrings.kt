/*
 * Text helpers for search strings. One cuts text to at most 300 characters at a word boundary; the
 * other breaks the line after the first single period.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.layout.size

fun trimStringByLimit(text: String): String {
    return if (text.length > 300) {
        // For example, if the last space of the 300-character cut is at index 290, 290 characters
        // are kept; with no space after index 0, all 300 stay.
        text.take(300)
            .let { it.take(it.lastIndexOf(' ').takeIf { it > 0 } ?: it.length) }
    } else {
        text
    }
}

fun divSentence(string: String): String {
    return try {
        var result = string
        val order = result.indexOf(".")
        if (order != -1 && order > 0 && order < result.length) {
            result = if (result[order + 1] != '.') {
                val splittedText = result.split(".", limit = 2)
                if (splittedText.size >= 2) {
                    "" + splittedText[0] + ".\n" + splittedText[1]
                } else {
                    result
                }
            } else {
                result
            }
        }
        result
    } catch (e: Exception) {
        string
    }
}
