/*
 * Renders one row of a lazy settings list. The classId branch decides how the element at index is
 * cast and labelled. Each branch then passes a title, a language code, the shared defAudioLang
 * state and a click handler to MobileComponentListItem, and adds a divider after every row except
 * the last.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentListItem
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import java.util.Locale

// classId selects the list: audio language codes (0), locales (1) or language codes (other).
class MobileSettingsAudioItem(
    val items: List<Any>,
    val defAudioLang: MutableState<String>,
    val onAction: (Any) -> Unit,
    val audioList: List<Any>,
    val classId: Int,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {

        when (classId) {
            0 -> {
                // The label is the language named in its own language, followed by its code: "de"
                // gives "Deutsch (de)". Only this branch writes defAudioLang before it forwards
                // the clicked string to onAction.
                val locale = Locale(items[index] as String?)
                val name = locale.getDisplayLanguage(locale).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
                val lang = "$name (${locale.language})"
                val onItemAction: (String) -> Unit = { language ->
                    defAudioLang.value = language
                    onAction(language)
                }

                MobileComponentListItem(
                    lang,
                    locale.language,
                    defAudioLang,
                    onItemAction
                )

                // audioList is used only for its size. With lastIndex as the bound, the final row
                // gets no divider: 3 entries give dividers after rows 0 and 1.
                if (index < (audioList.lastIndex)) {
                    MobileComponentsDivider()
                }
            }

            1 -> {
                val locale = items[index] as Locale
                val name = getLangDisplayName(locale).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(locale) else it.toString()
                }

                val res = locale.language
                // The click passes the Locale object itself to onAction, not the string.
                // defAudioLang is not updated here, so the caller must update it.
                val onItemAction: (String) -> Unit = { onAction(locale) }

                MobileComponentListItem(
                    name,
                    res,
                    defAudioLang,
                    onItemAction
                )

                if (index < (audioList.lastIndex)) {
                    MobileComponentsDivider()
                }
            }

            else -> {
                // Elements here are language code strings. onAction receives the string that the
                // list item reports, and defAudioLang is not touched.
                val res = items[index] as String?
                val locale = Locale(res)
                val name = getLangDisplayName(locale).replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(locale) else it.toString()
                }
                val onItemAction: (String) -> Unit = { onAction(it) }

                MobileComponentListItem(
                    name,
                    res!!,
                    defAudioLang,
                    onItemAction
                )

                if (index < (audioList.lastIndex)) {
                    MobileComponentsDivider()
                }
            }
        }
    }
}
