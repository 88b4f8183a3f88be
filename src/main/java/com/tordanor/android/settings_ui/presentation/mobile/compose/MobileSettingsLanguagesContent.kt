/*
 * Renders the interface-language settings screen into a caller's column: a header with a back
 * button, then a lazy list with one row for each language code in appLangList. Each code becomes a
 * Locale, its display name is fetched and its first letter titlecased, and the row is marked
 * selected against defaultAppLang. Choosing a row sends a language-change action through onAction.
 * Both the header's back button and the system back gesture call onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentListItem
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_core.entity.SettingsAction
import java.util.Locale

class MobileSettingsLanguagesContent(
    private val onBack: () -> Unit,
    private val appLangList: List<String>,
    private val defaultAppLang: MutableState<String>,
    private val onAction: (EpgAction) -> Unit,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Running inside the passed ColumnScope stacks the header, the list block and the back
        // handler in the caller's column, not in a new container.
        scope.apply {
            val localization = LocalAppLocalizator.current
            val title = localization.translateStringRes(R.string.interface_language)

            MobileBaseHeaderPart(
                title = title,
                backClick = { onBack.invoke() },
                leftPadding = 0.dp
            )
            MobileComponentsBlock {
                LazyColumn(modifier = Modifier.wrapContentHeight()) {
                    itemsIndexed(items = appLangList) { index, lang ->
                        val loc = Locale(lang)

                        val displayName = getLangDisplayName(loc)

                        // Capitalize the first letter using the language's own locale
                        val location = if (displayName.isNotEmpty()) {
                            val charAt = displayName[0]
                            // Only a lowercase first character is titlecased, so an already
                            // uppercase or uncased first character is kept. For example, "español"
                            // becomes "Español".
                            val firstLetter = if (charAt.isLowerCase()) charAt.titlecase(loc) else charAt.toString()
                            firstLetter + displayName.substring(1)
                        } else displayName

                        // The row receives the shared defaultAppLang state to mark the selected
                        // code. A click wraps the clicked code in SettingsAction.OnLanguageChanged
                        // and passes it to onAction, without writing the state here.
                        MobileComponentListItem(
                            itemCaption = location,
                            itemCode = lang,
                            selectedCode = defaultAppLang,
                            onClick = {
                                onAction.invoke(SettingsAction.OnLanguageChanged(it))
                            },
                        )
                        // Dividers go only between rows, so n languages get n−1 dividers and a
                        // single language gets none.
                        if (index < appLangList.lastIndex) MobileComponentsDivider()
                    }
                }
            }

            // System back runs the same onBack as the header button, so both exits behave
            // identically.
            BackHandler {
                onBack.invoke()
            }
        }
    }
}
