/*
 * Converts Retrofit responses wrapped in PayloadContainerResponse into DataResult values: a
 * single-language I18n, an I18nBundle of all returned languages, or a list of available Locales.
 * Each transformer checks the raw response's success flag and builds the domain object from the
 * payload. On failure it returns an error built from the HTTP message and status code through
 * InternalErrorConvert. Bundle translations also pass through convertTranslationsTemplates, which
 * uses the three regexes to rewrite placeholder templates in place into %N$s and %s format
 * specifiers.
 */
package com.tordanor.android.data_net.i18n

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.base.entity.InternalErrorConvert
import com.tordanor.android.data_net.base.entity.PayloadContainerResponse
import retrofit2.Response
import java.util.Locale

/**
 * Lazy match of any "{{...}}". It must run only after positional placeholders are gone, because on
 * "{{a}1} and {{b}}" it would take the whole span as one match.
 */
val TRANSLATE_REGEXP_SIMPLE = "\\{\\{.+?\\}\\}".toRegex()
/**
 * Matches a positional placeholder such as "{{count}2}": a name without '}' and then one digit
 * from 1 to 9 between the closing braces.
 */
val TRANSLATE_REGEXP = "\\{\\{[^}]+?\\}[1-9]\\}".toRegex()
/**
 * Finds the "}N}" tail of a positional match; its digit becomes the argument index.
 */
val TRANSLATE_POSTFIX = "\\}[1-9]\\}".toRegex()

fun transformToI18n(
    response: Response<PayloadContainerResponse<I18nTranslationsResponse>>,
    langCode: String
): DataResult<I18n> {
    val body = response.body()
    with(response.raw()) {
        if (isSuccessful) {
            val translations = body?.payload?.translationsMap
            val i18n: I18n = if (translations != null) {
                // isDefault lowercases both language codes with Locale.ROOT, so "EN" matches a
                // configured "en" whatever the device locale is.
                I18n(
                    translations = translations,
                    locale = Locale(langCode),
                    order = 1,
                    isDefault = AppConfigProvider.config.selectedLanguageLocale.language.lowercase(Locale.ROOT) == (langCode.lowercase(Locale.ROOT)),
                    timestamp = Long.MIN_VALUE
                )
            } else {
                // A successful response with no translation map still succeeds, returning an empty
                // English I18n that is not marked default.
                SPlog.e("I18n", " No translations for language $langCode ")
                I18n(
                    HashMap(),
                    locale = Locale.ENGLISH,
                    order = 1,
                    isDefault = false,
                    timestamp = Long.MIN_VALUE
                )
            }
            return DataResult.success(i18n)
        } else {
            // The status code string serves both as the provider message and as the key passed to
            // InternalErrorConvert.
            return DataResult.error(
                message = message,
                providerErrorMessage = code.toString(),
                internalErrorResult = InternalErrorConvert.convert(code.toString())
            )
        }
    }
}

fun transformToI18nBundle(response: Response<PayloadContainerResponse<Content<I18nResponseItem>>>): DataResult<I18nBundle> {
    val body = response.body()
    with(response.raw()) {
        // Unlike transformToI18n, a null body here is treated as an error even when the status is
        // successful.
        if (isSuccessful && body != null) {
            val translations = body.payload?.content

            val result = I18nBundle(list = ArrayList())

            // Null or empty content gives a successful, empty bundle. Otherwise items are added in
            // response order and keep the server's order values.
            if (translations != null && translations.isNotEmpty()) {
                translations.forEach {
                    result.list.add(
                        I18n(
                            translations = it.translations.convertTranslationsTemplates(),
                            locale = Locale(it.locale),
                            order = it.order,
                            isDefault = it.defaultLang,
                            timestamp = it.timestamp
                        )
                    )
                }
            }
            return DataResult.success(result)
        } else {
            return DataResult.error(
                message = message,
                providerErrorMessage = code.toString(),
                internalErrorResult = InternalErrorConvert.convert(code.toString())
            )
        }
    }
}

fun transformToLocalesList(response: Response<PayloadContainerResponse<List<I18nLanguagesResponse>>>): DataResult<List<Locale>> {
    val body = response.body()
    with(response.raw()) {
        if (isSuccessful) {
            val locales: MutableList<Locale> = mutableListOf()
            // Null payloads, empty lists and null or empty locale strings are skipped, so
            // [{locale:"de"},{locale:null},{locale:""}] gives [de].
            body?.payload?.let { l ->
                if (l.isEmpty()) return@let
                l.forEach { localeResponse ->
                    localeResponse.locale?.let { theLocale ->
                        if (theLocale.isEmpty()) return@let
                        locales.add(Locale(theLocale))
                    }
                }
            }
            return DataResult.success(locales)
        } else {
            return DataResult.error(
                message = message,
                providerErrorMessage = code.toString(),
                internalErrorResult = InternalErrorConvert.convert(code.toString())
            )
        }
    }
}

fun HashMap<String, String>.convertTranslationsTemplates(): HashMap<String, String> {
    // Only the values of existing keys are replaced, so the key set does not change during
    // iteration. The same map instance is returned, already mutated.
    keys.forEach { key ->
        get(key)?.let {
            this[key] = convertTemplateParamsToAndroidStyle(it)
        }
    }
    return this
}

// Turns "{{name}N}" placeholders into positional "%N$s" and plain "{{name}}" into "%s"
fun convertTemplateParamsToAndroidStyle(string: String): String {
    var result = string
    // Repeats until no positional placeholder remains.
    while (TRANSLATE_REGEXP.containsMatchIn(result)) {
        // For "Hi {{name}1}", the tail "}1}" gives index "1" and params becomes "%1$s". That
        // string replaces the whole match, so the result is "Hi %1$s".
        result = TRANSLATE_REGEXP.replace(result) {
            var params = ""
            TRANSLATE_POSTFIX.replace(it.value) { postfix ->
                val index = postfix.value.substringAfter('}').substringBefore('}').trim()
                params += "%$index\$s"
                return@replace "%$index\$s"
            }
            return@replace params
        }
    }

    // Plain placeholders become "%s" here, so "{{a}1} of {{b}}" ends up as "%1$s of %s".
    if (TRANSLATE_REGEXP_SIMPLE.containsMatchIn(result)) {
        result = TRANSLATE_REGEXP_SIMPLE.replace(result, "%s")
    }

    return result
}
