/*
 * Draws a stub row with the stored size and height.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StbMainScreenVerticalGridStubRow(private val height: Float, changed: Int, private val size: Long) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, int: Int) {
    // updateChangedFlags(1) passes only the force bit, so the stub row is told to run instead of
    // skipping.
    StubRow_6IKkdB0(size, height, composer, updateChangedFlags(1))
  }
}
