/*
 * Serializable snapshot of one language's translation table, with its locale, order, default flag
 * and timestamp.
 */
package com.tordanor.android.base_core.domain.localization

import java.io.Serializable
import java.util.HashMap
import java.util.Locale

class I18n(
    val translations: HashMap<String, String>,
    val locale: Locale,
    val order: Int,
    val isDefault: Boolean,
    val timestamp: Long
) : Serializable
