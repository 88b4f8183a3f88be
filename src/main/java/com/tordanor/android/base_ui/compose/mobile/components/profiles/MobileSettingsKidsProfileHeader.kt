package com.tordanor.android.base_ui.compose.mobile.components.profiles

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart

/** The profile screens' top bar: back and the screen's title, creating a profile unless told. */
@Composable
fun MobileSettingsKidsProfileHeader(onClickBack: () -> Unit, @StringRes titleRes: Int = R.string.profile_create) {
    MobileBaseHeaderPart(
        title = LocalAppLocalizator.current.engine.translateById(titleRes),
        backClick = onClickBack,
        isTitleForceVisible = true,
    )
}
