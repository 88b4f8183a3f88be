/*
 * Shows a full-screen notice with a title, a message, a go-to-portal button, a retry button and a
 * log-out label at the bottom. A remembered countdown timer raises a tick counter on each tick. A
 * LaunchedEffect keyed on that counter copies its value as text into a second remembered state,
 * which the go-to-portal button passes to its callback. A DisposableEffect stops the timer and
 * zeroes the counter when the screen leaves composition. The retry and log-out controls only call
 * their callbacks.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B24Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

// Phone screen that tells the user to go to the portal, with go-to-portal, retry and
// log-out actions and a countdown timer.
@Composable
fun PhoneRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    onGoToPortalClick: (String?) -> Unit,
    logOutClick: () -> Unit,
) {

    // Both colour stops are the same, so the brush paints one flat colour. It is built as a Brush
    // because the button's gradient parameter takes one.
    val tryAgainButtonBackground = Brush.horizontalGradient(
        listOf(appColors.surface.opacityLight10, appColors.surface.opacityLight10)
    )

    // All on-screen texts are looked up by resource id through the localizator taken from the
    // composition local.
    val titleText = LocalAppLocalizator.current.engine.translateById(R.string.inactive_subscription_label)

    val countDownTextValue = LocalAppLocalizator.current.engine.translateById(R.string.go_to_portal_text_mobile)
    val tryAgainButtonText = LocalAppLocalizator.current.engine.translateById(R.string.try_again)
    val backToHomeButtonText = LocalAppLocalizator.current.engine.translateById(R.string.go_to_portal_button_mobile)
    val logOutButtonText = LocalAppLocalizator.current.engine.translateById(R.string.log_out)

    val tryAgainIconId = R.drawable.stb_v3_icon_settings_retry

    // Counts timer ticks. It starts at 0, and remember keeps the count across recompositions.
    val redirectObserverCounter = remember { mutableIntStateOf(0) }
    // Stays null until the effect below fires with a positive count, so a portal click before then
    // passes null.
    val redirectCountStartValue = remember { mutableStateOf<String?>(null) }

    // remember creates one timer each time the screen enters composition and keeps it across
    // recompositions.
    val timerObserver = remember {
        mutableStateOf(AppCountDownTimer())
    }

    // Runs again whenever the counter changes. The count is recorded only when the timer reports
    // it is not started and at least one tick has happened. For example, if the counter is 3 at
    // that moment, a later portal click passes "3".
    LaunchedEffect(key1 = redirectObserverCounter.intValue, block = {
        if (timerObserver.value.isStarted == false && redirectObserverCounter.intValue > 0) {
            redirectCountStartValue.value = redirectObserverCounter.intValue.toString()
        }
    })

    // Keyed on Unit, so the effect is set up once when the screen enters composition. Its dispose
    // block runs once when the screen leaves.
    DisposableEffect(key1 = Unit, effect = {
        onDispose {
            timerObserver.value.stopTimer()
            redirectObserverCounter.intValue = 0
        }
    })

    // Counts down 59 seconds in one-second ticks.
    timerObserver.value.setupTimer(59000L, 1000L) {
        // Writing to this state causes recomposition and restarts the LaunchedEffect above.
        // Because setupTimer is called in the composable body, it is called again on every
        // recomposition of this screen.
        redirectObserverCounter.intValue += 1
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background.constantDark, shape = RectangleShape)) {

        Column(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center)
                .padding(PaddingValues(start = appDimens.value16dp, end = appDimens.value16dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {

            TextTitle1B24Bold(
                text = titleText,
                color = appColors.textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(appDimens.value16dp))

            TextBodyB1Size14(
                text = countDownTextValue,
                color = appColors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )

            Spacer(modifier = Modifier.height(appDimens.value48dp))

            val modifier = Modifier
                .fillMaxWidth()

            // The lambda reads the stored value when the click happens, not when the screen is
            // composed. So it passes whatever the effect stored last.
            BaseMobileButton(
                text = backToHomeButtonText,
                buttonClick = { onGoToPortalClick(redirectCountStartValue.value) },
                modifier = modifier,
            )

            Spacer(modifier = Modifier.height(appDimens.value8dp))

            val tryAgainModifier = Modifier
                .fillMaxWidth()

            BaseMobileButton(
                text = tryAgainButtonText,
                buttonClick = onTryAgainClick,
                modifier = tryAgainModifier,
                icon = tryAgainIconId,
                gradient = tryAgainButtonBackground,
            )
        }

        // Placed at the bottom centre of the outer Box, apart from the centred column. A tap calls
        // logOutClick without a ripple.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.BottomCenter)
                .padding(bottom = appDimens.value30dp)
                .noRippleClickable { logOutClick() },
        ) {
            TextLabel1B16Bold(text = logOutButtonText, color = appColors.textAndIcons.primary)
        }
    }
}
