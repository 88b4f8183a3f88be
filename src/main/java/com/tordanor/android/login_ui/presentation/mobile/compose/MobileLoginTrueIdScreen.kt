/*
 * Shows a sign-in screen with a "sign in with" title and one white rounded button that passes the
 * given TrueIdLoginProvider to trueIdLoginClick. The layout depends on whether the device counts
 * as a phone. On tablets the content sits in a centered column of fixed width, and its top gap
 * changes with orientation. On phones a full-width column uses a fixed top gap instead. A system
 * back press calls the action function by reflection. The only local state is screenSize, which is
 * remembered across recompositions and written by an effect.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.getMobileAppColors
import coil.util.TextTitle1B28Bold
import coil.util.TextTitle1B32Bold
import coil.util.getAppDimens
import coil.util.isPortrait
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.TrueIdLoginProvider
import com.tordanor.android.base_core.domain.login.LoginDomainState
import kotlin.reflect.KFunction

@Composable
fun MobileLoginTrueIdScreen(
    domainState: LoginDomainState.CredentialUsPsw,
    spamTimeFinishedEvent: () -> Unit, signUpWithRedirectLink: () -> Unit,
    trueIdLoginClick: (TrueIdLoginProvider) -> Unit,
    action: KFunction<*>, trueIdLoginProvider: TrueIdLoginProvider
) {
    // While this composable is in composition, back presses go here instead of to the default
    // handler. The reflective call passes no arguments, so the referenced function must accept
    // none.
    BackHandler {
        action.call()
    }
    // Any device that DeviceProperties does not classify as a phone gets the tablet layout.
    val isTablet = !DeviceProperties.isPhone(LocalContext.current)
    // This starts at 0.dp, so on the first tablet frame the top spacer has no height until the
    // LaunchedEffect sets it.
    var screenSize: Dp by remember { mutableStateOf(0.dp) }
    val dim382 = getAppDimens().value382dp
    val dim190 = getAppDimens().value190dp
    // This shared width modifier is applied to both the tablet title and the tablet button, so
    // they line up at the same width.
    val modifier = Modifier.Companion
        .width(getAppDimens().value364dp)
    // This is read as a state value, so a change in orientation recomposes the screen and re-keys
    // the effect below.
    val isPortrait = isPortrait()
    Box(
        modifier = Modifier.Companion.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        if (isTablet) {
            // Top offset of the content depends on the current orientation
            LaunchedEffect(key1 = isPortrait.value) {
                // The effect runs again only when orientation flips. Portrait gives a 382dp gap
                // and landscape gives a 190dp gap.
                screenSize = if (isPortrait.value) dim382 else dim190
            }
            Column(
                modifier = Modifier.Companion.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.CenterHorizontally,
            ) {
                // Reading screenSize here makes the spacer resize whenever the effect writes a new
                // value.
                Spacer(modifier = Modifier.Companion.height(screenSize))
                TextTitle1B32Bold(
                    modifier = modifier.padding(
                        top = getAppDimens().value8dp,
                        bottom = getAppDimens().value8dp
                    ),
                    textAlign = TextAlign.Center,
                    color = getMobileAppColors().dynamicColors.onDynamicColors.color,
                    text = stringResource(id = R.string.sign_in_with)
                )
                Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
                // The height is applied first and the shared 364dp width is added through then. A
                // click forwards the provider this screen was given.
                Button(
                    modifier = Modifier.Companion
                        .height(getAppDimens().value48dp)
                        .then(modifier),
                    onClick = { trueIdLoginClick.invoke(trueIdLoginProvider) },
                    shape = RoundedCornerShape(getAppDimens().value8dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    )
                ) {
                }
            }
        } else {
            // The phone layout ignores orientation and uses the full width with start alignment.
            Column(
                modifier = Modifier.Companion.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.Start,
            ) {
                // This fixed 240dp gap takes the place of the orientation-driven spacer used on
                // tablets.
                Spacer(modifier = Modifier.Companion.height(getAppDimens().value240dp))
                // The phone title uses the 28 bold text style instead of the tablet's 32, and it
                // is centered across the full width.
                TextTitle1B28Bold(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .padding(
                            top = getAppDimens().value8dp,
                            bottom = getAppDimens().value8dp
                        ),
                    textAlign = TextAlign.Center,
                    color = getMobileAppColors().dynamicColors.onDynamicColors.color,
                    text = stringResource(id = R.string.sign_in_with)
                )
                Spacer(modifier = Modifier.Companion.height(getAppDimens().value24dp))
                // This button is the same as the tablet one except that it stretches to the full
                // width, and it forwards the same provider on click.
                Button(
                    modifier = Modifier.Companion
                        .fillMaxWidth()
                        .height(getAppDimens().value48dp),
                    onClick = { trueIdLoginClick.invoke(trueIdLoginProvider) },
                    shape = RoundedCornerShape(getAppDimens().value8dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    )
                ) {
                }
            }
        }
    }
}
