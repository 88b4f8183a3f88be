/*
 * Wraps ServerOverloadMarker in a function object, so it can be passed wherever a composable
 * content lambda is expected.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.utils.ServerOverloadMarker

internal class ServerOverloadMarkerContent : @Composable () -> Unit {

    @Composable
    override fun invoke() = ServerOverloadMarker()
}
