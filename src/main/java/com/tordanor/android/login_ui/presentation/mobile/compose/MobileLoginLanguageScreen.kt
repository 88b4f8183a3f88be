/*
 * Shows the configured app language codes as a sorted, tappable list in a rounded panel, with a
 * check mark on the row that matches the current selection. Back presses dispatch
 * LoginAction.BackAction. Every row's click handler comes from langSelectListener and shares two
 * remembered states: the selected code, which drives the check mark, and an input-blocked flag.
 * The first tap moves the check mark, sends ChangeLanguageAction with the state's previousState,
 * and then sets the flag so later taps do nothing.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource

import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getScreenFraction
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.login_ui.R

import kotlin.reflect.KFunction1

@Composable
fun MobileLoginLanguageScreen(state: LoginDomainState.ChangeLanguage, action: KFunction1<LoginAction, Unit>) {
    // Remembered without keys, so the list is read and sorted once, when the screen first enters
    // composition; for example, codes "ru", "en", "de" become "de", "en", "ru".
    val languages = remember { mutableStateOf(AppConfigProvider.config.appLangsList.map { it.language }.sortedWith(compareBy { it })) }
    // Set only by the click handler and never reset here, so once it is true it stays true while
    // this screen is composed.
    val inputBlocked = remember { mutableStateOf(false) }
    val isPortrait = isPortrait()
    // Read again on each recomposition, but only its first value matters, because the remembered
    // state below is seeded from it once.
    val selectedLang = AppConfigProvider.config.selectedLanguageLocale.language

    BackHandler {
        action.invoke(LoginAction.BackAction)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = appDimens.value16dp, top = appDimens.value24dp, end = appDimens.value16dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Shadows the outer value and holds the row the user tapped, so the check mark can
            // move before the new config is read.
            val selectedLang = remember { mutableStateOf(selectedLang) }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth(getScreenFraction(isPortrait.value))
                    .background(
                        color = appColors.surface.dark,
                        shape = RoundedCornerShape(appDimens.value16dp),
                    )
                    .wrapContentHeight(),
            ) {
                // One divider goes before the first row and one after each row, so three languages
                // draw four dividers.
                item { MobileLangDivider() }
                items(
                    items = languages.value,
                    key = { it },
                ) { language ->
                    MobileLanguageItem(itemCaption = language, itemCode = language, selectedCode = selectedLang.value, onClick = langSelectListener(action, state, inputBlocked, selectedLang))
                    MobileLangDivider()
                }
            }
        }
    }
}

@Suppress("LambdaParameterEventTrailing")
@Composable
fun MobileLanguageItem(itemCaption: String, itemCode: String, selectedCode: String, onClick: (newLanguage: String) -> Unit) {
    // Remembered per row so its press and ripple state survive recomposition.
    val interactionSource = remember { MutableInteractionSource() }

    // The test tag is built from the code, for example "language_item_en".
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = appColors.surface.opacityDark50),
                enabled = true,
            ) { onClick.invoke(itemCode) }
            .testTag("language_item_$itemCode")
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(
            text = itemCaption,
            color = appColors.textAndIcons.primary,
        )
        // Only the matching row gets the icon; other rows show just the text.
        if (itemCode == selectedCode) {
            Icon(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = "",
                modifier = Modifier.size(appDimens.value20dp),
                tint = appColors.accent.tertiary.startColor,
            )
        }
    }
}

@Composable
fun MobileLangDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = appDimens.value16dp),
        thickness = appDimens.value1dp,
        color = appColors.surface.opacityLight10,
    )
}

/**
 * Each call builds a new lambda, but they all capture the same two states, so a tap on any row
 * blocks every row.
 */
private fun langSelectListener(action: KFunction1<LoginAction, Unit>, state: LoginDomainState.ChangeLanguage, inputBlocked: MutableState<Boolean>, selectedLang: MutableState<String>): (String) -> Unit {
    return {
        // Only the first selection is sent; further clicks are ignored.
        if (!inputBlocked.value) {
            // Updated before the action is sent, so the check mark moves to the tapped row on the
            // next recomposition.
            selectedLang.value = it
            action.invoke(LoginAction.ChangeLanguageAction(it, state.previousState))
            // Set after the dispatch, so the flag becomes true only once the action call returns.
            inputBlocked.value = true
        }
    }
}
