/*
 * Holds boolean feature switches plus an optional country ISO code and password policy; only
 * countryIso and passwordPolicy have defaults (null), so every flag must be passed explicitly.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.login.entity.PasswordPolicy

data class FeaturesDataDto(
        val isRegistrationEnabled: Boolean,
        val isResetPasswordEnabled: Boolean,
        val isGuestModeEnable: Boolean,
        val isSignInByQrCodeEnabled: Boolean,
        val isSignInWithPhoneEnabled: Boolean,
        val countryIso: String? = null,
        val isPartnersProgramEnabled: Boolean,
        val isAppearanceCustomizationEnabled: Boolean,
        val kidsModulesEnabled: Boolean,
        val passwordPolicy: PasswordPolicy? = null
)
