/*
 * Holds every argument for BaseMobileButton and calls that function again with them when invoked
 * with a Composer, which gives a (Composer?, Int) -> Unit function that re-runs the button with
 * the same inputs. The class keeps no state beyond its constructor values, and each invoke makes a
 * fresh call.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton

/** Recomposes BaseMobileButton with the captured arguments. */
internal class StbComponentsBaseMobileButtonLambda(
    private val modifier: Modifier,
    private val imageId: Int?,
    private val text: String,
    private val onClick: () -> Unit,
    private val textSize: Color,
    private val backgroundColor: Size,
    private val cornerRadius: Dp,
    private val border: Brush,
    private val isSelected: State<Boolean>,
    private val enabled: Boolean,
    private val alignment: Alignment,
    private val contentPadding: PaddingValues,
    private val readyForFocus: Boolean,
    private val centered: Boolean,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int argument is ignored; the captured flag words are used instead.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // Arguments are passed by position, so the field order must match BaseMobileButton's
        // parameter order. The first flags word gets bit 0 set before updateChangedFlags, the
        // second only passes through updateChangedFlags, and the default mask is passed unchanged.
        BaseMobileButton(
            modifier,
            imageId,
            text,
            onClick,
            textSize,
            backgroundColor,
            cornerRadius,
            border,
            isSelected,
            enabled,
            alignment,
            contentPadding,
            readyForFocus,
            centered,
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`,
        )
    }
}
