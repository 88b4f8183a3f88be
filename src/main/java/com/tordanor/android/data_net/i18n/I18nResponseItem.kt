/*
 * Holds one language's translation map together with its order, locale code, default flag and
 * timestamp.
 */
package com.tordanor.android.data_net.i18n

data class I18nResponseItem(
    val order: Int,
    val locale: String,
    val defaultLang: Boolean,
    val translations: HashMap<String, String>,
    val timestamp: Long
)
