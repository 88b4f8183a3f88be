/*
 * Builds the set-top-box program guide screen, with a channel preview strip on top and a focusable
 * program grid below. StbEpgGrid measures the current-time label once and builds two time-to-x
 * lambdas from that width. It passes them, along with the focus requesters, down to
 * StbEpgGridComponentImplNew. That composable sends key, focus and click events to the controller
 * from LocalStbEpgController and fills ProgramGuideStb through programGuideContent. Both
 * composables read the same controller from the composition local, so grid state and input
 * handling meet there.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.MobileAppTypography
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.media_ui.cast.ProgramGuideStb
import kotlin.reflect.KFunction
import unnamed.rememberTextMeasurer

@Composable
fun StbEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onEpgAction: KFunction<*>,
    initialPosition: Int,
    initialOffset: Int,
    daysPoint: Pair<Long, Long>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    channelId: Int?,
) {
    val stbEpgController = LocalStbEpgController.current
    val clickHelper = LocalProgramClickHelper.current
    // Remembered with no keys, so the same lambda instance is passed on every recomposition, and
    // it keeps the clickHelper from the first composition.
    val onClickedChannelPreviewClick = remember {
        { itemDetailsState: CurrentPlaybackDetailsState? ->
            clickHelper.onClickedChannelPreviewClick(itemDetailsState)
        }
    }
    val timeMeasurer = rememberTextMeasurer()
    val textStyle = MobileAppTypography.labels.l1b16Bold
    val mContext = LocalContext.current
    // Width of the current time label plus the timeline offset
    val specialWidth = remember {
        // Measured only once, using the clock at first composition, so the width stays fixed while
        // the screen is shown. For example, a 48 px label with specialForTimeLine 16 gives 64.
        timeMeasurer.measure(text = DateFormatUtils.formTimeString(mContext, System.currentTimeMillis()), style = textStyle).size.width + dimensions.specialForTimeLine
    }
    // Unlike the lambda below, this variant also gets the controller. Both get the same days
    // range, dimensions and label width.
    val getCurrentTimeX = remember {
        { time: Long -> currentTimeX(stbEpgController, daysPoint, dimensions, specialWidth, time) }
    }
    val getCurrentTimeXNew = remember {
        { time: Long -> currentTimeXNew(daysPoint, dimensions, specialWidth, time) }
    }
    // The preview takes 20% of the column height, then a fixed spacer, and the weighted grid takes
    // whatever height is left.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Receives all three focus requesters, together with the action callbacks and the
        // controller's type.
        StbEpgChannelPreview(
            Modifier
                .padding(end = getAppDimens().value40dp)
                .fillMaxHeight(0.2f)
                .fillMaxWidth(1f),
            playerItemStateFlow,
            onTvAction,
            onClickedChannelPreviewClick,
            previewRequester,
            gridRequester,
            categoryRequester,
            onEpgAction,
            LocalStbEpgController.current.type,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value38dp))
        // weight with fill true makes the grid take all height remaining after the preview and
        // spacer.
        StbEpgGridComponentImplNew(
            modifier = Modifier.weight(1f, true),
            programGuidePxDimensions = dimensions,
            getCurrentTimeX = getCurrentTimeX,
            getCurrentTimeXNew = getCurrentTimeXNew,
            specialForTimeLine = specialWidth,
            initialPosition = initialPosition,
            initialOffset = initialOffset,
            channelId = channelId,
            requester = gridRequester,
        )
    }
}

@Composable
fun StbEpgGridComponentImplNew(
    modifier: Modifier = Modifier,
    programGuidePxDimensions: ProgramGuidePxDimensions,
    getCurrentTimeX: (Long) -> Int,
    getCurrentTimeXNew: (Long) -> Int,
    specialForTimeLine: Int,
    initialPosition: Int,
    initialOffset: Int,
    channelId: Int?,
    requester: FocusRequester,
) {
    val stbEpgController = LocalStbEpgController.current
    // Evaluated each time it is called, so the date reflects the controller at that moment rather
    // than at composition.
    val getDate = remember {
        { epgDate(stbEpgController, programGuidePxDimensions) }
    }
    // Reads the clock on each call, so every use gets a fresh position instead of one fixed when
    // composed.
    val currentTimeLambda = remember {
        { getCurrentTimeX(System.currentTimeMillis()) }
    }
    val appDimens = getAppDimens()
    val density = LocalDensity.current
    // Converts the pixel padding from the guide dimensions into dp using the current density.
    val defaultPadding = appDimens.getDpByPxForNavBar(programGuidePxDimensions.defaultPaddingForChannelsAndPrograms, density)
    val controller = LocalNavBarController.current
    // Re-runs whenever channelId changes. Focus is requested only when channelId is non-null and
    // equals the nav bar controller's channel, so null never grabs focus. There is nothing to undo
    // on dispose.
    DisposableEffect(channelId) {
        if (channelId != null && channelId == controller.channelId) {
            requester.safeFocusRequest()
        }
        onDispose { }
    }
    // focusRequester comes before focusTarget so the requester attaches to this target. The key
    // and focus handlers sit above it, so they see that target's events. Passing a null indication
    // removes the click ripple.
    ProgramGuideStb(
        modifier
            .fillMaxWidth()
            .onKeyEvent { stbEpgController.onKeyEvent(it) }
            .onFocusEvent { stbEpgController.onFocusEvent(it) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = remember { { stbEpgController.onGridClick() } },
            )
            .focusRequester(requester)
            .focusTarget(),
        stbEpgController.state,
        programGuidePxDimensions,
    ) {
        programGuideContent(
            initialPosition = initialPosition,
            initialOffset = initialOffset,
            currentTime = currentTimeLambda,
            programGuidePxDimensions = programGuidePxDimensions,
            stbEpgController = stbEpgController,
            getCurrentTimeX = getCurrentTimeX,
            defaultPadding = defaultPadding,
            getCurrentTimeXNew = getCurrentTimeXNew,
            specialForTimeLine = specialForTimeLine,
            getDate = getDate,
        )
    }
}
