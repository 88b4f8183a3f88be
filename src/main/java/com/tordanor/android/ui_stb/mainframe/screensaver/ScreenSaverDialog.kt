/*
 * Shows a countdown card in the top-right corner that warns the screensaver is about to start, and
 * lets the user cancel it with input. A remembered long state holds the remaining milliseconds. An
 * effect keyed on that state waits one second, subtracts 1000 and so restarts itself until the
 * value reaches zero. It then calls exitDialog and afterwards showScreenSaver. A key event, a
 * D-pad click or the host lifecycle pausing calls only exitDialog, so the caller decides what each
 * callback hides or shows.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody2Regular
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import kotlinx.coroutines.delay

//=====================================    ScreenSaver   ==================================================================
@Composable
fun ScreenSaverDialog(exitDialog: () -> Unit, showScreenSaver: () -> Unit) {
    // Registers an empty back callback, so a back press dispatched through the activity is
    // consumed here and does nothing more.
    BackHandler { }
    val dialogFocusRequester = remember { FocusRequester() }
    // Remaining time until the screensaver starts, in milliseconds
    val screenSeconds = remember { mutableLongStateOf(60 * 1000L) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner so the observer is re-registered if the owner changes, and
    // onDispose removes it when the dialog leaves composition.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                // Pausing the host dismisses the dialog through the same callback as user input,
                // without starting the screensaver.
                exitDialog()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .dpadFocusable(focusRequester = dialogFocusRequester, focusChanged = {}, onClick = {
                exitDialog()
            })
            .onKeyEvent {
                // Every key event, press or release, dismisses the dialog. Returning false leaves
                // the event unconsumed, so other key handlers still receive it.
                exitDialog()
                false
            }
            .background(color = Color.Transparent, shape = RectangleShape),
        contentAlignment = Alignment.TopEnd
    ) {
        Row(
            modifier = Modifier
                .width(getAppDimens().value525dp)
                .wrapContentHeight()
                .padding(end = getAppDimens().value80dp, top = getAppDimens().value56dp)
                .background(getAppColors().surface.constantLight, shape = RoundedCornerShape(getAppDimens().value12dp)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Counts down one second per run; when time is up the dialog closes and the screensaver starts
            LaunchedEffect(screenSeconds.longValue) {
                // Focus is requested again on every tick so the Box keeps receiving key events,
                // which onKeyEvent needs in order to fire.
                dialogFocusRequester.requestFocus()
                // Trace: the value starts at 60000. Each run waits 1000 ms and subtracts 1000, and
                // the new value restarts the effect. After 60 runs the value is 0 and the else
                // branch runs. If the dialog leaves composition during the delay, the coroutine is
                // cancelled before it decrements.
                if (screenSeconds.longValue > 0L) {
                    delay(1000L)
                    screenSeconds.longValue -= 1000L
                } else {
                    // exitDialog runs before showScreenSaver, so the dialog is dismissed first and
                    // the screensaver is requested second.
                    exitDialog()
                    showScreenSaver()
                }
            }
            // The text column takes 77.5% of the row width, and the counter box fills the rest.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.775f)
                    .padding(
                        start = getAppDimens().value24dp,
                        end = getAppDimens().value32dp,
                        top = getAppDimens().value24dp,
                        bottom = getAppDimens().value24dp
                    )
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val context = LocalContext.current
                // Remembered so the localizator is built once from the context's resources and not
                // on every recomposition.
                val localizator = remember { AppLocalizator(context.resources) }
                StbTextTitle3Bold(
                    text = localizator.translateStringRes(R.string.screensaver_header),
                    color = getAppColors().textAndIcons.constantDark,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.size(getAppDimens().value4dp))
                StbTextBody2Regular(
                    localizator.translateStringRes(R.string.screensaver_text),
                    getAppColors().textAndIcons.constantDark,
                    maxLines = 2
                )
            }
            Box(
                modifier = Modifier.fillMaxWidth(1f),
                contentAlignment = Alignment.Center
            ) {
                // Integer division shows whole seconds: 59000 gives 59. The counter starts at 60
                // and shows 0 only for the moment before the dialog exits.
                StbTextTitle2Bold(
                    text = (screenSeconds.longValue / 1000L).toString(),
                    color = getAppColors().textAndIcons.constantDark,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
