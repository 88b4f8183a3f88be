/*
 * Shows the app-language settings screen: it reads the selected language and the available
 * languages from AppConfigProvider, then renders MobileApplicationLanguages inside
 * MobileScreenColumnLayout. Going back calls changeScreen with null, and picking a language is
 * forwarded to onAction as a MobileSettingsItemViewObject tagged with MOBILE_LANGUAGES_SELECT.
 */
@file:JvmName("UtilsDpadKt")

package com.tordanor.android.utils.device

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.rememberTextMeasurer

import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.HashMapDto
import com.tordanor.android.base_ui.compose.mobile.components.mobileAppTypography
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.epg_ui.presentation.gridXPositionHelperNew
import com.tordanor.android.epg_ui.presentation.rememberProgramGuideStateEpg
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideStateEpg
import com.tordanor.media_ui.compose.mobile.controllers.LocalMobileVisibleController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

import kotlin.reflect.KFunction

@Composable
internal fun MobileSettingsLanguages(changeScreen: (itemName: String?) -> Unit, onAction: (itemName: MobileSettingsItemViewObject) -> Unit) {
    // Keyed on changeScreen, so recompositions reuse the same back lambda until a different
    // changeScreen is passed in.
    val onBack = remember(changeScreen) {
        {
            changeScreen(null)
        }
    }

    // With no keys, the config is read only on first composition. Later config changes are not
    // picked up while this stays in composition. The value is handed down as state, so writes to
    // it recompose its readers.
    val selectedLang = remember { mutableStateOf(AppConfigProvider.getConfig().getSelectedLanguageLocale().language) }

    // Not remembered, so the list is rebuilt and re-sorted on every recomposition. It sorts by
    // language code string, and duplicates are kept.
    val languages = AppConfigProvider.getConfig().getAppLangsList().map { it.language }.sortedBy { it }

    MobileScreenColumnLayout(
        content = {
            MobileApplicationLanguages(
                onBack = onBack,
                modifier = Modifier.fillMaxHeight(),
                languagesList = languages,
                lang = selectedLang,
                onAction = { index ->
                    val itemsSize = languages.indexOf(index)
                    if (itemsSize >= 0) {
                        // indexOf returns -1 for a value missing from languages, so only listed
                        // values reach onAction. indexOf also finds the first match, so a
                        // duplicate maps to its earliest position. Example: with languages ["de",
                        // "en", "fr"], choosing "en" sends userDefinedIndex 1.
                        onAction(
                            MobileSettingsItemViewObject(
                                SettingsMenuAction.MOBILE_LANGUAGES_SELECT.name,
                                index,
                                icon2 = null,
                                userDefinedIndex = itemsSize
                            )
                        )
                    }
                }
            )
        }
    )
}
