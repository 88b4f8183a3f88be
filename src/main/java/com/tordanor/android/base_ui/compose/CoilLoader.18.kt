package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.utils.device.StbSettingsAccountDetailsItem

// "See all" card: a background image tinted with the accent color and a centered title.
@Composable
fun StbSeeAllCardVertical(
    modifier: Modifier = Modifier,
    itemDpSize: DpSize,
) {
    Box(
        modifier = modifier
            .size(itemDpSize),
        contentAlignment = Alignment.TopStart,
    ) {
        val logoUrlDto =
            LogoUrlDto(
                drawableResourceId = R.drawable.stb_see_all_bg_9,
            )
        // Overlay blending keeps the background's light and dark pattern while shifting its hue
        // toward the accent start color, rather than flooding it with a flat color.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier,
            colorFilter = ColorFilter.tint(getAppColors().accent.primary.startColor, blendMode = BlendMode.Overlay),
            contentScale = ContentScale.Crop,
            model = logoUrlDto,
        )

        // Declared after the image so the Box draws it on top; it is centred regardless of the
        // Box's TopStart default.
        com.tordanor.media_ui.cast.StbTextTitle2Bold(
            LocalAppLocalizator.current.translateStringRes(R.string.see_all),
            Modifier
                .align(Alignment.Center),
            color = getAppColors().textAndIcons.primary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun StbSettingsDeviceInfoScreen(info: SettingsDataDTO?) {
    Column(modifier = Modifier
        .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // In a Column only the height of this square spacer matters; it pushes the title down from
        // the top edge.
        Spacer(Modifier.size(getAppDimens().value251dp))
        com.tordanor.media_ui.cast.StbTextTitle0_1Bold(
            LocalAppLocalizator.current.translateStringRes(R.string.device_information), color = getAppColors().textAndIcons.primary
        )

        Spacer(Modifier.size(getAppDimens().value92dp))
        // A null info, or any null field, shows an empty value instead of hiding the row, so all
        // eight rows always keep their positions.
        StbSettingsAccountDetailsItem(R.string.device_model, info?.deviceModel ?: "")
        // The same 16dp gap separates every pair of rows.
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_serial, info?.serial ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.your_mac, info?.mac ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.device_id, info?.deviceId ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.device_software_version, info?.deviceFirmware ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.external_ip, info?.externalIp ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.isp, info?.isp ?: "")
        Spacer(Modifier.size(getAppDimens().value16dp))
        StbSettingsAccountDetailsItem(R.string.timezone, info?.timezone ?: "")
    }
}
