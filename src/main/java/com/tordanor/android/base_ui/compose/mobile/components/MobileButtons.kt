/*
 * Compose building blocks for mobile screens: a header bar with an optional title and back icon, a
 * clickable description text cut to a line limit, and a progress indicator for partly watched
 * content. The header's background colour and title visibility follow an observed Boolean state.
 * The description wrapper hands its click callback to a private preview that renders the text. The
 * progress indicator parses the video length string into milliseconds and draws a proportional bar
 * with formatted length text only when the saved progress lies strictly between zero and that
 * length; otherwise it can fall back to a plain bar under the title.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.noRippleClickable

@Composable
fun MobileBaseHeaderPart(title: String?, backClick: () -> Unit, isTitleVisible: State<Boolean> = mutableStateOf(false), isTitleForceVisible: Boolean = false, leftPadding: Dp = getAppDimens().value16dp, isBackBtnVisible: Boolean = true) {
    // The background is black while isTitleVisible is true and transparent otherwise;
    // derivedStateOf recomputes the colour only when that value changes.
    val colorBg = remember {
        derivedStateOf { if (isTitleVisible.value) Color.Black else Color.Transparent }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(getAppDimens().value48dp)
    ) {
        // This full-size layer is the first child, so the title and icon drawn after it sit on top
        // of the background.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorBg.value, shape = RectangleShape)
        )
        // The title needs a non-null value plus either the observed state or the force flag; for
        // example, with isTitleVisible false and isTitleForceVisible true, the title shows over a
        // transparent background.
        if (title != null && (isTitleVisible.value || isTitleForceVisible)) {
            // The 52dp horizontal padding on both sides keeps the centred single-line title clear
            // of the back icon at the start edge.
            TextTitleS16(
                text = title,
                color = getAppColors().textAndIcons.primary,
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = getAppDimens().value52dp)
                    .semantics {
                        // Marks the title as a heading for accessibility services.
                        heading()
                    },
            )
        }
        if (isBackBtnVisible) {
            // The icon's own contentDescription is empty and the semantics block below supplies
            // the spoken label. Because clickable comes before padding, the touch area includes
            // leftPadding, and the unbounded ripple is drawn with a 24dp radius.
            Icon(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = "",
                modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = getAppDimens().value24dp),
                        onClick = backClick,
                    )
                    .padding(horizontal = leftPadding)
                    .align(Alignment.CenterStart)
                    .semantics {
                        contentDescription = "back button"
                    },
                tint = getAppColors().textAndIcons.primary,
            )
        }
    }
}

@Composable
fun MobileBaseTextDescriptionComponent(click: () -> Unit, text: String, maxLines: Int) {
    // The content ignores the constraints this box provides; it only stretches the preview to full
    // width.
    return BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        MobileContentPreview(maxLines = maxLines, text = text) {
            click()
        }
    }
}

// The description text, cut at maxLines; a click on it shows the full description.
@Composable
private fun MobileContentPreview(maxLines: Int, text: String, onClick: () -> Unit) {
    // The text is cut at maxLines, and tapping anywhere on it calls onClick.
    TextBodyB1Size14(
        modifier = Modifier.noRippleClickable { onClick() },
        text = text,
        maxLines = maxLines,
        fontWeight = FontWeight.Normal,
    )
}

@Composable
fun MobileCardProgressIndicator(length: String, continueWatchingProgress: Long?, modifier: Modifier, title: String = "", drawBar: Boolean = false, alignLeftBar: Boolean = false) {
    val arrangement = Arrangement.Top
    val alignment = Alignment.Start
    val context = LocalContext.current
    // An empty length becomes the -1 sentinel without parsing, so the progress branch below is
    // skipped.
    val lengthMillis = if (length != "") {
        DateFormatUtilsProvider.utils.getMillisFromVideoTimeString(length)
    } else {
        -1L
    }
    // The progress bar shows only for a known length and a progress that is non-null, not -1, not
    // 0 and below the length. Progress equal to the length falls through to the drawBar branch.
    if (continueWatchingProgress != null && lengthMillis != -1L && continueWatchingProgress != -1L && continueWatchingProgress != 0L && continueWatchingProgress < lengthMillis) {
        // For example, a length parsed as 3,600,000 ms with a progress of 900,000 ms gives 25f on
        // a 0 to 100 scale.
        val continueWatchingProgressPercents = (continueWatchingProgress.toFloat() / lengthMillis.toFloat() * 100)
        val progressTrackColor = getAppColors().surface.opacityLight10
        val progressIndicatorColor = getAppColors().accent.secondary.grad90f
        // The length text is built from the raw length string plus localized hour and minute tags.
        val lengthText = DateFormatUtilsProvider.utils.formContinueWatchingLengthTime(
            length,
            localizator(R.string.stb_vod_length_hour_tag),
            localizator(R.string.stb_vod_length_minutes_tag),
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            verticalArrangement = arrangement,
            horizontalAlignment = alignment,
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                TextReserveR1B12Regular(
                    text = title,
                    color = getAppColors().textAndIcons.secondary,
                    modifier = Modifier.align(Alignment.CenterStart),
                )
                // The length sits at the start only when there is no title and alignLeftBar is
                // false. Otherwise it goes to the end, opposite the title.
                TextReserveR1B12Regular(
                    text = lengthText,
                    color = getAppColors().textAndIcons.secondary,
                    modifier = Modifier.align(if (title.isEmpty() && !alignLeftBar) Alignment.CenterStart else Alignment.CenterEnd),
                )
            }
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value2dp),
            ) {
                // Builds the draw lambda from the track colour's packed value as a Long, the
                // percent and the indicator colour, then runs it at once on this DrawScope.
                MobileCardProgressIndicatorDrawLambda(progressTrackColor.value.toLong(), continueWatchingProgressPercents, progressIndicatorColor)(this)
            }
        }
    } else if (drawBar) {
        val progressIndicatorColor = getAppColors().accent.secondary.grad90f
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = alignment,
        ) {
            TextReserveR1B12Regular(
                text = title,
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier,
            )
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value2dp),
            ) {
                MobileCardProgressIndicatorBrushLambda(progressIndicatorColor)(this)
            }
        }
    }
}
