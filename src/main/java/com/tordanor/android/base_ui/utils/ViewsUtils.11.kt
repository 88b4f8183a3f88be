/*
 * Builds a set-top-box language picker: a full-screen focus group holding a panel on the right
 * edge that fades in and out as the language controller's visibility state changes. The composable
 * remembers the list scroll state, the sorted language codes, the default language, the
 * preselected index and a focus requester once. It passes them both to a launched effect and to
 * the panel content. Back presses and key events on the panel go to helper functions along with
 * the controller.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction

@Composable
fun StbLanguagePanel(
    onActionFunc: KFunction<*>,
) {
    val lazyListState = rememberLazyListState()
    val languageController = LocalStbLanguageController.current
    // Wrapping the call in derivedStateOf means the value is recomputed only when state read
    // inside StbLanguagePanelVisibleState changes. The effect and the AnimatedVisibility below
    // both read it.
    val languagePanelVisibleState = remember {
        derivedStateOf { StbLanguagePanelVisibleState(languageController) }
    }
    val appLangs = remember {
        // Language codes are sorted alphabetically, so config codes "fr", "de", "en" become ["de",
        // "en", "fr"], and the preselected index refers to this order.
        val langs: List<String> = AppConfigProvider.config.appLangsList.map { it.language }.sortedBy { it }
        mutableStateOf(langs)
    }
    val defaultAppLangState = remember { mutableStateOf(languageController.languageControllerState.value.defAppLang) }
    val currentPreselectedPosition = remember {
        // indexOf returns -1 when the default language is not in the list. For default "en" in
        // ["de", "en", "fr"], the start index is 1.
        val defItemIndex = appLangs.value.indexOf(defaultAppLangState.value)
        mutableIntStateOf(defItemIndex)
    }
    val focusRequester = remember { FocusRequester() }

    // Keyed on visibility, the effect restarts and cancels its previous run each time the panel is
    // shown or hidden.
    LaunchedEffect(languagePanelVisibleState.value) {
        StbLanguagePanelEffect(lazyListState, focusRequester, languagePanelVisibleState, appLangs, defaultAppLangState, currentPreselectedPosition)
    }

    // Without an enabled argument, this handler intercepts back presses whenever this composable
    // is in composition, whether or not the panel is visible.
    androidx.activity.compose.BackHandler {
        StbLanguagePanelBack(languageController)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusGroup(),
        contentAlignment = Alignment.TopStart,
    ) {
        AnimatedVisibility(
            visible = languagePanelVisibleState.value,
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(0.2875f)
                .background(getAppColors().surface.opacityDark90, RectangleShape)
                .align(Alignment.TopEnd)
                .onKeyEvent { key -> StbLanguagePanelKey(languageController) },
            enter = fadeIn(tween(50)),
            exit = fadeOut(tween(50)),
        ) {
            StbLanguagePanelContent(
                languageListState = lazyListState,
                languageController = languageController,
                onActionFunc = onActionFunc,
                appLangs,
                focusRequester,
                currentPreselectedPosition,
            )
        }
    }
}
