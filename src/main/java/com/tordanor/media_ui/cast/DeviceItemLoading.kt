/*
 * While loading is true, shows a circular progress indicator in the theme's tertiary accent start
 * colour. When loading is false, it composes nothing.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.utils.getAppColors

class DeviceItemLoading(
    private val loading: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (loading) {
            CircularProgressIndicator(
                color = getAppColors().accent.tertiary.startColor,
            )
        }

    }

}
