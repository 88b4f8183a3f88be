/*
 * Draws three pieces of set-top-box screen UI: a moving current-time marker for the programme
 * guide, the main screen of the custom module, and a pending-activation notice. StbCurrentTimeLine
 * builds a CurrentTimeHelper once from the time flow and the x-coordinate mapper, then reads its
 * positionParams state on each recomposition to shift the marker sideways and relabel it.
 * StbCustomModuleMainScreen creates one UiUpdater, starts the view model's effect for as long as
 * the screen is in composition, and shares the updater with the content through LocalUiUpdater.
 */
package com.tordanor.android.utils.device

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.mobile.CurrentTimeTranslationHelper
import com.tordanor.android.epg_ui.presentation.stb.CurrentTimeHelper
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.media_ui.cast.StbTextCaption1Bold
import com.tordanor.media_ui.cast.StbTextMegaLargeBold
import com.tordanor.media_ui.cast.StbTextTitle2Regular
import kotlinx.coroutines.flow.StateFlow
import kotlin.math.abs
import kotlin.reflect.KFunction0

@Composable
internal fun StbCurrentTimeLine(modifier: Modifier = Modifier, xGetter: (Long) -> Float, timeFlow: KFunction0<StateFlow<Long>>, startX: Float, lineOffsetPx: Int) {
    val stbEpgController = LocalStbEpgController.current
    val coroutineScope = rememberCoroutineScope()

    // The initial position and time are taken from the current value of the time flow.
    val currentTimeHelper = remember {
        val x = xGetter(timeFlow().value)
        val time = timeFlow().value
        // The distance is taken without a sign, so x = 500 and startX = 120 give 380, and so would
        // x = 120 and startX = 500.
        val initTranslationHelper = CurrentTimeTranslationHelper(x, abs(x - startX), time)

        // remember with no keys builds this helper only once, so later changes to xGetter, startX
        // or timeFlow do not reach it.
        CurrentTimeHelper(
            initTranslationHelper,
            timeFlow,
            xGetter,
            coroutineScope,
            stbEpgController::linkState,
        )
    }

    // Each new diff published by the helper becomes the animation target, so the marker slides to
    // its new place instead of jumping.
    val diffFloatState = animateFloatAsState(
        targetValue = currentTimeHelper.positionParams.value.diff,
        label = "",
    )

    val dottedLineColor = getAppColors().accent.tertiary.startColor
    val transparentColor: Color = dottedLineColor.copy(alpha = 0f)
    // These three colours give the line's gradient its stops: fully transparent at the top, 20%
    // alpha in the middle, and full colour at the bottom.
    val dottedLineColorLight = dottedLineColor.copy(alpha = 0.2f)

    val dimens = getAppDimens()
    val widthForPositionRound = dimens.value3dp
    Column(
        modifier = modifier.graphicsLayer { translationX = -diffFloatState.value },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            modifier = Modifier
                .padding(bottom = getAppDimens().value4dp)
                .height(getAppDimens().value60dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(getAppDimens().value8dp)
                    .background(
                        color = getAppColors().additional.red3,
                        shape = CircleShape,

                    )
            )
            Spacer(modifier = Modifier.width(getAppDimens().value6dp))

            // The label shows the helper's current time, not the time behind the animated offset.
            // It can therefore change before the marker has finished sliding.
            val timeText = currentTimeHelper.positionParams.value.time.let {
                DateFormatUtils.formTimeString(LocalContext.current, it)
            }
            StbTextCaption1Bold(
                text = timeText,
                color = getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center,
            )
        }

        // weight(1f) gives this box all the column height left below the 60dp label row plus its
        // 4dp bottom padding.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .drawBehind {
                // The line is drawn lineOffsetPx from the box's left edge and runs its full
                // height. Since the box sits inside the translated column, the line moves together
                // with the label.
                val x = lineOffsetPx.toFloat()
                drawLine(
                    brush = Brush.verticalGradient(listOf(transparentColor, dottedLineColorLight, dottedLineColor)),
                    start = Offset(x, 0f),
                    end = Offset(x, size.height),
                    strokeWidth = widthForPositionRound.toPx(),
                )
            })
    }
}

@Composable
fun StbCustomModuleMainScreen(viewModel: StbCustomModuleViewModel) {
    // One updater instance is kept across recompositions, so the effect and the content below
    // share the same object.
    val uiUpdateEmitter = remember { UiUpdater() }

    // With a Unit key the effect starts only once, when the screen enters composition.
    // stbCustomModuleMainScreenEffect must return the DisposableEffectResult that runs when the
    // screen leaves.
    DisposableEffect(Unit) {
        stbCustomModuleMainScreenEffect(viewModel, uiUpdateEmitter)
    }
    CompositionLocalProvider(value = (LocalUiUpdater provides uiUpdateEmitter)) {
        StbCustomModuleMainScreenContent(viewModel)
    }
}

@Composable
internal fun BoxScope.StbInActiveProductContent() {
    val defaultPaddingLike168 = getAppDimens().defaultPaddingLike168
    val value16dp = getAppDimens().value16dp
    val localizator = LocalAppLocalizator.current

    Column(
        modifier = Modifier
            .padding(start = defaultPaddingLike168, bottom = value16dp)
            .align(Alignment.CenterStart)
            .fillMaxWidth(0.4989f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is cut off with an ellipsis after three lines and the description after five,
        // so long translations cannot push the column past its slot.
        StbTextMegaLargeBold(
            text = localizator.translateStringRes(R.string.pending_activation_header),
            color = getAppColors().textAndIcons.primary,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        StbTextTitle2Regular(
            text = localizator.translateStringRes(R.string.pending_activation_description),
            color = getAppColors().textAndIcons.primary,
            maxLines = 5,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
        )

    }
}
