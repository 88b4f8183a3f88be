/*
 * Draws the audio quality settings page into a column the caller supplies. It shows a header whose
 * back press goes to onBack, then a mobile data section and a Wi-Fi section, each a bold label
 * over a Dolby Atmos switch. Each switch shows one of the two Boolean states passed in. It is
 * wired to a remembered toggle object that writes that state and reports the change through
 * onAction, so the caller, which owns the states, sees every flip.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsSwitchItem
import com.tordanor.android.base_ui.utils.getScreenFraction

/**
 * Holds no state of its own: every MutableState and callback belongs to the caller, so switch
 * values last only as long as the caller keeps those states.
 */
class AudioQualityPrefsContent(
    private val showBg: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val isPortrait: State<Boolean>,
    private val cellularDolbyActive: MutableState<Boolean>,
    private val customSwitchModifier: Modifier,
    private val wifiDolbyActive: MutableState<Boolean>,
    private val onAction: (action: EpgAction) -> Unit
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Runs the body with the caller's ColumnScope as receiver, so these children are laid out
        // inside the caller's column.
        with(scope) {

            val localizator = LocalAppLocalizator.current

            // remember without keys builds OnBackHeaderClick on first composition and reuses it
            // afterwards, keeping the onBack captured at that time.
            MobileBaseHeaderPart(
                localizator.translateStringRes(R.string.audio_quality),
                remember { OnBackHeaderClick(onBack) },
                showBg,
                true,
                0.dp,
            )

            MobileComponentsBlock { }

            // Reading isPortrait.value here subscribes this composition to it, so a change
            // recomposes and recomputes every width fraction below.
            Column(modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value))) {

                TextLabel1B16Bold(
                    Modifier
                        .fillMaxWidth(getScreenFraction(isPortrait.value))
                        .padding(bottom = getAppDimens().value8dp),
                    localizator.translateStringRes(R.string.mobile_data),
                    getAppColors().textAndIcons.primary,
                )

                // Remembered like the header callback. The switch receives both this toggle and
                // the state it writes, so what the switch shows matches the stored value.
                val cellularDolbyToggle = remember { CellularDolbyToggle(cellularDolbyActive, onAction) }

                MobileSettingsSwitchItem(
                    cellularDolbyToggle,
                    localizator.translateStringRes(R.string.dolby_atmos),
                    cellularDolbyActive,
                    customSwitchModifier,
                )

                Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                TextLabel1B16Bold(
                    Modifier
                        .fillMaxWidth(getScreenFraction(isPortrait.value))
                        .padding(bottom = getAppDimens().value8dp),
                    localizator.translateStringRes(R.string.wi_fi),
                    getAppColors().textAndIcons.primary,
                )

                val wifiDolbyToggle = remember { WifiDolbyToggle(wifiDolbyActive, onAction) }

                MobileSettingsSwitchItem(
                    wifiDolbyToggle,
                    localizator.translateStringRes(R.string.dolby_atmos),
                    wifiDolbyActive,
                    customSwitchModifier,
                )
            }
        }
    }
}
