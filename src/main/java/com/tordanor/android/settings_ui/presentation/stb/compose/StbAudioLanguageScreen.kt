/*
 * Shows the TV screen for picking the default audio language from the languages the system
 * provider reports, each drawn as its raw string. A remembered index starts at the configured
 * default. On entry that row is scrolled into view and focused. A click moves the index to the
 * clicked row and sends OnSetDefaultAudioLang with that language, and back sends OnBackAction.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.settingLanguagesScrollbar
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction1

@Composable
fun StbAudioLanguageScreen(onActionFunc: KFunction1<SettingsAction, Unit>) {
    val availableLanguages: List<String> =
        AppConfigProvider.config.systemProvider.availableLanguages
    val defaultAudioLang = AppConfigProvider.config.defaultAudioLang
    val state = rememberLazyListState()

    // The back lambda is not remembered, so each recomposition passes a new one to
    // remoteInputHandler.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(onBackPressed = { onActionFunc(SettingsAction.OnBackAction) })
            .provideDefaultBg(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(appDimens.value172dp))
        StbTextTitle0_1Bold(
            text = LocalAppLocalizator.current.translateStringRes(R.string.audio_language),
            color = appColors.textAndIcons.primary
        )
        Spacer(modifier = Modifier.size(appDimens.value68dp))

        // Remembered with no key, the index is read from the config only once; a default that is
        // not in the list gives -1. With ["en", "es"] and default "es", it starts at 1.
        val selectedIndex = remember { mutableIntStateOf(availableLanguages.indexOf(defaultAudioLang)) }
        val focusRequester = remember { FocusRequester() }

        // brings the current language into view and focuses it
        LaunchedEffect(Unit) {
            // At -1 no row carries the focus requester, so both the scroll and the focus request
            // are skipped.
            if (selectedIndex.intValue >= 0) {
                // The scroll comes first because a lazy list composes only rows near the viewport,
                // and the row's focusRequester modifier is attached only once that row is
                // composed.
                state.scrollToItem(selectedIndex.intValue)
                focusRequester.requestFocus()
            }
        }

        Row(modifier = Modifier.wrapContentSize()) {
            // Unlike the interface language list, this list always gets the scrollbar, whatever
            // the number of languages.
            LazyColumn(
                modifier = Modifier
                    .wrapContentWidth()
                    .settingLanguagesScrollbar(state)
                    .padding(top = appDimens.value10dp)
                    .height(270.dp),
                state = state,
                contentPadding = PaddingValues(appDimens.value6dp),
                verticalArrangement = Arrangement.spacedBy(appDimens.value4dp),
            ) {
                itemsIndexed(availableLanguages) { index, language ->
                    Box(
                        modifier = Modifier
                            .then(
                                if (index == selectedIndex.intValue) {
                                    // The requester follows selectedIndex, so after a click it
                                    // moves to the clicked row on the next recomposition.
                                    Modifier.focusRequester(focusRequester)
                                } else {
                                    Modifier
                                }
                            )
                            .clickable {
                                // The local index is set before the action is sent; it is never
                                // reset from the config afterwards, since its remembered state has
                                // no key.
                                selectedIndex.intValue = index
                                onActionFunc(SettingsAction.OnSetDefaultAudioLang(language))
                            }
                    ) {
                        // No display-name conversion is applied, so the row shows exactly the
                        // string the system provider returned.
                        StbTextTitle0_1Bold(
                            text = language,
                            color = appColors.textAndIcons.primary
                        )
                    }
                }
            }
        }
    }
}
