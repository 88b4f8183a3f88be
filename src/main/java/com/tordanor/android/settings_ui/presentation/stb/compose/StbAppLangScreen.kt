/*
 * Shows the TV screen for picking the interface language: a title, then a fixed-height list of the
 * configured language codes, each shown by its display name with a check on the current choice.
 * The chosen index and the list live in remembered state. That state is shared with
 * scrollToSelectedAppLang, which runs once on entry with the focus requester, and with
 * AppLangChangedAction, which each row builds as its click handler. Every user action leaves the
 * screen as a SettingsAction through onActionFunc.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.settingLanguagesScrollbar
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import java.util.Locale
import kotlin.reflect.KFunction

@Composable
fun StbAppLangScreen(onActionFunc: KFunction<*>) {
    // At runtime the cast only checks that onActionFunc is a one-argument function; the
    // SettingsAction parameter type is erased and not checked.
    @Suppress("UNCHECKED_CAST")
    val onAction = onActionFunc as (SettingsAction) -> Unit
    val listState = rememberLazyListState()
    // Codes are sorted by code, not by display name, so "de", "en", "fr" stay in that order
    // whatever their names. Because it is remembered with no key, the list is built once and not
    // rebuilt when the config changes.
    val localList = remember { mutableStateOf(AppConfigProvider.config.appLangsList.map { it.language }.sorted()) }
    val currentLanguageLocale = AppConfigProvider.config.selectedLanguageLocale.language

    // onActionFunc takes one SettingsAction; back sends OnBackAction. The handler is remembered
    // per onActionFunc, so a new function gets a new handler.
    Column(
        modifier = Modifier
            .fillMaxSize(1F)
            .remoteInputHandler(onBackPressed = remember(onActionFunc) { { onAction(SettingsAction.OnBackAction) } })
            .provideDefaultBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.size(getAppDimens().value172dp))
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.interface_language),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value68dp))

        // indexOf gives -1 when the selected locale's language is not in the list; then no row is
        // checked and none carries the focus requester. With ["de", "en", "fr"] and "en" selected,
        // the start index is 1.
        val currentChoiceIndex = remember {
            mutableIntStateOf(localList.value.indexOf(currentLanguageLocale))
        }

        val focusRequester = remember { FocusRequester() }

        // Runs once after the first composition, handing the list state, focus requester, list and
        // chosen index to scrollToSelectedAppLang.
        LaunchedEffect(Unit) {
            scrollToSelectedAppLang(listState, focusRequester, localList, currentChoiceIndex)
        }

        // The scrollbar is added only when there are six or more languages; the list height stays
        // 270dp either way.
        LazyColumn(
            modifier = Modifier
                .wrapContentWidth()
                .padding(top = getAppDimens().value10dp)
                .then(
                    if (localList.value.size >= 6) Modifier.settingLanguagesScrollbar(listState) else Modifier,
                )
                .height(270.dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
            contentPadding = PaddingValues(getAppDimens().value6dp),
            state = listState,
        ) {
            itemsIndexed(localList.value) { index, code ->
                // The first character is title-cased, so "français" shows as "Français".
                val langDisplayName = getLangDisplayName(Locale(code))
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                // Each row gets its own AppLangChangedAction holding its index together with the
                // shared chosen-index state, the list state and onAction.
                StbSettingsCheckItem(
                    onClick = AppLangChangedAction(index, onAction, currentChoiceIndex, localList),
                    title = langDisplayName,
                    isChecked = currentChoiceIndex.intValue == index,
                    // Only the selected row carries the focus requester.
                    requester = if (currentChoiceIndex.intValue == index) focusRequester else null,
                )
            }
        }
    }
}
