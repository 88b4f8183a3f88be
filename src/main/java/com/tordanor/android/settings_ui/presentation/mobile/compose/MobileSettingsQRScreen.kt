/*
 * Renders a full-screen black QR scanning screen with a camera preview, title text, an optional
 * error line at the bottom, and a success dialog driven by the QR login state in settingsModel.
 * The scanner reports each result through scanResultHandler, which sets or clears the shared
 * errorValue. The state branch can also overwrite errorValue or toggle showSuccess. When
 * showSuccess is true, QRSuccessDialog appears, and its OK button returns to the main settings
 * screen through changeScreen, as the back handler does.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.utils.network.NetworkInfoProvider
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s24
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.qrcode.PreviewViewComposable

@Composable
fun MobileSettingsQRScreen(
    viewModel: MobileSettingsViewModel,
    changeScreen: (SettingsDomainState) -> Unit,
    settingsModel: SettingsUiModel,
) {
    val context = LocalContext.current
    val localizator = LocalAppLocalizator.current
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black,
    ) {
        // Both values are remembered across recompositions and shared by the state branch, the
        // scan callback and the dialog. An empty errorValue hides the error text.
        val showSuccess = remember { mutableStateOf(false) }
        val errorValue = remember { mutableStateOf("") }

        // This is translated again on every recomposition, but scanResultHandler is remembered
        // without keys, so it keeps the value from the first composition.
        val errorMessage = localizator.engine.translateById(R.string.scan_qr_error)

        // Passed to PreviewViewComposable. True shows the generic scan error and false clears any
        // message, including one set by the state branch.
        val scanResultHandler = remember {
            fun(hasError: Boolean) {
                if (hasError) errorValue.value = errorMessage
                else errorValue.value = ""
            }
        }

        // React to the current QR login state
        when (settingsModel.qrLoginState.ordinal) {
            0 -> {
                // Keyed on the state, so the dialog flag is raised once per change into this state
                // rather than on every recomposition.
                LaunchedEffect(settingsModel.qrLoginState) {
                    showSuccess.value = true
                    errorValue.value = ""
                }
            }

            1 -> {
                // Network exceptions are split by current connectivity. If a connection is
                // reported, the server message is shown. Otherwise, including when networkInfoUtil
                // is null, the no-internet message is shown. Any other error gets the generic scan
                // message.
                errorValue.value = if (settingsModel.error == InternalErrorResult.NETWORK_EXCEPTION) {
                    if (NetworkInfoProvider.networkInfoUtil?.hasInternetConnection() == true) localizator.engine.translateById(R.string.no_server_connection)
                    else localizator.engine.translateById(R.string.no_internet_connection)
                } else {
                    errorMessage
                }
            }

            2 -> {
                // Only the dialog is hidden; errorValue keeps whatever it held.
                showSuccess.value = false
            }

            else -> throw NoWhenBranchMatchedException()
        }

        // This is the fraction of the column's remaining space that the bottom spacer fills, which
        // lifts the texts above the error line. It starts at 0.1 until the effect below runs.
        val bottomGap = remember { mutableStateOf(.1f) }

        val returnToSettings = remember {
            fun() {
                changeScreen(SettingsDomainState.MainScreen)
            }
        }

        val isPortrait = isPortrait()
        Box(contentAlignment = Alignment.TopStart) {
            // Re-runs on each orientation change and sets 0.15 for portrait, 0.1 for landscape.
            LaunchedEffect(isPortrait.value) {
                bottomGap.value = if (isPortrait.value) .15f else .1f
            }
            // The hosting context must be a ComponentActivity for this cast to succeed.
            val componentActivity = context as ComponentActivity

            // Keyed on viewModel, so the scanner receives the same callback reference until the
            // view model changes.
            val onAction = remember(viewModel) { viewModel::onAction }

            PreviewViewComposable(componentActivity, viewModel, onAction, scanResultHandler)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextHeadline1s24(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizator.engine.translateById(R.string.scan_qr),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
                TextTitle1B16Regular(
                    modifier = Modifier.fillMaxWidth(),
                    text = localizator.engine.translateById(R.string.to_login_on_other_device),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                )
                // fillMaxSize with a fraction applies bottomGap to both width and height.
                Spacer(Modifier.fillMaxSize(bottomGap.value))
            }

            // Declared after the column in the same Box, so it draws on top of it, at bottom
            // center and 30dp above the edge.
            if (errorValue.value.isNotEmpty()) TextBodyB1Size16(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = appDimens.value30dp),
                text = errorValue.value,
                color = colorResource(id = com.google.android.material.R.color.design_default_color_error),
                textAlign = TextAlign.Center,
            )
        }

        // The dialog exists only while the flag is true, so any handler that clears the flag
        // removes it.
        if (showSuccess.value) QRSuccessDialog(showSuccess, returnToSettings)

        // Back is always enabled and always goes to the main settings screen, even while the
        // dialog is showing.
        BackHandler(
            true,
            remember {
                fun() {
                    returnToSettings()
                }
            }
        )
    }
}

@Composable
fun QRSuccessDialog(showDialog: MutableState<Boolean>, onBack: () -> Unit) {
    val containerColor = appColors.surface.dark2
    val shape = RoundedCornerShape(appDimens.value12dp)

    // Dismissing by tapping outside or pressing back only hides the dialog and stays on the QR
    // screen.
    val dialogOnDismiss = remember {
        fun() {
            showDialog.value = false
        }
    }

    AlertDialog(
        onDismissRequest = dialogOnDismiss,
        confirmButton = {
            TextButton(
                onClick = remember(showDialog, onBack) {
                    // Clears the flag before navigating, so the dialog is gone even if this screen
                    // is still composed.
                    fun() {
                        showDialog.value = false
                        onBack()
                    }
                }
            ) {
                Text(text = "OK")
            }
        },
        title = { Text(text = "Success") },
        text = { Text(text = "You are logged in on the other device") },
        shape = shape,
        containerColor = containerColor,
    )
}
