/*
 * Gson model of server feature flags, plus optional country-location and password-policy objects.
 */
package com.tordanor.android.data_net.in_app_registration.response

import com.google.gson.annotations.SerializedName
import com.tordanor.android.base_core.domain.login.entity.FeaturesCountryInfoDTO
import com.tordanor.android.base_core.domain.login.entity.PasswordPolicy

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor that Gson can
 * use, so missing flags stay false and missing objects stay null. Most properties prefix the JSON
 * key with "is", but kidsModulesEnabled does not.
 */
data class FeaturesDataResponse(
    @SerializedName("guestModeEnabled") val isGuestModeEnabled: Boolean = false,
    @SerializedName("registrationEnabled") val isRegistrationEnabled: Boolean = false,
    @SerializedName("resetPasswordEnabled") val isResetPasswordEnabled: Boolean = false,
    @SerializedName("signInByQrCodeEnabled") val isSignInByQrCodeEnabled: Boolean = false,
    @SerializedName("signInWithPhoneEnabled") val isSignInWithPhoneEnabled: Boolean = false,
    @SerializedName("countryLocation") val countryLocation: FeaturesCountryInfoDTO? = null,
    @SerializedName("partnersProgramEnabled") val isPartnersProgramEnabled: Boolean = false,
    @SerializedName("appearanceCustomizationEnabled") val isAppearanceCustomizationEnabled: Boolean = false,
    @SerializedName("kidsModulesEnabled") val kidsModulesEnabled: Boolean = false,
    @SerializedName("passwordPolicy") val passwordPolicy: PasswordPolicy? = null,
)
