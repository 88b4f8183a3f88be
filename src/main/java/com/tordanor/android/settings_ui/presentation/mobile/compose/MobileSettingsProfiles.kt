/*
 * Draws the profiles page from profilesDataDTO and the app config. Each profile row gets action
 * objects for edit and activate. When the profile lock is on, activation may instead go through
 * the dialog manager as a LockedProfileDialogDto that carries the real activation. The create
 * entries move changeScreen to profile states, and the header back button and the system back both
 * wrap the same remembered onBack.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileUnAvailableContentPopupDialog
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedProfileDialogDto
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAvatarByName
import com.tordanor.android.base_ui.utils.getScreenFraction
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsProfileAddItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsProfileItem

/**
 * The phone's profiles page: the account's profiles (a tap activates one, each one's icon opens
 * its edit page) and, while more may be made and no kids profile is active, the create entries
 * (regular and kids). Back returns to the main settings list.
 */
@Composable
fun MobileSettingsProfiles(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit) {
    val profilesModel = model.profilesDataDTO
    val isPortrait = isPortrait()
    val onBack = remember(changeScreen) { MobileSettingsProfilesMainScreenAction(changeScreen) }
    MobileScreenColumnLayout(modifier = Modifier.verticalScroll(rememberScrollState())) {
        MobileBaseHeaderPart(
            title = LocalAppLocalizator.current.engine.translateById(R.string.profile_other),
            backClick = remember(onBack) { MobileSettingsProfilesBackAction(onBack) },
            isTitleForceVisible = true,
        )
        // The column width is a fraction of the screen that depends on orientation, taken from
        // getScreenFraction.
        Column(modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value))) {
            // Both flags come from the global config on each composition rather than from the
            // model.
            val kidsProfileActive = AppConfigProvider.config.getIsKidsProfileActive()
            val lockEnabled = AppConfigProvider.config.profilePinProtectionEnabled
            val dialogManager = LocalDialogManager.current
            // Only regular profiles advance the colour index.
            var index = 0
            // For example, regular A, kids K and regular B get indices 0, 1 and 1, so a kids
            // profile shares the index of the next regular one. A null model or profile list draws
            // no rows.
            profilesModel?.profiles?.forEach { profile ->
                MobileSettingsProfileItem(
                    profile = profile,
                    iconValue = index,
                    clickEdit = MobileSettingsProfilesEditProfileAction(viewModel, profile, changeScreen),
                    clickActivate = MobileSettingsProfilesActivateAction(viewModel, profile).let { activate ->
                        // While the profile switch is locked, leaving a kids profile for a regular
                        // one asks for the PIN first, as on the TV.
                        if (lockEnabled && kidsProfileActive && !profile.kidsProfile) {
                            { dialogManager.updateDialogDto(LockedProfileDialogDto(profile, activate)) }
                        } else activate
                    },
                    isEdit = false,
                    image = getAvatarByName(profile.avatarName, true)?.resId,
                    isCurrentProfile = profile.id == profilesModel.defaultProfile?.id,
                )
                if (!profile.kidsProfile) index++
            }
            // The regular create entry needs the model to allow it explicitly; a null model counts
            // as not allowed.
            if (profilesModel?.createRegularProfileEnabled == true && !kidsProfileActive) {
                MobileSettingsProfileAddItem(click = remember(changeScreen) { MobileSettingsProfilesCreateAction(changeScreen) }, isAdd = true)
            }
            if (profilesModel?.createKidsProfileEnabled == true && !kidsProfileActive) {
                // The subtitle names the type only when there is exactly one; with none or several
                // it is null.
                val kidsType = profilesModel.kidsProfileTypes?.takeIf { it.size == 1 }?.firstOrNull()
                // A kids profile has its type chosen first, as on the TV.
                val createKidsProfile = remember(changeScreen, profilesModel) {
                    { changeScreen(SettingsDomainState.ProfileScreen(InternalProfileStates.SelectKidsProfileType(profilesModel.kidsProfileTypes ?: emptyList<Any>(), Profile(kidsProfile = true)))) }
                }
                // The kids entry opens SelectKidsProfileType with all the model's types, or an
                // empty list when there are none, and a new Profile flagged as kids. That lambda
                // is remembered per changeScreen and profiles model.
                MobileSettingsProfileAddItem(click = createKidsProfile, isAdd = false, subtitle = kidsType?.title)
            }
        }
        // System back runs the same onBack as the header button, through its own wrapper.
        BackHandler(onBack = remember(onBack) { MobileSettingsProfilesCloseAction(onBack) })
    }
    MobileUnAvailableContentPopupDialog()
}
