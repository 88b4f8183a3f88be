/*
 * Stores all eleven arguments of one ProgramCard call and passes them on unchanged, by name, each
 * time invoke runs. The start time, end time and name may be null and are not checked here, so any
 * null handling happens inside ProgramCard. The six boolean flags are passed as given, and no
 * combination of them, such as isLive and isFuture both true, is checked here.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.utils.device.ProgramCard

// Recomposes ProgramCard with the captured arguments when its scope restarts.
class StbProgramCardKtProgramCard2(
  private val startTime: Long?,
  private val endTime: Long?,
  private val name: String?,
  private val isNeedDayPosition: Boolean,
  private val modifier: Modifier,
  private val isCatchup: Boolean,
  private val isLive: Boolean,
  private val isWithoutDay: Boolean,
  private val sourceItem: MutableInteractionSource?,
  private val isCatchupStyle: Boolean,
  private val isFuture: Boolean,
) {
  @Composable
  operator fun invoke() {
    // sourceItem may be null; when one is given, the same MutableInteractionSource reference is
    // handed on, so its interaction state stays shared with whoever created it.
    ProgramCard(startTime = this@StbProgramCardKtProgramCard2.startTime, endTime = this@StbProgramCardKtProgramCard2.endTime,
        name = this@StbProgramCardKtProgramCard2.name, isNeedDayPosition =
        this@StbProgramCardKtProgramCard2.isNeedDayPosition, modifier =
        this@StbProgramCardKtProgramCard2.modifier, isCatchup = this@StbProgramCardKtProgramCard2.isCatchup,
        isLive = this@StbProgramCardKtProgramCard2.isLive, isWithoutDay =
        this@StbProgramCardKtProgramCard2.isWithoutDay, sourceItem =
        this@StbProgramCardKtProgramCard2.sourceItem, isCatchupStyle =
        this@StbProgramCardKtProgramCard2.isCatchupStyle, isFuture =
        this@StbProgramCardKtProgramCard2.isFuture)
  }
}
