/*
 * Shows the set-top-box sign-in landing screen: a translated title above two stacked buttons,
 * left-aligned and vertically centred. The Login button sends LoginAction.SelectUswPasStateAction
 * through onAction, while Sign up only calls onSignUpClick, so only the login path goes through
 * the LoginAction handler. A FocusRequester attached to the Login button is requested once, after
 * the first frame, so that this button starts out focused.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.coroutines.android.awaitFrame
import kotlin.reflect.KFunction

@Composable
fun StbSignInMainStateScreen(onAction: KFunction<Unit>, onSignUpClick: () -> Unit) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = appDimens.value168dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            val focusRequester = remember { FocusRequester() }
            // Keyed on Unit, so this runs once when the column enters composition. awaitFrame lets
            // the Login button that holds focusRequester be laid out before saveRequest is called.
            LaunchedEffect(key1 = Unit) {
                awaitFrame()
                focusRequester.saveRequest()
            }

            StbTextMegaLargeBold(
                modifier = Modifier.fillMaxWidth(),
                text = LocalAppLocalizator.current.engine.translateById(R.string.sign_in),
                color = appColors.textAndIcons.primary
            )

            Spacer(modifier = Modifier.height(appDimens.value72dp))
            StbCommonButton(
                enabled = true,
                textRes = R.string.login,
                width = appDimens.value446dp,
                focusRequester = focusRequester,
                onClick = remember(onAction) {
                    { (onAction as (LoginAction) -> Unit).invoke(LoginAction.SelectUswPasStateAction()) }
                }
            )

            Spacer(modifier = Modifier.height(appDimens.value16dp))
            StbCommonButton(
                enabled = true,
                textRes = R.string.sign_up,
                width = appDimens.value446dp,
                onClick = remember(onSignUpClick) { { onSignUpClick() } }
            )
        }
    }

}
