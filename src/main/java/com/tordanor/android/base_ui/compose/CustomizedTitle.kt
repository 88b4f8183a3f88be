/*
 * Chooses the sign-in caption. On TrueVision systems it takes the login customization caption for
 * the locale's language, otherwise the sign_in string.
 */
package com.tordanor.android.base_ui.compose

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import java.util.Locale

fun provideCustomizedTitle(localizator: AppLocalizator, locale: Locale): String {
    return if (AppConfigProvider.config.systemProvider.isTrueVision) {
        val valueCaption =
            AppConfigProvider.config
                .loginCustomizationParams
                ?.getCtaByLang(locale.language)
                ?.horecaLogin
        // If that caption is missing, the horeca_login string is used instead.
        if (valueCaption != null) valueCaption else localizator.translateStringRes(R.string.horeca_login)
    } else localizator.translateStringRes(R.string.sign_in)
}
