/*
 * Builds the content lambdas for selectable cards. Both public factories hand their title, colors
 * and a size pair from getAppDimens() to the private StbCardEntry, so the two cards differ only in
 * where the title comes from and in their fixed size. StbCardEntry draws one fixed-size,
 * horizontally padded row: the title sits in the start half, and a check icon is pushed to the end
 * when the card is selected.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.KidsProfileType

/** Card content showing [title] and, when [isSelected], a check mark at the end of the row. */
fun titleCardContent(
    isSelected: Boolean,
    title: String,
    textColor: Color,
    checkColor: Color,
): @Composable ColumnScope.() -> Unit = {
    StbCardEntry(title, getAppDimens().value784dp, getAppDimens().value83dp, isSelected, textColor, checkColor)
}

/** Card content showing the kids profile title and, when [isSelected], a check mark at the end of the row. */
fun kidsProfileCardContent(
    isSelected: Boolean,
    kidsProfileType: KidsProfileType,
    textColor: Color,
    checkColor: Color,
): @Composable ColumnScope.() -> Unit = {
    StbCardEntry(kidsProfileType.title, getAppDimens().value768dp, getAppDimens().value80dp, isSelected, textColor, checkColor)
}

/**
 * Shared row layout: the caller fixes the width and height, so the card size never depends on the
 * title length.
 */
@Composable
private fun StbCardEntry(
    title: String,
    width: Dp,
    height: Dp,
    isSelected: Boolean,
    textColor: Color,
    checkColor: Color,
) {
    Row(
        modifier = Modifier
            .width(width)
            .height(height)
            .padding(start = getAppDimens().value40dp, end = getAppDimens().value40dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Holds half of the width left after padding, so a long title stays in the start half and
        // leaves room for the check.
        Row(modifier = Modifier.fillMaxWidth(0.5f)) {
            StbTextTitle3Bold(title, textColor)
        }
        // When the card is not selected, nothing is placed after the title, and the fixed height
        // keeps the card from changing size when selection toggles.
        if (isSelected) {
            // Fills whatever width the title row left, and End arrangement pins the icon to the
            // trailing edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                Icon(Icons.Filled.Check, "", tint = checkColor)
            }
        }
    }
}
