/*
 * Draws D-pad buttons with a gradient focus look, an optional icon and a bold centred label, in
 * two forms. The first form takes real D-pad focus through stbDpadFocusable, or only paints its
 * resting background when buttonFocused is set. It can also run an AppCountDownTimer whose
 * listener writes into a stopDate state. While that state is non-zero, the label carries the
 * formatted time, the icon is hidden and clicks are dropped. The second form gets its focus look
 * and its clicks from a StbFakeFocusEngine through a grid item controller, and can push its focus
 * ids to that engine.
 */
package com.tordanor.android.base_ui.compose.stb

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import coil3.SingletonImageLoader
import coil3.asImage
import coil3.compose.rememberAsyncImagePainter
import coil3.request.crossfade
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbInternalGridItemFakeFocusControllerMod
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import kotlinx.collections.immutable.PersistentList
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

/**
 * Builds its layout from one modifier chain: height (72dp unless given), then either the D-pad
 * focus modifier or a plain background, then the caller's modifier, then start and end padding
 * (40dp each unless given). The timer follows isNeedLaunch: true starts it, and false stops it and
 * clears stopDate, which brings back the icon and reopens clicks.
 */
@Composable
fun CustomGradientButton(
    height: Dp? = null,
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    text: String,
    buttonClick: () -> Unit,
    color: Color? = null,
    iconSize: Size? = null,
    paddingTextStart: Dp? = null,
    paddingEnd: Dp? = null,
    focusRequester: FocusRequester? = null,
    isFocusedByDefault: Boolean = false,
    paddinghorizontalArrangementEnd: Arrangement.Horizontal = Arrangement.Center,
    buttonFocused: Boolean = false,
    isNeedLaunch: Boolean = false,
) {
    val cornerRadius = getAppDimens().value8dp
    val shape = remember {
        RoundedCornerShape(cornerRadius)
    }

    val surface = getAppColors().surface.opacityLight10
    val primaryGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // The middle modifier clips before drawing the gradient so the gradient keeps the rounded
    // corners; the other two draw the translucent surface in the same shape.
    val stbDpadColors = remember {
        StbDpadColors(
            Modifier
                .background(surface, shape),
            Modifier
                .clip(shape)
                .background(primaryGradient),
            Modifier
                .background(surface, shape),

            )
    }
    // One state read by the timer listener, the label, the click guard and the icon test; zero is
    // treated as no countdown.
    val stopDate = remember {
        mutableLongStateOf(0L)
    }
    // The listener receives the stopDate holder itself, so any value it writes triggers
    // recomposition of this button.
    val timer = remember {
        AppCountDownTimer().apply {
            eventListener = CustomGradientButtonTimerEvent(stopDate)
        }
    }
    val resetStopDate = remember<() -> Unit> {
        { stopDate.longValue = 0L }
    }
    val startStopTime = remember<(Boolean) -> Unit> {
        { isStart ->
            if (isStart) {
                timer.startTimer()
            } else {
                timer.stopTimer()
                resetStopDate()
            }
        }
    }
    // Runs again only when isNeedLaunch flips, so each start or stop happens once per change; the
    // DisposableEffect below stops the timer when the button leaves composition, so no timer
    // outlives it.
    LaunchedEffect(isNeedLaunch) { startStopTime(isNeedLaunch) }
    DisposableEffect(timer) {
        onDispose { timer.stopTimer() }
    }

    val localizator = LocalAppLocalizator.current
    // Keyed on stopDate so the label is rebuilt on every timer tick, and on text so a new label shows.
    val textWithTimer = remember(stopDate.longValue, text) {
        derivedStateOf { buttonTextWithTimer(localizator, text, stopDate) }
    }

    val buttonMod: Modifier

    // With buttonFocused the button is only visual: it gets no focus and no click handler, and
    // defaultBgMod paints its background.
    if (buttonFocused) {
        buttonMod =
            Modifier.height(height ?: getAppDimens().value72dp)
                .then(stbDpadColors.defaultBgMod)
                .then(modifier)
                .padding(
                    start = paddingTextStart ?: getAppDimens().value40dp,
                    end = paddingEnd ?: getAppDimens().value40dp
                )
    } else {
        // Clicks that arrive while stopDate is non-zero are ignored; remembering the lambda per
        // buttonClick gives the focus modifier the same instance across recompositions.
        val onClick = remember(buttonClick) {
            { if (stopDate.longValue == 0L) buttonClick() }
        }
        // A no-op focus callback, remembered so the focus modifier receives a stable instance.
        val onFocusChanged = remember<(Boolean) -> Unit> { {} }
        buttonMod = Modifier
            .height(height ?: getAppDimens().value72dp)
            .stbDpadFocusable(
                onClick = onClick,
                requestFocus = isFocusedByDefault,
                focusChanged = onFocusChanged,
                focusRequester = focusRequester,
                colors = stbDpadColors,
            )
            .then(modifier)
            .padding(
                start = paddingTextStart ?: getAppDimens().value40dp,
                end = paddingEnd ?: getAppDimens().value40dp
            )
    }

    Row(
        modifier = buttonMod,
        horizontalArrangement = paddinghorizontalArrangementEnd,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is only shown while no countdown is running
        if (iconRes != null && stopDate.longValue == 0L) {
            val context = LocalContext.current
            // Copies the app-wide Coil loader and adds a black error image and crossfade; the copy
            // is rebuilt only when iconRes changes.
            val imageLoader = remember(iconRes) {
                SingletonImageLoader.get(context).newBuilder()
                    .error(ColorDrawable(Color.Black.toArgb()).asImage())
                    .crossfade(true)
                    .build()
            }
            // The drawable resource id itself is the request data.
            val painter = rememberAsyncImagePainter(iconRes, imageLoader)
            // iconSize numbers are read as dp, so Size(18f, 22f) gives an 18dp by 22dp icon; a
            // null iconSize falls back to 20dp by 24dp.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(
                    iconSize?.let { Dp(it.width) } ?: getAppDimens().value20dp,
                    iconSize?.let { Dp(it.height) } ?: getAppDimens().value24dp
                ),
                tint = color ?: getAppColors().textAndIcons.primary
            )
        }
        // The spacer appears only between a visible icon and a non-empty label, so a countdown
        // drops it together with the icon.
        if (iconRes != null && textWithTimer.value.isNotEmpty() && stopDate.longValue == 0L) {
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
        }
        // The check is on text, not on the timed label, so an empty text hides the countdown as
        // well.
        if (text.isNotEmpty()) {
            StbTextTitle3Bold(
                textWithTimer.value,
                color ?: getAppColors().textAndIcons.primary,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** The label, followed by the remaining countdown while one is running. */
private fun buttonTextWithTimer(localizator: AppLocalizator, text: String, stopDate: MutableLongState): String =
    if (stopDate.longValue == 0L) text else "$text ${formatToDigitalClock(stopDate.longValue)}"

/**
 * A gradient button that takes no real focus: it shows as focused while the details engine's fake
 * focus is on item [isCurrentSelect] of grid [parentIndex], and the engine's clicks then reach
 * [clickAction]. With [updateFocusIds], the button hands [lastIds] to the engine.
 */
@Composable
fun CustomGradientButtonFakeFocusNew(
    modifier: Modifier = Modifier,
    imageDrawable: Int? = null,
    btTitle: String,
    clickAction: () -> Unit,
    contentColor: Color? = null,
    imageSize: Size? = null,
    topStart: Dp? = null,
    topEnd: Dp? = null,
    bottomStart: Dp? = null,
    bottomEnd: Dp? = null,
    isCurrentSelect: Int,
    parentIndex: Int,
    fakeFocusEngine: StbFakeFocusEngine,
    lastIds: PersistentList<Int>,
    updateFocusIds: Boolean = false,
) {
    val corner = getAppDimens().value8dp
    // Each null corner falls back to the 8dp radius, so topStart = 0.dp with the rest null gives a
    // square top-left corner and 8dp corners elsewhere; the arguments follow the topStart, topEnd,
    // bottomEnd, bottomStart order.
    val shape = RoundedCornerShape(topStart ?: corner, topEnd ?: corner, bottomEnd ?: corner, bottomStart ?: corner)
    val surface = getAppColors().surface.opacityLight10
    val primaryGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    // The shape is rebuilt on every composition, and the colours are rebuilt whenever that key
    // differs from the remembered one.
    val colors = remember(shape) {
        StbDpadColors(
            Modifier.background(surface, shape),
            Modifier.clip(shape).background(primaryGradient),
            Modifier.background(surface, shape),
        )
    }
    if (updateFocusIds) {
        // Hands the ids to the engine on entry and again each time lastIds changes, but only while
        // updateFocusIds is set.
        LaunchedEffect(lastIds) { fakeFocusEngine.updateFocusItems(lastIds) }
    }
    // A change in any key makes a new controller, and that includes a new clickAction lambda
    // instance from a caller that does not remember it.
    val controller = remember(fakeFocusEngine, clickAction, parentIndex, isCurrentSelect, lastIds, colors) {
        StbInternalGridItemFakeFocusControllerMod(fakeFocusEngine, clickAction, parentIndex, isCurrentSelect, lastIds, colors)
    }
    Row(
        modifier = controller.invoke(Modifier.height(getAppDimens().value72dp))
            .then(modifier)
            .padding(horizontal = getAppDimens().value40dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (imageDrawable != null) {
            // This icon is drawn through painterResource rather than an image loader and is not
            // tied to any countdown; its size follows the same dp rule and defaults as the first
            // button.
            Icon(
                painter = painterResource(imageDrawable),
                contentDescription = null,
                modifier = Modifier.size(
                    imageSize?.let { Dp(it.width) } ?: getAppDimens().value20dp,
                    imageSize?.let { Dp(it.height) } ?: getAppDimens().value24dp
                ),
                tint = contentColor ?: getAppColors().textAndIcons.primary
            )
        }
        // The spacer goes only between an icon and a non-empty title.
        if (imageDrawable != null && btTitle.isNotEmpty()) {
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
        }
        if (btTitle.isNotEmpty()) {
            StbTextTitle3Bold(btTitle, contentColor ?: getAppColors().textAndIcons.primary, textAlign = TextAlign.Center)
        }
    }
}
