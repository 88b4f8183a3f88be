/*
 * Wraps a single language's key-to-text translation map as the server returns it.
 */
package com.tordanor.android.data_net.i18n

data class I18nTranslationsResponse (val translationsMap: HashMap<String, String>)
