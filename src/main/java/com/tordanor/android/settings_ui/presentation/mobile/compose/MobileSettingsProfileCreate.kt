package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors

/**
 * The weight is set to Normal explicitly instead of being left to TextBodyB1Size16, and the
 * secondary colour keeps this prompt quieter.
 */
private val profileCreateLambda1: @Composable () -> Unit = {
    TextBodyB1Size16(
        text = LocalAppLocalizator.current.translateStringRes(R.string.profile_name_enter),
        color = getAppColors().textAndIcons.secondary,
        fontWeight = FontWeight.Normal,
    )
}
