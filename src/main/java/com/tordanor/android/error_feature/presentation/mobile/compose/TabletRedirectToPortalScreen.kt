/*
 * Builds a full-screen Compose layout with a centred title, explanatory text and two buttons, plus
 * a log-out label pinned to the bottom. A remembered AppCountDownTimer feeds the column's state:
 * each time its finishedEvent fires, the intMode counter rises, and a LaunchedEffect keyed on that
 * counter switches intArgument from null to Unit once the counter reaches five. The go-to-portal
 * button passes whatever intArgument holds at click time to onGoToPortalClick, so the caller
 * receives null before that point and Unit after it. The timer is stopped when the composable
 * leaves composition.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B18Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/*
 * Tablet screen that redirects the user to the portal, with a countdown timer,
 * go-to-portal and try-again buttons and a log out action at the bottom.
 */
@Composable
fun TabletRedirectToPortalScreen(
    onTryAgainClick: () -> Unit,
    onGoToPortalClick: (Any?) -> Unit,
    logOutClick: () -> Unit,
) {
    // Both colour stops are the same surface colour, so the brush paints one flat tint; only the
    // try-again button receives it.
    val gradient =
        Brush.horizontalGradient(
            listOf(getAppColors().surface.opacityLight10, getAppColors().surface.opacityLight10),
        )

    // remember keeps one AppCountDownTimer instance across recompositions, so setupTimer and the
    // stopTimer call in onDispose act on the same object; nothing reassigns it.
    var timerText by remember { mutableStateOf(AppCountDownTimer()) }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(getAppColors().background.constantDark, RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier =
                Modifier
                    .wrapContentSize()
                    .align(Alignment.Center)
                    .padding(horizontal = getAppDimens().value16dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The value forwarded to onGoToPortalClick. It stays null until the counter check
            // below passes, and remember keeps it from being reset on recomposition.
            var intArgument by remember { mutableStateOf<Any?>(null) }
            // Counts finished countdowns. mutableIntStateOf makes each increment a state change,
            // which restarts the LaunchedEffect keyed on it.
            var intMode by remember { mutableIntStateOf(0) }

            // Reruns on every change of intMode. For example, counts 1 to 4 leave intArgument
            // null, while the fifth finish makes intMode 5, the check passes and intArgument
            // becomes Unit. Later counts keep it Unit, since nothing sets it back.
            LaunchedEffect(intMode) {
                if (intMode >= 5) {
                    intArgument = Unit
                }
            }
            // Keyed on Unit, so it runs once per entry into composition; its onDispose stops the
            // timer when the screen leaves composition.
            DisposableEffect(Unit) {
                onDispose { timerText.stopTimer() }
            }

            // Set up on every composition; each finished countdown bumps the counter
            timerText.setupTimer(
                millisInFuture = 59000L,
                countDownInterval = 1000L,
                finishedEvent = { intMode++ },
            )

            // Read once from the composition local and reused for the title, the body text and
            // both button labels, each looked up by resource id through its engine.
            val localizator = LocalAppLocalizator.current
            TextTitle1B32Bold(
                modifier = Modifier.fillMaxWidth(),
                color = getAppColors().textAndIcons.primary,
                text = localizator.engine.translateById(R.string.inactive_subscription_label),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))
            TextBodyB1Size16(
                text = localizator.engine.translateById(R.string.go_to_portal_text_mobile),
                color = getAppColors().textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value48dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The lambda reads intArgument when it is invoked, not when it is built, so a
                // click after the fifth finished countdown passes Unit.
                val mobileGoToPortalClick = { onGoToPortalClick.invoke(intArgument) }
                BaseMobileButton(
                    modifier = Modifier.width(getAppDimens().value280dp),
                    text = localizator.engine.translateById(R.string.go_to_portal_button_mobile),
                    buttonClick = mobileGoToPortalClick,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                // Wraps onTryAgainClick in a no-argument lambda for buttonClick; no timer state
                // reaches this callback.
                val tryAgainClick = { onTryAgainClick.invoke() }
                BaseMobileButton(
                    modifier = Modifier.width(getAppDimens().value280dp),
                    icon = R.drawable.stb_v3_icon_settings_retry,
                    text = localizator.engine.translateById(R.string.try_again),
                    buttonClick = tryAgainClick,
                    gradient = gradient,
                )
            }
        }
        // Aligned to the outer Box's bottom centre, independent of the centred column, so the
        // log-out label stays at the foot of the screen. Because padding comes before
        // noRippleClickable, the tap area is the label itself, inside the bottom padding.
        Box(
            modifier =
                Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = getAppDimens().value30dp)
                    .noRippleClickable { logOutClick.invoke() },
            contentAlignment = Alignment.TopStart,
        ) {
            TextLabel1B18Bold(
                color = getAppColors().textAndIcons.primary,
                text = LocalAppLocalizator.current.engine.translateById(R.string.log_out),
            )
        }
    }
}
