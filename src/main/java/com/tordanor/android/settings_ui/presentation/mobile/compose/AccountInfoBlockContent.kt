/*
 * Renders the account detail rows: expiration time, account ID, organization and devices. Dividers
 * separate the rows. Every caption is translated through LocalAppLocalizator, and every value is
 * read from the model's settingsDataDTO, so a missing DTO leaves all values null.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsDivider
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsInfoItem
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

internal class AccountInfoBlockContent(
    private val model: SettingsUiModel,
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        // Shows the raw expiration value when it can't be reformatted
        val date = try {
            // A null DTO, a null expirationTime or a null result from toDate leaves date as null
            // rather than falling back.
            model.settingsDataDTO?.expirationTime?.let { expirationTime ->
                with(DateFormatUtils) {
                    // The pattern gives a three-letter month, a two-digit day and a four-digit
                    // year.
                    expirationTime.toDate()?.formatTo("MMM dd, yyyy")
                }
            }
        } catch (e: Exception) {
            model.settingsDataDTO?.expirationTime
        }

        // The parameter named version carries the value text of each row, here the expiration
        // text.
        MobileSettingsInfoItem(
            caption = com.tordanor.android.base_ui.compose.common.LocalAppLocalizator.current.translateStringRes(R.string.expiration_time),
            version = date,

            )
        MobileComponentsDivider()
        MobileSettingsInfoItem(
            caption = com.tordanor.android.base_ui.compose.common.LocalAppLocalizator.current.translateStringRes(R.string.account_id),
            version = model.settingsDataDTO?.accountId
        )
        MobileComponentsDivider()
        MobileSettingsInfoItem(
            caption = com.tordanor.android.base_ui.compose.common.LocalAppLocalizator.current.translateStringRes(R.string.organization),
            version = model.settingsDataDTO?.packageName
        )
        MobileComponentsDivider()
        MobileSettingsInfoItem(
            caption = com.tordanor.android.base_ui.compose.common.LocalAppLocalizator.current.translateStringRes(R.string.devices),
            version = model.settingsDataDTO?.devices
        )
    }

}
