/*
 * Shows the device's details and runs a two-step connection check: first the internet, then the
 * configured server. Remembered state holders carry the check's progress, each line's result and
 * the failure message, and the screen draws from them. The two StbNetworkCheckClick objects and
 * the LaunchedEffect keyed on currentState share these holders. Each step reports through
 * diagnosticFinished, which updates the lines; the step marked last also stops the check and moves
 * focus back to the start button. The top-level connectionEngine is rewritten on every
 * composition, and the check's callback reads it at the moment it runs.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction1

/** The engine the network check asks (checkInternetConnection, checkNetworkConnectionByRequestResult); the screen sets it from its state. */
internal var connectionEngine: ConnectionEngine? = null

/** The device's system provider, whose ping the network check uses (connectingResult). */
internal val systemProvider: SystemProvider? get() = AppConfigProvider.config.systemProvider

/**
 * The network details page of the TV settings: the device's model, serial and MAC, and a
 * check of the internet connection and then of the server, started and stopped by its button
 * (StbNetworkCheckClick). Back goes through the settings
 * dispatcher's BackHandler.
 */
@Composable
fun StbSettingsNetworkDetailsScreen(
    dataDTO: SettingsDataDTO?,
    engine: ConnectionEngine?,
    onActionFunc: KFunction1<Action, Unit>,
) {
    // Runs on every recomposition, so the check's callback always sees the engine of the latest
    // composition, not the one present when the check started.
    connectionEngine = engine
    val startBtnRequester = remember { FocusRequester() }
    val cancelBtnRequester = remember { FocusRequester() }
    val currentState = remember { mutableStateOf(CheckingState.CheckStopped) }
    val messageVisible = remember { mutableStateOf(false) }
    val messageRes = remember { mutableStateOf(R.string.stb_settings_net_diagnostic_connection_failed) }
    val internetCheckingState = remember { mutableStateOf(ConnectionItemState.EMPTY) }
    val serverCheckingState = remember { mutableStateOf(ConnectionItemState.EMPTY) }
    // A running check puts focus on its cancel button, a stopped one on the start button.
    val checkStateChanged = remember {
        { state: CheckingState ->
            if (state == CheckingState.CheckInProgress) cancelBtnRequester.saveRequest() else startBtnRequester.saveRequest()
            // The explicit Unit gives the lambda the type (CheckingState) -> Unit, whatever
            // saveRequest returns.
            Unit
        }
    }
    // Resources are read here because a composition local can't be read inside the LaunchedEffect
    // coroutine.
    val res = LocalContext.current.resources
    // The two objects share every state holder and differ only in the last argument: 1 for
    // startCheck, 0 for stopCheck. Being remembered, they keep their first-composition captures.
    val startCheck = remember { StbNetworkCheckClick(checkStateChanged, currentState, messageVisible, internetCheckingState, serverCheckingState, 1) }
    val stopCheck = remember { StbNetworkCheckClick(checkStateChanged, currentState, messageVisible, internetCheckingState, serverCheckingState, 0) }

    // Each step's result marks its line; the last one ends the check and shows the message of a failure.
    val diagnosticFinished = { _: android.content.res.Resources, result: CheckResults, isLastItem: Boolean ->
        when (result) {
            // A working internet connection moves the server line to CHECKING, the next step.
            CheckResults.INTERNET_ON -> {
                internetCheckingState.value = ConnectionItemState.CONNECTED
                serverCheckingState.value = ConnectionItemState.CHECKING
            }
            // The server line is left untouched, so it keeps whatever it showed before.
            CheckResults.INTERNET_OFF -> {
                internetCheckingState.value = ConnectionItemState.DISCONNECTED
                messageRes.value = R.string.no_internet_connection
            }
            // messageRes is not changed here; the message stays hidden because a last SERVER_OK
            // sets messageVisible to false.
            CheckResults.SERVER_OK -> serverCheckingState.value = ConnectionItemState.SUCCESS
            CheckResults.SERVER_ERROR -> {
                serverCheckingState.value = ConnectionItemState.ERROR
                messageRes.value = R.string.server_error
            }
            CheckResults.SERVER_FAIL -> {
                serverCheckingState.value = ConnectionItemState.ERROR
                messageRes.value = R.string.no_server_connection
            }
        }
        if (isLastItem) {
            // Any last result except SERVER_OK shows the message, e.g. a last INTERNET_OFF shows
            // no_internet_connection.
            messageVisible.value = result != CheckResults.SERVER_OK
            currentState.value = CheckingState.CheckStopped
            checkStateChanged(currentState.value)
        }
    }

    // Keyed on the state value, so each change of currentState cancels the running effect and
    // calls checkInternetConnection again with the new value.
    LaunchedEffect(currentState.value) {
        checkInternetConnection(checkStateChanged, { scope ->
            val engineNow = connectionEngine
            // Host and URL are read when the callback runs, not when the screen was composed.
            val serverHost = engineNow?.getServerHost()
            val serverUrl = engineNow?.repository?.currentServerURL
            scope.launch {
                // The server step needs both a host and a URL. Without either, the result comes
                // straight from isNetworkAvailable and is passed as the last item, so the check
                // ends at once.
                if (serverHost != null && serverUrl != null) {
                    // A null systemProvider counts as no network, because null == true is false.
                    actionAfterConnectionChecking(systemProvider?.isNetworkAvailable == true, diagnosticFinished, res, serverHost, serverUrl)
                } else {
                    diagnosticFinished(res, if (systemProvider?.isNetworkAvailable == true) CheckResults.SERVER_FAIL else CheckResults.INTERNET_OFF, true)
                }
            }
        }, cancelBtnRequester, currentState, internetCheckingState)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(getAppDimens().value92dp))
        StbTextTitle0_1Bold(
            LocalAppLocalizator.current.translateStringRes(R.string.network_details),
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(Modifier.size(getAppDimens().value48dp))
        // A null dataDTO or a null field shows an empty value.
        StbSettingsAccountDetailsItem(R.string.device_model, dataDTO?.deviceModel ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_serial, dataDTO?.serial ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_mac, dataDTO?.mac ?: "")
        Spacer(Modifier.size(getAppDimens().value48dp))
        StbSettingsConnectionCheckingItem(R.string.stb_network_diagnostic_request_description_text, internetCheckingState.value)
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsConnectionCheckingItem(R.string.stb_network_diagnostic_ping_description_text, serverCheckingState.value)
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsNetworkMessage(
            messageRes.value,
            messageVisible.value,
            R.drawable.stb_v3_icon_small_notify_error,
            getAppColors().textAndIcons.secondary.toArgb(),
            null,
        )
        Spacer(Modifier.size(getAppDimens().value48dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            // Only one button is enabled at a time: start while stopped, cancel while in progress.
            // checkStateChanged moves focus to match.
            StbCommonButton(
                enabled = currentState.value == CheckingState.CheckStopped,
                textRes = R.string.retry,
                width = getAppDimens().value384dp,
                focusRequester = startBtnRequester,
                onClick = { startCheck.invoke() },
            )
            Spacer(Modifier.size(getAppDimens().value16dp))
            StbCommonButton(
                enabled = currentState.value == CheckingState.CheckInProgress,
                textRes = R.string.cancel,
                width = getAppDimens().value384dp,
                focusRequester = cancelBtnRequester,
                onClick = { stopCheck.invoke() },
            )
        }
    }
    // The check runs once when the page opens, as the older diagnostic view did on show.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so recomposition doesn't rerun it; only entering the composition again
        // does.
        startCheck.invoke()
    }
}
