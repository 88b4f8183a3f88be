/*
 * Holds one language entry from the server: a display name and a locale code, both optional.
 */
package com.tordanor.android.data_net.i18n

data class I18nLanguagesResponse(
    val languageName: String? = null,
    val locale: String? = null
)
