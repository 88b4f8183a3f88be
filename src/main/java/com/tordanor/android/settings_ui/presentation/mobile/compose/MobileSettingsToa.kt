/*
 * Composables for the mobile settings screens: a theme logo loaded asynchronously through Coil,
 * and a scrollable list of the user's profiles. MobileSettingsProfiles reads profile data from the
 * SettingsUiModel and draws a header, one item per profile, and optional add items for regular and
 * kids profiles. Opening a profile goes through the view model's presenter together with
 * changeScreen, while more-actions and create clicks go to the caller's lambdas. The header's back
 * button and the system back both switch to the account settings screen. Kids-profile mode, read
 * from the global app config, hides the add items and limits which profiles get more actions.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsError
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.formShortProfileString
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileComponentsBlock
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.dpToSp
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.formAnnouncementMessage
import com.tordanor.android.base_ui.utils.MobileProfileAvatar
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.settings_core.entity.MobileAudioQualitySettings
import com.tordanor.android.settings_core.entity.MobileVideoQualitySettings
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_core.entity.VideoPreviewParamsDTO
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsUiState
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsProfileAddItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsProfileItem
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getBottomBarPadding
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction
import java.util.regex.Matcher
import java.util.regex.Pattern

@Composable
fun MobileSettingsLogo() {
    val appConfig = AppConfigProvider.config
    // remember has no keys, so the logo id is worked out once while this composable stays in
    // composition; a theme change takes effect only after it leaves and re-enters composition.
    val appLogoId = remember { appConfig.getBackgroundAppLogoId(appConfig.getSelectedAppTheme()) }
    val context = LocalContext.current
    // The drawable id is given to Coil as request data, so the logo is loaded asynchronously
    // rather than drawn straight from resources.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(appLogoId)
            .build(),
    )
    // ContentScale.Inside only shrinks the logo to fit the full-width, 112dp-high box and never
    // enlarges it; TopCenter pins a smaller logo to the top middle.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .height(getAppDimens().value112dp)
            .fillMaxWidth(),
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Inside,
    )
}

/**
 * Draws the profiles screen from model.profilesDataDTO. If that DTO is null, only the header and
 * back handling are shown.
 */
@Composable
fun MobileSettingsProfiles(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (Int) -> Unit, selectProfileClick: (Profile) -> Unit, createProfileClick: (Boolean) -> Unit) {
    val profilesModel = model.profilesDataDTO
    val isPortrait = isPortrait()
    val paddingModifier = Modifier.padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value60dp)
    // Padding comes before verticalScroll, so the side and bottom insets stay fixed around the
    // scrolled content.
    val semanticsWrapperModifier = paddingModifier
        .semantics { }
        .verticalScroll(rememberScrollState())

    Column(
        modifier = semanticsWrapperModifier,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Keyed on changeScreen, so a new lambda is made only when the caller passes a different
        // callback. The header and BackHandler share it, so both lead to the same account screen.
        val changeScreenLocal = remember(changeScreen) { { changeScreen(MobileSettingsUiState.SETTINGS_ACCOUNT) } }
        val localizator = LocalAppLocalizator.current
        val title = localizator.engine.translateById(R.string.profile_other)
        MobileBaseHeaderPart(title = title, backClick = { changeScreenLocal() }, removeSettings = true, topPadding = getAppDimens().value12dp)

        // Resolved from the list by the default profile's id whenever either changes. It stays null when there are no
        // profiles or the default id is not in the list.
        val defaultProfile = remember(profilesModel?.profiles, profilesModel?.defaultProfile?.id) {
            // This state is only read below. Its value changes only when the remember keys change
            // and a new state is created.
            mutableStateOf<Profile?>(
                profilesModel?.profiles
                    ?.firstOrNull { it.id == profilesModel.defaultProfile?.id },
            )
        }

        // Profile items fill the width share that getScreenFraction gives for the current
        // orientation.
        Column(modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value))) {
            // Read straight from the config on each composition, not from Compose state. It
            // controls both the add items and the more-actions rule below.
            val kidsProfileActive = AppConfigProvider.config.isKidsProfileActive

            // Only regular profiles advance the item index
            var index = 0
            profilesModel?.profiles?.forEach { profile: Profile ->
                val profileClick = { viewModel.presenter.onOpenPredefinedProfile(profile, changeScreen) }
                val profileSelect = { selectProfileClick(profile) }
                // When the default profile was found in the list, it is matched by id. Otherwise
                // this falls back to the use case's default profile, compared with == (equals)
                // instead of by id.
                val isDefault = if (defaultProfile.value != null) {
                    defaultProfile.value?.id == profile.id
                } else {
                    viewModel.presenter.useCase.model.getDefaultProfile() == profile
                }
                // The resource id is null when getAvatarByName finds nothing, so the item gets no
                // avatar resource.
                val avatarWrapper = getAvatarByName(profile.avatarName, true)?.resId
                // While kids mode is active, only a kids profile that is also the resolved default
                // keeps more actions enabled. With kids mode off, every profile is enabled.
                // Example: kids mode on with default kids profile K gives K true and regular
                // profile A false.
                val enableModifier = if (profile.kidsProfile && defaultProfile.value?.id == profile.id) true else !kidsProfileActive

                // The index is passed before it is incremented. For [A regular, K kids, B regular]
                // the items get 0, 1, 1, because A bumps the counter but K does not.
                MobileSettingsProfileItem(profile = profile, index = index, profileClick = profileClick, moreActsClick = profileSelect, isDefault = isDefault, avatarResId = avatarWrapper, enabledMoreActions = enableModifier)
                if (!profile.kidsProfile) {
                    index++
                }
            }

            // isLastItem is false only when a kids add item may follow. Both add items need kids
            // mode to be off, so the flag matches what is actually drawn.
            if (profilesModel?.createRegularProfileEnabled == true && !kidsProfileActive) {
                // remember has no keys, so this keeps the first createProfileClick it captured; a
                // new lambda from the caller is not picked up here.
                val createProfileLocal = remember {
                    { createProfileClick(false) }
                }
                MobileSettingsProfileAddItem(clickCallback = createProfileLocal, isLastItem = profilesModel.createKidsProfileEnabled != true)
            }

            if (profilesModel?.createKidsProfileEnabled == true && !kidsProfileActive) {
                // A title comes from the kids type only when exactly one type exists. With zero or
                // several types, the title passed is null.
                val kidsType = profilesModel.kidsProfileTypes?.takeIf { it.size == 1 }?.firstOrNull()
                val localizedTxt = kidsType?.title
                val createProfileLocal = remember {
                    { createProfileClick(true) }
                }
                MobileSettingsProfileAddItem(title = localizedTxt, clickCallback = createProfileLocal, isLastItem = true)
            }
        }

        // Registered only while this screen is in composition. System back then goes to the
        // account screen instead of the default back behaviour.
        BackHandler { changeScreenLocal() }
    }
}
