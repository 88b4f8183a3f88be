/*
 * Compose building blocks for mobile screens: a full-screen loading spinner, a selectable list
 * row, a rounded container block whose width depends on orientation, an indented divider and an
 * event time label. Every function takes its colors and spacing from getAppColors and
 * getAppDimens. List rows read the selection from a State, so their check marks update when the
 * caller changes it. The file annotations compile these functions into the MobileButtonsKt facade
 * class, which is shared with other files that carry the same JvmName.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.common.formEventsStartEndLabel
import com.tordanor.android.base_ui.utils.getScreenFraction
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.utils.ServerOverloadMarker

/**
 * Centers the spinner both ways in all the available space and places ServerOverloadMarker below
 * it in the same column.
 */
@Composable
fun MobileCircularProgress(
    isTransparent: Boolean = false,
) {
    val appDimens = getAppDimens()
    Column(
        modifier = Modifier
            .fillMaxSize()
            // without a transparent request the default screen background is drawn
            .then(if (isTransparent) Modifier else Modifier.provideDefaultBg()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The test tag lets UI tests find the spinner, and the bottom padding separates it from
        // the marker below.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .testTag("PROGRESS_INDICATOR")
                .padding(bottom = appDimens.value16dp),
            color = getAppColors().accent.tertiary.startColor,
        )
        ServerOverloadMarker()
    }
}

/**
 * The row reports its itemCode, not its caption, on click. It shows a check mark only when
 * itemCode equals the current selection, so a null selection checks no row and duplicate codes
 * check every matching row.
 */
@Composable
fun MobileComponentListItem(
    itemCaption: String,
    itemCode: String,
    selectedCode: State<String?>,
    onClick: (String) -> Unit,
) {

    // Remembering the source keeps the same interaction state across recompositions, so the ripple
    // is not reset mid-press.
    val interactionSource = remember { MutableInteractionSource() }
    val appDimens = getAppDimens()
    // The semantics expose itemCode as the content description, so tests and accessibility tools
    // see the code rather than the caption.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                indication = ripple(color = getAppColors().surface.opacityDark50),
                interactionSource = interactionSource,
                onClick = {
                    onClick(itemCode)
                },
            )
            .semantics { contentDescription = itemCode }
            .padding(vertical = appDimens.value12dp, horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextBodyB1Size16(
            text = itemCaption,
            color = getAppColors().textAndIcons.primary,
        )

        // Reading selectedCode.value during composition subscribes this row, so a selection change
        // from "en" to "de" recomposes it. The check then moves to the row whose itemCode is "de".
        if (itemCode == selectedCode.value) {
            Icon(
                painter = painterResource(id = R.drawable.ic_checked),
                "",
                modifier = Modifier.size(appDimens.value20dp),
                tint = getAppColors().accent.tertiary.startColor,
            )
        }
    }
}

/**
 * A rounded, dark surface that hosts rows, typically list items separated by
 * MobileComponentsDivider.
 */
@Composable
fun MobileComponentsBlock(
    content: @Composable ColumnScope.() -> Unit,
) {
    // isPortrait returns a State, and reading its value here makes a rotation recompute the width
    // fraction.
    val isMobilePortrait = isPortrait()
    val widthFraction = getScreenFraction(
        isExpanded = isMobilePortrait.value,
    )

    Column(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .background(
                getAppColors().surface.dark,
                RoundedCornerShape(getAppDimens().value16dp),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The content runs in ColumnScope, so callers can use column modifiers such as align on
        // their children.
        content()
    }
}

@Composable
fun MobileComponentsDivider() {
    val appColor = getAppColors()
    val appDimens = getAppDimens()
    // The 16dp start indent matches the list row's horizontal padding, so the line starts under
    // the caption text rather than at the block edge.
    Divider(
        startIndent = appDimens.value16dp,
        thickness = appDimens.value1dp,
        color = appColor.border.opacityLight10,
    )
}

/**
 * Shows the start and end times, combined by formEventsStartEndLabel, next to a vertical accent
 * bar.
 */
@Composable
fun MobileEventTimeLabel(
    startTime: String, endTime: String,
) {
    val tertiary = getAppColors().accent.tertiary
    val ctx = LocalContext.current
    val appDimens = getAppDimens()

    val startEndTime = formEventsStartEndLabel(startTime, endTime)

    // Min intrinsic height sizes the row to its content, so the bar's fillMaxHeight matches the
    // text box instead of expanding to the parent's height limit.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .background(color = getAppColors().surface.opacityDark60, shape = RectangleShape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 4dp-wide bar that takes the same start color as the other accent elements.
        Box(
            modifier = Modifier
                .width(getAppDimens().value4dp)
                .fillMaxHeight(1f)
                .background(tertiary.startColor, RectangleShape),
        )
        Box(
            modifier = Modifier.padding(horizontal = appDimens.value12dp, vertical = appDimens.value8dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Tablets get the bold 16 text style and other devices the 14 one, with the same text
            // and color either way.
            if (isTablet()) {
                TextLabel1B16Bold(
                    text = startEndTime,
                    color = getAppColors().textAndIcons.primary,
                )
            } else {
                TextLabel1S14(
                    text = startEndTime,
                    color = getAppColors().textAndIcons.primary,
                )
            }
        }
    }
}
