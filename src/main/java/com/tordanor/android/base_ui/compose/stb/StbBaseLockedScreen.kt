package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties

/**
 * Full-screen lock dialog that wraps StbBaseLockedComponent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbBaseLockedScreen(
    lockType: Int,
    onSuccessLockedAction: (String) -> Unit,
    onCancel: () -> Unit,
    header: String,
    setSpamTimeAction: (Long) -> Unit,
) {
    // Back press cannot dismiss the dialog, but other dismiss requests still call onCancel.
    BasicAlertDialog(
        onDismissRequest = onCancel,
        modifier = Modifier
            .fillMaxSize(),
        properties = DialogProperties(dismissOnBackPress = false,)
    ) {
        // The component takes setSpamTimeAction before onCancel, which differs from this
        // function's parameter order.
        StbBaseLockedComponent(lockType, onSuccessLockedAction, setSpamTimeAction, onCancel, header)
    }
}
