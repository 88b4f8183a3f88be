/*
 * Renders the about settings page, and as a second mode inside the same composable, a full-screen
 * credits text. A remembered showCredits flag chooses the mode: the credits entry sets it to true,
 * and the back handler receives that flag along with shouldFocusCredits and onActionFunc. Each
 * about entry sends its action through StbSettingsAboutItemAction. On return, the entry whose
 * internal about state matches about.previousState takes focus. After the credits close, focus
 * goes back to the credits entry through creditsRequester, in a helper run from an effect keyed on
 * the flag.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction

/**
 * About: the app and middleware versions over the about entries (terms, device information), and
 * the movie-night credits entry when movie night is on. Back closes open credits first.
 */
@Composable
internal fun StbSettingsAboutScreen(settingsData: SettingsDataDTO?, onActionFunc: KFunction<*>, about: StbSettingsUiState.About) {
    val aboutList = remember { getItemsListByUiState(about, false) }
    // Lives only in this composable, so the credits mode is off again each time the screen enters
    // composition.
    val showCredits = remember { mutableStateOf(false) }
    val shouldFocusCredits = remember { mutableStateOf(false) }
    val creditsRequester = remember { FocusRequester() }
    // Receives both flags as well as onActionFunc, so one handler serves the credits mode and the
    // list mode.
    BackHandler(onBack = StbSettingsAboutScreenLambda0(onActionFunc, showCredits, shouldFocusCredits, 0))
    // Coming back from the credits puts focus on their entry.
    LaunchedEffect(showCredits.value) {
        // Keyed on the flag, this reruns on every open and close of the credits, and also once at
        // first composition with false.
        focusCreditsButtonAfterFrame(creditsRequester, showCredits, shouldFocusCredits)
    }
    val localizator = LocalAppLocalizator.current

    // When the credits are on, the function returns after drawing them. The list, its items and
    // the credits entry then leave composition, so creditsRequester has no target until the list
    // is composed again.
    if (showCredits.value) {
        // Remembered inside the branch, so each opening of the credits gets a new requester.
        val creditsTextRequester = remember { FocusRequester() }
        LaunchedEffect(Unit) { requestMovieNightCreditsFocus(creditsTextRequester) }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StbTextTitle0_1Bold(text = localizator.translateStringRes(R.string.credits_title), color = getAppColors().textAndIcons.primary)
            Spacer(Modifier.size(getAppDimens().value56dp))
            // This text is made focusable so focus has a target while the list is gone.
            StbTextTitle0_1Bold(
                text = localizator.translateStringRes(R.string.movienight_credits_text) + " " + localizator.translateStringRes(R.string.movienight_label),
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier.focusRequester(creditsTextRequester).focusable(),
            )
        }
        return
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(getAppDimens().value251dp))
        StbTextTitle0_1Bold(text = localizator.translateStringRes(R.string.about), color = getAppColors().textAndIcons.primary)
        Spacer(Modifier.size(getAppDimens().value68dp))
        StbSettingsAccountDetailsItem(R.string.app_version, AppConfigProvider.config.appVersion)
        Spacer(Modifier.size(getAppDimens().value16dp))
        // A null settingsData or a null version shows an empty value rather than hiding the row.
        StbSettingsAccountDetailsItem(R.string.mw_version, settingsData?.version ?: "")
        Spacer(Modifier.size(getAppDimens().value56dp))
        // focusGroup makes the list one group for D-pad focus traversal.
        LazyColumn(
            modifier = Modifier.wrapContentSize().focusGroup(),
            contentPadding = PaddingValues(getAppDimens().value6dp),
            verticalArrangement = Arrangement.spacedBy(getAppDimens().value4dp),
        ) {
            // The index is passed so that the first entry can take focus when the user arrives
            // from the main about state.
            itemsIndexed(aboutList) { index, item ->
                StbSettingsAboutListItem(index, item, about, about.previousState, onActionFunc)
            }
            // The credits entry is appended only when movie night is on.
            if (AppConfigProvider.config.isMovieNightEnabled) {
                // When present, the credits entry is always the last row, after the about entries.
                item { StbMovieNightCreditsButton(creditsRequester, showCredits) }
            }
        }
    }
}

/** One about entry: it opens its own screen, and takes focus when it is the one the user came back from. */
@Composable
internal fun StbSettingsAboutListItem(
    index: Int,
    item: Any?,
    about: StbSettingsUiState.About,
    aboutState: InternalAboutState,
    onActionFunc: KFunction<*>,
) {
    // Both casts are preconditions: an item that is not a StbSettingsScreenItems, or a state that
    // is not SettingsDomainState.About, throws ClassCastException.
    val entry = item as StbSettingsScreenItems
    val itemState = (entry.state as SettingsDomainState.About).internalAboutState
    // Example: previousState Main focuses the entry at index 0. A previousState equal to an
    // entry's own state focuses that entry instead.
    StbSettingsItem(
        requestFocusOnStart = itemState == aboutState || (index == 0 && aboutState == InternalAboutState.Main),
        onClick = StbSettingsAboutItemAction(onActionFunc, entry, 0),
        title = LocalAppLocalizator.current.translateStringRes(entry.stringRes),
        requester = remember { FocusRequester() },
    )
}

/** The movie-night credits entry: it opens the credits over the about screen. */
@Composable
internal fun StbMovieNightCreditsButton(focusRequester: FocusRequester, showCredits: MutableState<Boolean>) {
    // Uses the shared creditsRequester, the same one the about screen uses to put focus back here
    // after the credits close.
    StbSettingsItem(
        onClick = { showCredits.value = true },
        title = LocalAppLocalizator.current.translateStringRes(R.string.credits_title),
        requester = focusRequester,
    )
}
