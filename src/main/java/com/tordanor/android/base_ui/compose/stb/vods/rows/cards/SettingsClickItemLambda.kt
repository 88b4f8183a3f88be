/*
 * Repeats a MobileSettingsClickItemState call from its captured arguments, including a modifier
 * that may be null. The captured changed value gets its lowest bit set and goes through
 * updateChangedFlags, while default is forwarded exactly as captured.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsClickItemState

class SettingsClickItemLambda(val onClick: Function1<*, Unit>, val state: SettingsDomainState, val title: String, val subtitle: String, val modifier: Modifier?, val position: Int, val flag: Boolean, val changed: Int, val default: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    MobileSettingsClickItemState(onClick, state, title, subtitle, modifier, position, flag, p1, updateChangedFlags(changed or 1), default)
    return Unit
  }
}
