package com.tordanor.android.settings_ui.presentation.mobile.compose

import com.net11tvplayer.android.R
import com.tordanor.android.settings_core.entity.SettingsItemVideoParams

/** The video qualities the settings offer: Auto (no hint, no quality key), then low, medium and high. */
fun getQualityList(): List<SettingsItemVideoParams> =
    listOf<SettingsItemVideoParams>(
        SettingsItemVideoParams(
            stringRes = R.string.auto,
            qualityValue = null,
        ),
        SettingsItemVideoParams(
            stringRes = R.string.low,
            hintRes = R.string.low_quality_hint,
            qualityValue = "sd"
        ),
        SettingsItemVideoParams(
            stringRes = R.string.medium,
            hintRes = R.string.medium_quality_hint,
            qualityValue = "hd"
        ),
        SettingsItemVideoParams(
            stringRes = R.string.high,
            hintRes = R.string.high_quality_hint,
            qualityValue = "_4k"
        ),
    )
