/*
 * Draws an empty circle: a Box sized by the app's 24dp dimension and clipped to CircleShape. No
 * colour, border or content is set here.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
internal fun MobileSettingsCircle() {
    Box(
        modifier =
            Modifier
                .size(getAppDimens().value24dp)
                .clip(CircleShape),
    )
}
