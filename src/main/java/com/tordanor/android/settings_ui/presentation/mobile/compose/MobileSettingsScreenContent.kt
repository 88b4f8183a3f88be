/*
 * Builds a settings screen inside a caller's ColumnScope. It shows a translated header, and both
 * its back button and the system back action call onBack. Below the header, a lazy list renders
 * every element of items through MobileSettingsAudioItem. The audio branch wraps the list in a
 * rounded, dark-surfaced column whose width depends on orientation, while the other branch uses
 * MobileComponentsBlock. items is passed as both the row data and the divider bound, so dividers
 * appear only between rows.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction

// Content of the audio (classId 0) and interface language (other classIds) settings screens.
class MobileSettingsScreenContent(
    val onBack: () -> Unit,
    val items: List<Any>,
    val onAction: (Any) -> Unit,
    val defAudioLang: MutableState<String>,
    val classId: Int,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        when (classId) {
            0 -> {
                // The localizer engine resolves the header title from a string resource id.
                val context = LocalAppLocalizator.current.engine
                MobileBaseHeaderPart(
                    title = context.translateById(R.string.button_audio),
                    backClick = {
                        onBack.invoke()
                    },
                    isBackBtnVisible = true,
                    leftPadding = 0.dp
                )

                val portrait = isPortrait()
                // Width comes from getScreenFraction of the current orientation value, so rotating
                // the device resizes the panel. The column leaves value60dp of space below it.
                Column(
                    modifier = Modifier
                        .padding(bottom = getAppDimens().value60dp)
                        .fillMaxWidth(getScreenFraction(portrait.value))
                        .fillMaxHeight(1f)
                        .background(
                            color = getAppColors().surface.dark,
                            shape = RoundedCornerShape(getAppDimens().value16dp)
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(1f)
                    ) {
                        // A new MobileSettingsAudioItem is built for each row on every
                        // composition. classId 0 makes it read items as audio language code
                        // strings.
                        items(items.size) {
                            MobileSettingsAudioItem(
                                items,
                                defAudioLang,
                                onAction,
                                items,
                                0
                            )(this, it)
                        }
                    }
                }
                // Registered so that the system back action behaves like the header's back button.
                BackHandler {
                    onBack.invoke()
                }
            }

            else -> {
                val context = LocalAppLocalizator.current.engine
                MobileBaseHeaderPart(
                    title = context.translateById(R.string.interface_language),
                    backClick = {
                        onBack.invoke()
                    },
                    isBackBtnVisible = true,
                    leftPadding = 0.dp
                )

                // MobileComponentsBlock replaces the custom rounded column used for audio, so this
                // list has no orientation-dependent width.
                MobileComponentsBlock {
                    LazyColumn {
                        // Rows are always rendered with classId 1, whatever non-zero classId this
                        // screen has. items must therefore hold Locale values here, or the cast in
                        // the row fails.
                        items(items.size) {
                            MobileSettingsAudioItem(
                                items,
                                defAudioLang,
                                onAction,
                                items,
                                1
                            )(this, it)
                        }
                    }
                }
                BackHandler {
                    onBack.invoke()
                }
            }
        }
    }
}
