/*
 * Draws the keyboard's pop-up strip of extra letters as an offset box: a horizontal row in the
 * general builder and a vertical column in the Thai builder. Each builder converts the caller's
 * float start point with floatToDp. It sizes the strip from the letter count, the square button
 * size in KeyboardBaseSettings and the spacing buttonSize. It then offsets a full-size outer
 * container so that the inner clipped, dark focus group lands next to that point. Every button is
 * a StbAdditionalRowButton sharing the caller's click callback, and a remembered flag rewritten
 * per letter marks the active one.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

// The additional-letters row builders lay out their buttons in a row or column with
// offsets computed from the keyboard settings.

@Composable
fun CreateAdditionalLettersRow(
    keyboardBaseSettings: KeyboardBaseSettings,
    isWideRow: Boolean = false,
    rowDirection: AdditionalRowDirection,
    startX: Float,
    startY: Float,
    isSelected: Boolean,
    buttonSize: Dp,
    firstSymbol: String,
    letters: ListDto,
    action: KeyboardAction? = KeyboardAction.Char,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit,
    startsWithSquare: Boolean = false,
) {
    // Shadows the ListDto parameter with its plain list, so every size below counts these entries.
    val letters = letters.data
    val squareButtonSize = keyboardBaseSettings.squareButtonSize
    val wideButtonSize = keyboardBaseSettings.wideButtonWidth
    // Both directions put the strip's top edge half a spacing above startY.
    val startYOffset: Dp = when (rowDirection) {
        AdditionalRowDirection.TopDown, AdditionalRowDirection.BottomUp -> floatToDp(startY) - buttonSize / 2
    }
    // Total length of buttons plus gaps. With 3 letters, square 72dp and spacing 8dp, a non-wide
    // row is 72·4 + 8·3 + 4 = 316dp. A wide row starting with a square is 72·3 + 8·3 = 240dp.
    // Otherwise it is 72·2 + 24 + wideButtonWidth, leaving room for the wide last button.
    val dynamicRowWith = if (isWideRow) {
        if (startsWithSquare) (squareButtonSize * letters.size) + buttonSize * (letters.size - 1) + buttonSize
        else (squareButtonSize * (letters.size - 1)) + (buttonSize * letters.size) + wideButtonSize
    } else (squareButtonSize * (letters.size + 1)) + ((buttonSize * letters.size) + buttonSize / 2)
    // In TopDown the half-spacing terms cancel, so the left edge is startX − width + square (or +
    // wide width). The strip therefore ends one square or wide button past startX and grows
    // leftward. For example, startX 500dp, width 240dp and square 72dp give edges at 332dp and
    // 572dp.
    val startXOffset: Dp = when (rowDirection) {
        AdditionalRowDirection.TopDown -> {
            val shift = floatToDp(startX) + buttonSize / 2 - dynamicRowWith
            if (startsWithSquare) shift + (squareButtonSize - buttonSize / 2)
            else shift + (wideButtonSize - buttonSize / 2)
        }

        // BottomUp grows rightward from half a spacing before startX.
        AdditionalRowDirection.BottomUp -> floatToDp(startX) - buttonSize / 2
    }
    // Passed to every button so they know whether they sit in a wide row.
    val dynamicScrollHierarchy = isWideRow

    Row(
        modifier = Modifier
            .fillMaxSize(1F)
            .offset(x = startXOffset, y = startYOffset),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Because padding comes before width, the fixed width applies inside the half-spacing
        // start inset, and the earlier clip and background cover both. A height of 72dp plus one
        // spacing leaves half a spacing above and below a centred 72dp button.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(appDimens.value2dp))
                .background(color = appColors.surface.dark, shape = RectangleShape)
                .padding(start = buttonSize / 2)
                .focusGroup()
                .width(width = dynamicRowWith)
                .height(height = appDimens.value72dp + buttonSize),
            horizontalArrangement = Arrangement.spacedBy(buttonSize),
            verticalAlignment = Alignment.CenterVertically
        ) {
            when (rowDirection) {
                AdditionalRowDirection.TopDown -> {
                    // Rewritten for each letter before its button reads it, so only the final
                    // letter is passed as active.
                    var lastButtonSize = remember { mutableStateOf(false) }

                    letters.forEachIndexed { index, letter ->
                        lastButtonSize.value = index == letters.lastIndex
                        // The last button is 160dp wide unless the row starts with a square, which
                        // matches the wide term in the width formula.
                        val buttonWidth =
                            if (lastButtonSize.value && !startsWithSquare) appDimens.value160dp else appDimens.value72dp

                        StbAdditionalRowButton(
                            width = buttonWidth,
                            isSelected = isSelected,
                            isActive = lastButtonSize.value,
                            label = letter,
                            action = action,
                            onKeyboardButtonClick = onKeyboardButtonClick,
                            isWideRow = dynamicScrollHierarchy,
                            isLast = index == letters.lastIndex,
                        )
                    }
                }

                // The firstSymbol button comes first, then the letters. Neither is given an
                // explicit width here.
                AdditionalRowDirection.BottomUp -> {
                    val isActive = remember { mutableStateOf(false) }
                    StbAdditionalRowButton(
                        isSelected = isSelected,
                        isActive = isActive.value,
                        label = firstSymbol,
                        action = action,
                        onKeyboardButtonClick = onKeyboardButtonClick,
                        isWideRow = dynamicScrollHierarchy,
                    )
                    // Only the first letter after firstSymbol is passed as active.
                    letters.forEachIndexed { index, letter ->
                        isActive.value = index == 0

                        StbAdditionalRowButton(
                            isSelected = isSelected,
                            isActive = isActive.value,
                            label = letter,
                            action = action,
                            onKeyboardButtonClick = onKeyboardButtonClick,
                            isWideRow = dynamicScrollHierarchy,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun CreateAdditionalThaiLettersRow(
    keyboardBaseSettings: KeyboardBaseSettings,
    startX: Float,
    startY: Float,
    isSelected: Boolean,
    buttonSize: Dp,
    firstSymbol: String,
    letters: ListDto<String>,
    action: KeyboardAction?,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit,
) {
    // The column's length and offsets mirror the row formulas, turned vertical.
    val squareButtonSize = keyboardBaseSettings.squareButtonSize
    val letters = letters.data
    // Despite its name this is the column height. For 3 letters, square 72dp and spacing 8dp it is
    // 316dp.
    val dynamicRowWidth = (squareButtonSize * (letters.size + 1)) + ((buttonSize * letters.size) + buttonSize / 2)
    // Puts the bottom edge one square below startY, so the column grows upward. With startY 600dp
    // and the numbers above, it spans 356dp to 672dp.
    val startYOffset: Dp = floatToDp(startY) - dynamicRowWidth + squareButtonSize
    val xOffset: Dp = floatToDp(startX) - buttonSize / 2

    Column(
        modifier = Modifier
            .fillMaxSize(1F)
            .offset(x = xOffset, y = startYOffset),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(2.dp))
                .background(color = appColors.surface.dark, shape = RectangleShape)
                .padding(top = buttonSize / 2)
                .focusGroup()
                .width(width = squareButtonSize + buttonSize)
                .height(height = dynamicRowWidth),
            verticalArrangement = Arrangement.spacedBy(buttonSize),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Set per letter as it is emitted, so only the last letter in the list, the one
            // nearest the bottom, is passed as active.
            var isActive = remember { mutableStateOf(false) }

            letters.forEachIndexed { index, letter ->
                isActive.value = index == letters.lastIndex
                val buttonWidth = appDimens.value72dp

                StbAdditionalRowButton(
                    width = buttonWidth,
                    isSelected = isSelected,
                    isActive = isActive.value,
                    label = letter,
                    action = KeyboardAction.Char,
                    onKeyboardButtonClick = onKeyboardButtonClick,
                    isWideRow = false,
                )
            }
            // firstSymbol sits at the bottom, after all letters, and is never active. Every button
            // in this column sends KeyboardAction.Char.
            StbAdditionalRowButton(
                isSelected = isSelected,
                isActive = false,
                label = firstSymbol,
                action = KeyboardAction.Char,
                onKeyboardButtonClick = onKeyboardButtonClick,
                isWideRow = false,
            )
        }
    }
}
