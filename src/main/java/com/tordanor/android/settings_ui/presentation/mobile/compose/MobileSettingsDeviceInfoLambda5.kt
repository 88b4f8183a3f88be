/*
 * Fills the info card of the mobile settings screens with label and value rows, and classId picks
 * the set: 0 lists device details and any other value lists account details. Each label is
 * translated through the localizator read from the composition. Each value comes from
 * model.settingsDataDTO, which may be null, and then every value passed is null. Dividers go
 * between rows only, so the last row has none after it. The account branch first turns the stored
 * expiration time into a formatted date before drawing any rows.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsControlsKt

/**
 * Block content of the mobile settings info: [classId] 0 lists the device details,
 * any other value lists the account details.
 */
class MobileSettingsDeviceInfoLambda5(
    val model: SettingsUiModel,
    val classId: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val impl = composer as ComposerImpl
                // The same skip check applies as in the screen bodies. If it fails, the previous
                // rows are kept through skipToGroupEnd.
                if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The localizator key is stored once and consumed again for every row label.
                    val local = AppLocalizatorKt.LocalAppLocalizator
                    val deviceModelTitle = (impl.consume(local) as AppLocalizator).engine
                        .translateById(R.string.device_model)
                    // The DTO is read once into a local that all seven device rows share. A null
                    // DTO gives null values rather than an exception.
                    val settingsDataDTO: SettingsDataDTO? = model.settingsDataDTO
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        deviceModelTitle, settingsDataDTO?.deviceModel, impl, 0
                    )
                    // Six dividers separate the seven device rows.
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.your_serial),
                        settingsDataDTO?.serial, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.your_mac),
                        settingsDataDTO?.mac, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.device_id),
                        settingsDataDTO?.deviceId, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.external_ip),
                        settingsDataDTO?.externalIp, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.isp),
                        settingsDataDTO?.isp, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.timezone),
                        settingsDataDTO?.timezone, impl, 0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Falls back to the raw value when parsing or formatting throws
                    val expirationTime: String? = try {
                        val provider = DateFormatUtilsProvider
                        val utils = provider.utils
                        // A null expiration time becomes an empty string before parsing. If toDate
                        // returns null for it, the row value is null rather than empty.
                        val rawExpirationTime = model.settingsDataDTO?.expirationTime
                        val date = utils.toDate(rawExpirationTime ?: "")
                        if (date != null) {
                            // Only a parsed date is formatted, with an abbreviated month, a
                            // two-digit day and a four-digit year.
                            provider.utils.formatTo(date, "MMM dd, yyyy")
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // On any exception the unformatted stored string is shown, and that string
                        // may itself be null.
                        model.settingsDataDTO?.expirationTime
                    }
                    val local = AppLocalizatorKt.LocalAppLocalizator
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.expiration_time),
                        expirationTime, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    val accountIdTitle = (impl.consume(local) as AppLocalizator).engine
                        .translateById(R.string.account_id)
                    // The DTO is read again here for the remaining three rows, separately from the
                    // two reads made for the expiration row.
                    val settingsDataDTO: SettingsDataDTO? = model.settingsDataDTO
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        accountIdTitle, settingsDataDTO?.accountId, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    // The organization row is filled from the DTO's packageName field.
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.organization),
                        settingsDataDTO?.packageName, impl, 0
                    )
                    MobileButtonsKt.MobileComponentsDivider(0, impl)
                    // This is the last account row, so no divider follows it.
                    MobileSettingsControlsKt.MobileSettingsInfoItem(
                        (impl.consume(local) as AppLocalizator).engine.translateById(R.string.devices),
                        settingsDataDTO?.devices, impl, 0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }
}
