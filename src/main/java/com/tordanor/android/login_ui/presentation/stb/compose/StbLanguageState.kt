/*
 * Immutable snapshot of the language selector: two visibility flags, the language codes, the
 * selected code, its display name and a focus flag.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import com.tordanor.android.base_ui.compose.common.entity.ListDto

data class StbLanguageState(
    val isLangButtonVisible: Boolean,
    val isLangPanelVisible: Boolean,
    val appLangList: ListDto<String>,
    val defAppLang: String,
    val currentDisplayedLanguage: String,
    val isNeedDefaultFocus: Boolean,
)
