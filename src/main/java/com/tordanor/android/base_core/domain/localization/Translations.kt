/*
 * Fills placeholders in localized templates and picks plural forms. getTemplatedString uses params
 * from the front, replacing each "%s" in turn and then numbered "%N$s" markers, and recurses with
 * the rest. getQuantityString asks the current plural rules for the quantity's category and
 * templates the matching Plural text.
 */
package com.tordanor.android.base_core.domain.localization

import java.util.Locale

fun getTemplatedString(format: String, vararg params: String): String {
    return getTemplatedString(format, 1, *params)
}

fun getTemplatedString(format: String, plural: Int, vararg params: Any): String {
    var res = format

    // Only the first "%s" is replaced per call, and the early return means numbered markers are
    // handled only once no "%s" is left; e.g. "%s and %1$s" with ("a","b") gives "a and b".
    if (params.isNotEmpty() && format.contains(TEMPLATE_HANDLE)) {
        val _param_forReplace = params[0].toString()//TODO formatting
        res = format.replaceFirst(TEMPLATE_HANDLE, _param_forReplace)

        val _reminder_params = params.drop(1).toTypedArray()
        return getTemplatedString(res, 1, *_reminder_params)
    }

    // Every "%{plural}$s" gets one param, escaped so a "$" in it stays literal, and the next param
    // fills index plural + 1.
    if (params.isNotEmpty() && format.contains(TEMPLATE_HANDLE_NUM)) {
        val divider = Regex("%$plural$TEMPLATE_HANDLE_NUM")
        val _param_forReplace = params[0].toString()//TODO formatting
        res = format.replace(divider, Regex.escapeReplacement(_param_forReplace))

        val _reminder_params = params.drop(1).toTypedArray()
        res = getTemplatedString(res, plural + 1, *_reminder_params)
    }
    return res
}

fun getQuantityString(plural: Plural, quantity: Double, vararg params: Any): String {
    val count = I18nEngineProvider.i18nEngine.currentPluralRules.select(quantity)
    var format: String? = ""

    when (count) {
        "few" -> {
            format = plural.few
        }
        "one" -> {
            format = plural.one
        }
        "two" -> {
            format = plural.two
        }
        "many" -> {
            format = plural.many
        }
        "zero" -> {
            format = plural.zero
        }
        "other" -> {
            format = plural.other
        }
    }
    if (null != format) {
        return getTemplatedString(format, 1, *params)
    }
    return ""
}

fun getDefaultLocalization(): I18n = dummy

val TEMPLATE_HANDLE = "%s"

val TEMPLATE_HANDLE_NUM = Regex("\\\$s")

private val dummy = I18n(HashMap<String, String>(), Locale.ENGLISH, 1, true, Long.MIN_VALUE)
