package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

/**
 * The note under a progress indicator while the request policy reports the server as overloaded,
 * so that a long wait is explained; nothing otherwise.
 */
@Composable
fun ServerOverloadMarker() {
    if (RequestPolicyProvider.engine.serverOverloaded.collectAsState().value) {
        Text(
            text = LocalAppLocalizator.current.engine.translateById(R.string.unavailable_features_error),
            modifier = Modifier.padding(getAppDimens().value16dp),
            color = getAppColors().textAndIcons.secondary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}
