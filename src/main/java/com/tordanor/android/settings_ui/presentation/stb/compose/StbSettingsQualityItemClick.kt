package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.settings_core.entity.SettingsItemVideoParams

class StbSettingsQualityItemClick(private val changeQualityLambda: (String) -> Unit,
                                  private val item: SettingsItemVideoParams) : Function0<Unit> {
    override fun invoke() {
        // Sends the value of the item captured at construction; Auto, which has none, as an empty one.
        changeQualityLambda.invoke(item.qualityValue ?: "")
    }
}
