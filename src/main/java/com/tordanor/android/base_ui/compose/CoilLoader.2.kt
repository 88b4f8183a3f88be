/*
 * Builds the mobile program guide screen. MobileEpgGrid reads the guide controller and click
 * helper from composition locals and wraps them into lasting click callbacks and time-position
 * lambdas. It then lays out a channel preview above the grid and adds the clicked-item dialog
 * beside them. MobileEpgGridComponentImplNew takes those callbacks, fixes the current-time
 * position once and hands everything to ProgramGuideMobile through mobileEpgGridContent, sharing
 * the controller's state. MobileItemVideoComponent places mobileItemVideoContent inside a
 * BoxWithConstraints.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgClickedDialog
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalMobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.LocalProgramClickHelper
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgChannelPreview
import com.tordanor.media_ui.cast.ProgramGuideMobile
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.reflect.KFunction

@Composable
fun MobileEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onAction: KFunction<*>,
    rowCount: Int,
    columnCount: Int,
    daysPoint: Pair<Int, Int>,
    timeOffset: Int,
    type: SourceDataType,
) {
    // Both composables read this same local, so the grid and the dialog act on one controller
    // instance.
    val controller = LocalMobileEpgController.current
    val helper = LocalProgramClickHelper.current

    // Callbacks are created on first composition and kept afterwards
    val onCompositeProgramClick: (Any) -> Unit = remember {
        { program -> helper.onCompositeProgramClick(controller, program) }
    }
    // These remember calls take no keys, so if the controller or helper locals later change, the
    // callbacks keep the instances captured on first composition.
    val onSpecialStateClick: (Any) -> Unit = remember {
        { program -> helper.onSpecialStateClick(controller, program) }
    }
    val onChannelClick: (Any) -> Unit = remember {
        { channel -> helper.onChannelClick(controller, channel) }
    }
    // Unlike the other three callbacks, this one passes only the channel to the helper, not the
    // controller.
    val onClickedChannelPreviewClick: (Any) -> Unit = remember {
        { channel -> helper.onClickedChannelPreviewClick(channel) }
    }
    // Keyed on its inputs, so the lambda is rebuilt when daysPoint, dimensions or timeOffset
    // change.
    val getTimeX: (Boolean) -> Float = remember(controller, daysPoint, dimensions, timeOffset) {
        { withOffset -> getCurrentTimeX(controller, daysPoint, dimensions, timeOffset, withOffset) }
    }
    // Same rule as getTimeX: rebuilt when daysPoint, dimensions or timeOffset change.
    val getTimeXNew: (Boolean) -> Float = remember(daysPoint, dimensions, timeOffset) {
        { withOffset -> getCurrentTimeXNew(daysPoint, dimensions, timeOffset, withOffset) }
    }

    // The preview comes first, then a 16dp gap, then the grid, all aligned to the start edge.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MobileEpgChannelPreview(playerItemStateFlow, onAction, onClickedChannelPreviewClick, type)
        Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
        // weight(1f) gives the grid all the height left after the preview and the spacer.
        MobileEpgGridComponentImplNew(
            Modifier.weight(1f),
            dimensions = dimensions,
            onCompositeProgramClick = onCompositeProgramClick,
            onSpecialStateClick = onSpecialStateClick,
            onChannelClick = onChannelClick,
            getTimeX = getTimeX,
            getTimeXNew = getTimeXNew,
            timeOffset = timeOffset,
            rowCount = rowCount,
            columnCount = columnCount
        )
    }
    // The dialog is emitted outside the Column, as its sibling. It receives getTimeX, not
    // getTimeXNew, along with a reference to the controller's linkTimeFlow.
    MobileEpgClickedDialog(
        onAction,
        controller::linkTimeFlow,
        getTimeX,
        dimensions = dimensions,
        type
    )
}

@Composable
fun MobileEpgGridComponentImplNew(
    modifier: Modifier = Modifier,
    dimensions: ProgramGuidePxDimensions,
    onCompositeProgramClick: (Any) -> Unit,
    onSpecialStateClick: (Any) -> Unit,
    onChannelClick: (Any) -> Unit,
    getTimeX: (Boolean) -> Float,
    getTimeXNew: (Boolean) -> Float,
    timeOffset: Int,
    rowCount: Int,
    columnCount: Int,
) {
    val controller = LocalMobileEpgController.current
    // This lambda is remembered without keys, so it keeps the dimensions from first composition.
    val getDate = remember { { controller.getDate(dimensions) } }
    // The time position is taken once, on first composition
    val floatValue = remember { getTimeX(false) }
    // This lambda returns the stored floatValue, so the time marker stays fixed even when a new
    // getTimeX arrives. For example, if getTimeX(false) gave 480f at first, every later call still
    // yields 480f.
    val crutchLambdaForTimeXValueForMina = remember { { floatValue } }
    // This only forwards to the lambda above, so both return the same fixed value.
    val currentTimeLambda = remember { { crutchLambdaForTimeXValueForMina() } }
    // Turns the pixel padding for channels and programs into dp using the current screen density.
    val dpByPxForNavBar = getAppDimens().getDpByPxForNavBar(dimensions.defaultPaddingForChannelsAndPrograms, LocalDensity.current)
    // The grid is inset 16dp from the start and 56dp from the bottom and fills the width.
    ProgramGuideMobile(
        modifier = modifier
            .padding(start = getAppDimens().value16dp, bottom = getAppDimens().value56dp)
            .fillMaxWidth(1f),
        state = controller.state,
        dimensions = dimensions,
    ) {
        // Both currentTimeLambda and the lambda it wraps are passed here, and they return the same
        // fixed value. getTimeX and getTimeXNew are passed as well, and they compute the time
        // position on each call.
        mobileEpgGridContent(rowCount, columnCount, currentTimeLambda, dimensions, controller, onCompositeProgramClick, onSpecialStateClick, getTimeX, dpByPxForNavBar, onChannelClick, getTimeXNew, crutchLambdaForTimeXValueForMina, timeOffset, getDate)

    }
}

@Composable
fun MobileItemVideoComponent(playerStateHandler: MobilePlayerStateHandler, modifier: Modifier, dto: LogoUrlDto?, backgroundColor: Color, isLive: Boolean, isCasting: Boolean) {
    // The video content runs inside the BoxWithConstraints scope. dto may be null and is passed on
    // as it is.
    BoxWithConstraints(modifier = modifier) {
        mobileItemVideoContent(playerStateHandler, backgroundColor, dto, isLive, isCasting)
    }
}
