/*
 * Decodes login customization: shared images plus text and CTA maps keyed by language, which
 * callers can read only through the two lookups.
 */
package com.tordanor.android.base_core.domain.login.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginCustomizationParams(
    val images: Images,
    @SerialName("text") private val texts: Map<String, Text>,
    @SerialName("CTA") private val cta: Map<String, CTA>,
) {
    /**
     * Returns null when lang has no entry; the same applies to getTextsByLang.
     */
    fun getCtaByLang(lang: String) = cta[lang]
    fun getTextsByLang(lang: String) = texts[lang]
}
