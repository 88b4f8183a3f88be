/*
 * Draws a TV channel card's content inside a caller-supplied box: the channel logo, a title and
 * current-program text column, a payment badge, a channel-number badge, a program progress bar and
 * an optional geo-block overlay. Whether the card is focused and expanded decides the layout: the
 * logo's share of the width and the text column's visibility are animated from that flag. Number
 * and progress opacity switch on the same flag. While the card is focused, an optional updater
 * runs a periodic job that picks the program airing now, and its result replaces the passed-in
 * program name and drives the progress bar.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_ui.StbCardProgressIndicator
import com.tordanor.android.base_ui.StbGeoBlockComponent
import com.tordanor.android.base_ui.StbPaymentState
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.channels.CardProgramUpdater
import com.tordanor.android.base_ui.compose.stb.channels.CurrentMediaData
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.LocalCardStateProvider
import com.tordanor.media_ui.cast.StbTextTitle2Bold

/**
 * Fraction of the card width given to the logo when full content is shown; it also sets the width
 * left for text.
 */
const val CHANNEL_LOGO_WIDTH_PROPORTION = 0.2321083f

@Composable
fun StbChannelTypeCardContentDefault(
        scope: BoxScope,
        channelName: String,
        channelNumber: String,
        currentProgramName: String,
        imageUrl: String?,
        purchaseInfo: PurchaseInfo?,
        isLockEnabled: Boolean,
        progress: Float,
        modifier: Modifier,
        isExpandedProvider: () -> Boolean = { true },
        isGeoBlocked: Boolean,
        updater: CardProgramUpdater?,
        size: DpSize,
) {
    // Remembered so the same empty placeholder lambda is passed on every recomposition; it draws
    // nothing.
    val logoPlaceholder = remember<@Composable () -> Unit> { {} }
    val isFocused = LocalCardStateProvider.current.isFocused

    // Combines the focus state and the expansion provider, so readers recompose only when the
    // combined result flips.
    val needFullContent: State<Boolean> = remember {
        derivedStateOf {
            isFocused.value && isExpandedProvider()
        }
    }
    // Program updates run only while the card is focused and has programs to show
    if (isFocused.value) {
        updater?.let {
            if (!it.programs.isNullOrEmpty()) {
                // The job is stored on the updater and started only when none exists, so
                // recompositions while focused do not launch a second periodic job.
                if (it.job == null) {
                    it.job = launchPeriodicAsync(
                            it.scope,
                            60000L,
                            {
                                val now = System.currentTimeMillis()
                                // Takes the first program whose half-open range [start, end)
                                // contains now; with start 1000 and end 2000, now 2000 does not
                                // match, and null is stored when nothing matches.
                                it.programData.value = it.programs?.firstOrNull { program ->
                                    now >= program.programStart && now < program.programEnd
                                }
                            },
                            60000L
                    )
                }
            } else {
                // With no programs left, the job is cancelled and cleared so a later focus with
                // programs can start a fresh one.
                it.job?.cancel()
                it.job = null
            }
        }
    } else {
        // Losing focus always stops updates; the last stored program data is kept.
        updater?.let {
            it.job?.cancel()
            it.job = null
        }
    }

    // Falls back to the passed-in name when there is no updater or no program matched the current
    // time.
    val currentProgram = updater?.programData?.value?.programName ?: currentProgramName
    // Progress data is built only from a matched program: start 0 and end 3600000 give a duration
    // of 3600000. When this is null, the progress bar below is not emitted.
    val mediaData = updater?.programData?.value?.let {
        CurrentMediaData(
                it.programEnd - it.programStart,
                System.currentTimeMillis(),
                it.programStart,
                it.programEnd,
        )
    }
    // The card's own padding is applied before the caller's modifier, and animateContentSize
    // smooths size changes caused by the transitions below.
    Row(
            modifier = Modifier
                    .fillMaxSize()
                    .padding(getAppDimens().value44dp)
                    .then(modifier)
                    .animateContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,

            ) {
        // One transition keyed on the full-content flag drives both the logo width and the text
        // column width.
        val transition = updateTransition(needFullContent.value, label = "label")
        // Expanded, the logo gets about 23% of the width, and collapsed it gets 35%; on a 300dp
        // card that is about 69.6dp versus 105dp.
        val proportion = transition.animateFloat(label = "label") {
            if (it) CHANNEL_LOGO_WIDTH_PROPORTION else 0.35f
        }
        // Target width of the text column: unspecified while expanded and 0dp while collapsed.
        val dynamicModifierWeight = transition.animateDp(label = "label") {
            if (it) Dp.Unspecified else 0.dp
        }

        Box(modifier = Modifier.width(size.width * proportion.value), contentAlignment = Alignment.TopStart) {
            ImageCoilComponentNoOptimizingNew(
                    modifier = Modifier.fillMaxSize(),
                    model = LogoUrlDto(imageUrl),
                    contentScale = ContentScale.Fit,
                    placeholder = logoPlaceholder,
            )
        }

        val textMeasurer = rememberTextMeasurer()

        val channelNumAndNameTitle = "$channelNumber. $channelName"
        val textStyle1 = MaterialTheme.typography.bodyLarge
        val textStyle2 = MaterialTheme.typography.titleLarge
        val density = LocalDensity.current
        // The title is measured off-screen only to decide how many lines it may use. It is
        // remeasured when the text changes.
        val measuredText1 = remember(channelNumAndNameTitle) {
            textMeasurer.measure(channelNumAndNameTitle, textStyle1, density = density)
        }
        val measuredText2 = remember(currentProgram) {
            textMeasurer.measure(currentProgram, textStyle2, density = density)
        }

        // Width left after the expanded logo share: about 76.8% of the card, so roughly 230.4dp on
        // a 300dp card.
        val oneThirdWidth: Dp = size.width - size.width * CHANNEL_LOGO_WIDTH_PROPORTION

        // The measured width is scaled by rateBySW and compared with the available width. For
        // example, 400 times 0.5 gives 200, which is under 230.4, so one line is used; anything
        // wider gets two lines with an ellipsis.
        val titleMaxLines = if ((measuredText1.size.width * getAppDimens().rateBySW) > oneThirdWidth.value) 2 else 1
        val currentTitleMaxLines = if ((measuredText2.size.width * getAppDimens().rateBySW) > oneThirdWidth.value) 2 else 1

        // The text column exists only while full content is shown; its alpha follows the caller's
        // progress value.
        AnimatedVisibility(visible = needFullContent.value) {
            Column(
                    modifier = Modifier
                            .width(dynamicModifierWeight.value)
                            .graphicsLayer { alpha = progress },
                    verticalArrangement = Arrangement.Center
            ) {
                Text(
                        text = channelNumAndNameTitle,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = titleMaxLines,
                        overflow = TextOverflow.Ellipsis
                )
                Text(
                        text = currentProgram,
                        style = MaterialTheme.typography.titleLarge,
                        maxLines = currentTitleMaxLines,
                        overflow = TextOverflow.Ellipsis
                )
            }
        }
    }

    // Badges below are placed directly in the caller's box, outside the row, so they overlay the
    // logo and text.
    StbPaymentState(
            with(scope) { Modifier.align(Alignment.TopStart) }.padding(top = getAppDimens().value12dp),
            purchaseInfo,
            isLockEnabled
    )

    // The channel number is visible only while the full content is hidden
    val numberLayer = remember<GraphicsLayerScope.() -> Unit> {
        { alpha = if (needFullContent.value) 0f else 1f }
    }
    // Opacity is set inside the graphics layer, so flipping the flag only reruns the layer block
    // and does not recompose this text.
    StbTextTitle2Bold(
            modifier = with(scope) { Modifier.align(Alignment.BottomEnd) }
                    .padding(bottom = getAppDimens().value12dp, end = getAppDimens().value12dp)
                    .graphicsLayer(numberLayer),
            text = channelNumber,
            color = getAppColors().textAndIcons.primary
    )

    if (mediaData != null) {
        // This is the inverse of the number badge: the progress bar is opaque only while full
        // content is shown.
        val progressLayer = remember<GraphicsLayerScope.() -> Unit> {
            { alpha = if (needFullContent.value) 1f else 0f }
        }
        StbCardProgressIndicator(
                with(scope) { Modifier.fillMaxWidth().align(Alignment.BottomCenter) }
                        .padding(
                                start = getAppDimens().value24dp,
                                end = getAppDimens().value24dp,
                                bottom = getAppDimens().value12dp
                        )
                        .graphicsLayer(progressLayer), mediaData
        )
    }

    // The geo-block overlay is emitted after the other elements and fills the whole area.
    if (isGeoBlocked) {
        StbGeoBlockComponent(modifier = Modifier.fillMaxSize(), text = channelName)
    }
}
