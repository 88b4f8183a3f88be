package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.login.LoginDomainState
import kotlin.reflect.KFunction

/**
 * The bar above every step of the mobile login: its back arrow hands the current step to
 * onClickBack, a function of one LoginDomainState.
 */
@Composable
fun LoginScreenTopBar(
    currentFlowState: LoginDomainState,
    onClickBack: KFunction<*>,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = {
            @Suppress("UNCHECKED_CAST")
            (onClickBack as (LoginDomainState) -> Unit).invoke(currentFlowState)
        }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = Color.White)
        }
    }
}
