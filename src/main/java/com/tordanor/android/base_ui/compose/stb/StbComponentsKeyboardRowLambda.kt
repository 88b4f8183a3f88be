/*
 * Captures every argument for CreateKeyboardRow, including an optional composable for the left top
 * slot, and calls that function again with them when invoked as a (Composer?, Int) -> Unit. The
 * class only forwards values; the Composer comes from the caller on each invoke.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.keyboard.CreateKeyboardRow
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardAction
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardBaseSettings

/** Recomposes CreateKeyboardRow with the captured arguments. */
internal class StbComponentsKeyboardRowLambda(
    private val action: KeyboardBaseSettings,
    private val uppercaseMode: Boolean,
    private val numbersMode: MapDto,
    private val output: String,
    private val isShowEpgKeyboard: Boolean,
    private val stbKeysList: ListDto?,
    private val leftTopActionId: Int?,
    private val rightTopActionId: Int?,
    private val leftTopActionText: String,
    private val leftTopContent: Function2<Composer?, Int, Unit>?,
    private val rightCustomAction: KeyboardAction?,
    private val customFontSize: Boolean,
    private val horizontalHomeFocusRequester: FocusRequester?,
    private val modifier: Modifier,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int argument is not read.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // Because arguments are forwarded by position, the field order must track
        // CreateKeyboardRow's parameter order exactly. The first flags word gets bit 0 set, and
        // both words pass through updateChangedFlags. The default mask is passed untouched, so
        // nullable fields such as stbKeysList keep the target's own handling.
        CreateKeyboardRow(
            action,
            uppercaseMode,
            numbersMode,
            output,
            isShowEpgKeyboard,
            stbKeysList,
            leftTopActionId,
            rightTopActionId,
            leftTopActionText,
            leftTopContent,
            rightCustomAction,
            customFontSize,
            horizontalHomeFocusRequester,
            modifier,
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`,
        )
    }
}
