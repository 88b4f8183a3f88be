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

/**
 * Both dismiss and confirm close the dialog first; only confirm dispatches the delete.
 */
@Composable
fun DeleteProfileDialog(editableProfile: Profile, onAction: (SettingsAction) -> Unit, showDialog: MutableState<Boolean>) {
    MobileBasePopup(
        onDismiss = { showDialog.value = false },
        onConfirm = {
            showDialog.value = false
            onAction(SettingsAction.OnDeleteProfile(editableProfile))
        },
        text = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_text, editableProfile.name),
        title = null,
        cancelButtonTitleRes = R.string.cancel,
        textButton = R.string.delete,
        isCancelButtonVisible = true,
    )
}

@Composable
fun MobileSettingsLogo() {
    val appConfig = AppConfigProvider.config
    // Computed once on first composition; a theme switch while this stays composed keeps the
    // previous logo.
    val appLogoId = remember { appConfig.getBackgroundAppLogoId(appConfig.getSelectedAppTheme()) }
    val context = LocalContext.current
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(appLogoId)
            .build(),
    )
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

@Composable
fun MobileSettingsProfiles(viewModel: MobileSettingsViewModel, model: SettingsUiModel, changeScreen: (Int) -> Unit, selectProfileClick: (Profile) -> Unit, createProfileClick: (Boolean) -> Unit) {
    val profilesModel = model.profilesDataDTO
    val isPortrait = isPortrait()
    val paddingModifier = Modifier.padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value60dp)
    val semanticsWrapperModifier = paddingModifier
        .semantics { }
        .verticalScroll(rememberScrollState())

    Column(
        modifier = semanticsWrapperModifier,
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val changeScreenLocal = remember(changeScreen) { { changeScreen(MobileSettingsUiState.SETTINGS_ACCOUNT) } }
        val localizator = LocalAppLocalizator.current
        val title = localizator.engine.translateById(R.string.profile_other)
        MobileBaseHeaderPart(title = title, backClick = { changeScreenLocal() }, removeSettings = true, topPadding = getAppDimens().value12dp)

        // Resolved once from the list by the default profile's id. It stays null when there are no
        // profiles or the default id is not in the list.
        val defaultProfile = remember {
            mutableStateOf<Profile?>(
                profilesModel?.profiles
                    ?.firstOrNull { it.id == profilesModel.defaultProfile?.id },
            )
        }

        Column(modifier = Modifier.fillMaxWidth(getScreenFraction(isPortrait.value))) {
            val kidsProfileActive = AppConfigProvider.config.isKidsProfileActive

            // Only regular profiles advance the item index
            var index = 0
            profilesModel?.profiles?.forEach { profile: Profile ->
                val profileClick = { viewModel.presenter.onOpenPredefinedProfile(profile, changeScreen) }
                val profileSelect = { selectProfileClick(profile) }
                // When the default wasn't found in the list, falls back to comparing against the
                // use case's default profile.
                val isDefault = if (defaultProfile.value != null) {
                    defaultProfile.value?.id == profile.id
                } else {
                    viewModel.presenter.useCase.model.getDefaultProfile() == profile
                }
                val avatarWrapper = getAvatarByName(profile.avatarName, true)?.resId
                // With no kids profile active, every profile gets more actions. With one active,
                // only a kids profile that is also the default keeps them.
                val enableModifier = if (profile.kidsProfile && defaultProfile.value?.id == profile.id) true else !kidsProfileActive

                MobileSettingsProfileItem(profile = profile, index = index, profileClick = profileClick, moreActsClick = profileSelect, isDefault = isDefault, avatarResId = avatarWrapper, enabledMoreActions = enableModifier)
                if (!profile.kidsProfile) {
                    index++
                }
            }

            // Both add items are hidden while a kids profile is active.
            if (profilesModel?.createRegularProfileEnabled == true && !kidsProfileActive) {
                val createProfileLocal = remember {
                    { createProfileClick(false) }
                }
                MobileSettingsProfileAddItem(clickCallback = createProfileLocal, isLastItem = true)
            }

            if (profilesModel?.createKidsProfileEnabled == true && !kidsProfileActive) {
                // A title is used only when there is exactly one kids profile type; otherwise null
                // goes to the add item.
                val kidsType = profilesModel.kidsProfileTypes?.takeIf { it.size == 1 }?.firstOrNull()
                val localizedTxt = kidsType?.title
                val createProfileLocal = remember {
                    { createProfileClick(true) }
                }
                MobileSettingsProfileAddItem(title = localizedTxt, clickCallback = createProfileLocal, isLastItem = false)
            }
        }

        BackHandler { changeScreenLocal() }
    }
}

@Composable
fun MobileSettingsEditProfile(modifier: Modifier, editProfile: Profile, model: SettingsUiModel, changeScreen: (Int) -> Unit, onAction: (SettingsAction) -> Unit) {
    val alignment = Alignment.Center
    val sizeTablet = isTablet()
    val controller = LocalCommonErrorController.current

    val callBackClick = remember(changeScreen) { { changeScreen(MobileSettingsUiState.SETTINGS_PROFILES) } }
    BackHandler { callBackClick() }
    // Keyed on the whole model, so a still-present errorBlock is shown again whenever a new model
    // instance arrives.
    DisposableEffect(model) {
        model.errorBlock?.let { controller.showError(it) }
        onDispose { }
    }
    val cMessage = remember { mutableStateOf<String?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .then(modifier),
        contentAlignment = Alignment.TopCenter,
    ) {
        val isPortrait = isPortrait()
        val mobileLocalizator = LocalAppLocalizator.current
        MobileBaseHeaderPart(title = mobileLocalizator.engine.translateById(R.string.profile_edit), backClick = { callBackClick() }, removeSettings = true, topPadding = 0.dp)

        // The limits 1 and 16 are inserted into the message text as literal strings.
        val profileNameError = mobileLocalizator.translateStringRes(R.string.profile_name_error, "1", "16")

        val containerModifier = if (sizeTablet) Modifier.width(getAppDimens().value365dp) else Modifier.fillMaxSize()

        val errorLegalInfo = remember { mutableStateOf(false) }
        val errorCharValue = remember { mutableStateOf<String?>(null) }
        val isClickEnabled = remember { mutableStateOf(false) }
        val openDeleteDialog = remember { mutableStateOf(false) }
        if (openDeleteDialog.value) {
            DeleteProfileDialog(editProfile, onAction, openDeleteDialog)
        }

        val nameValue = remember { mutableStateOf(TextFieldValue(editProfile.name)) }

        val profileAction = remember {
            { isDelete: Boolean, name: String ->
                if (isDelete) {
                    openDeleteDialog.value = true
                } else if (isProfileNameValid(name)) {
                    isClickEnabled.value = false
                    onAction(SettingsAction.OnEditProfile(editProfile, name.trim(), null))
                } else {
                    errorLegalInfo.value = true
                    cMessage.value = profileNameError
                }
            }
        }

        // These are derived from the current text on every recomposition. They overwrite whatever
        // the callbacks set, so the button and error flags end up matching the field's text.
        isClickEnabled.value = isProfileNameValid(nameValue.value.text)
        errorLegalInfo.value = !isProfileNameValid(nameValue.value.text)

        // A Box stacks its children, so on phones the column is pushed 72dp down to sit below the
        // header; tablets center it instead.
        val paddingValue = if (sizeTablet) Modifier.wrapContentSize().padding(PaddingValues()).align(alignment) else Modifier.wrapContentSize().padding(PaddingValues(0.dp, getAppDimens().value72dp, 0.dp, 0.dp))
        Column(
            modifier = paddingValue.semantics { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (sizeTablet && !isPortrait.value) {
                Spacer(modifier = Modifier.size(getAppDimens().value64dp))
            }
            // Always uses the first palette colour for this avatar.
            val avatarColor = getColorByIndexNew(0)
            val avatarSize = if (sizeTablet) getAppDimens().value96dp else getAppDimens().value80dp
            Box(
                modifier = Modifier
                    .size(avatarSize)
                    .background(avatarColor, CircleShape)
                    .semantics { },
                contentAlignment = alignment,
            ) {
                // Initials follow the typed name on every change.
                TextBodyB1Size16(
                    text = formShortProfileString(nameValue.value.text),
                    color = getAppColors().textAndIcons.primary,
                )
            }
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            val onNameChange = remember(controller, profileNameError) {
                { newValue: TextFieldValue ->
                    nameValue.value = newValue
                    val isValid = isProfileNameValid(newValue.text)
                    isClickEnabled.value = isValid
                    errorLegalInfo.value = !isValid
                    cMessage.value = if (isValid) null else profileNameError
                }
            }
            val onClearClick = remember {
                {
                    nameValue.value = TextFieldValue("")
                    isClickEnabled.value = false
                }
            }
            MobileLoginTextInputComponent(
                value = nameValue.value,
                onValueChange = onNameChange,
                onClearClick = onClearClick,
                keyboardActions = KeyboardActions(onSend = { profileAction(false, nameValue.value.text) }),
                imeAction = ImeAction.Send,
                isError = errorLegalInfo.value,
                errorMessage = profileNameError,
                modifier = containerModifier.semantics { },
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            val defaultProfile = model.profilesDataDTO?.defaultProfile?.id
            // Avatar is null here, so save enables only on a name change.
            MobileSettingsEditProfileActionButtonsBlock(Modifier, editProfile, nameValue, isClickEnabled, defaultProfile, profileAction, null)
        }
    }
}

@Composable
fun MobileSettingsEditProfileActionButtonsBlock(
    modifier: Modifier,
    editProfile: Profile,
    profileNameEdited: MutableState<TextFieldValue>,
    submitEnabled: MutableState<Boolean>,
    defaultProfileId: Int?,
    action: (Boolean, String) -> Unit,
    avatar: ProfileAvatar?,
) {
    val sizeTablet = isTablet()
    val buttonWidthModifier = if (sizeTablet) Modifier.width(getAppDimens().value365dp) else Modifier.fillMaxWidth()
    Column(
        modifier = Modifier.wrapContentSize().then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val saveEnabled = remember { mutableStateOf(false) }
        // Save needs the name to be valid plus a real change. The trimmed name must differ, or a
        // non-null avatar must differ from the stored one. Example: "Kid" edited to "Kid " trims
        // back to "Kid", so save stays disabled. It is recomputed only when the text or the avatar
        // changes.
        LaunchedEffect(profileNameEdited.value, avatar) {
            saveEnabled.value = submitEnabled.value && (
                profileNameEdited.value.text.trim() != editProfile.name ||
                    (avatar != null && avatar != getAvatarByName(editProfile.avatarName, true))
                )
        }
        val localizator = LocalAppLocalizator.current
        BaseMobileButton(
            modifier = Modifier
                .semantics { }
                .height(getAppDimens().value48dp)
                .then(buttonWidthModifier),
            text = localizator.engine.translateById(R.string.common_save),
            onClick = { action(false, profileNameEdited.value.text) },
            isEnabled = saveEnabled,
        )
        // The default profile can't be deleted. Its delete button is hidden, and phones add a
        // shorter spacer in its place.
        if (!sizeTablet && editProfile.id == defaultProfileId) {
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))
        }
        if (editProfile.id != defaultProfileId) {
            Spacer(modifier = Modifier.size(getAppDimens().value26dp))
            // Delete sends an empty name; the action opens the confirm dialog without using the
            // name.
            ActionTextButton(
                modifier = Modifier.semantics { },
                text = localizator.engine.translateById(R.string.profile_delete_title),
                onClick = { action(true, "") },
            )
        }
    }
}

@Composable
fun MobileSettingsEditKidsProfileScreen(editProfile: Profile, model: SettingsUiModel, changeScreen: (Int) -> Unit, onAction: (SettingsAction) -> Unit) {
    val callBackClick = remember(changeScreen) { { changeScreen(MobileSettingsUiState.SETTINGS_PROFILES) } }
    BackHandler { callBackClick() }
    val controller = LocalCommonErrorController.current
    DisposableEffect(model) {
        model.errorBlock?.let { controller.showError(it) }
        onDispose { }
    }
    val localizedName = remember { mutableStateOf(TextFieldValue(editProfile.name)) }
    val errorLegalInfo = remember { mutableStateOf(false) }
    val cMessage = remember { mutableStateOf<String?>(null) }
    val isClickEnabled = remember { mutableStateOf(false) }
    val localizator = LocalAppLocalizator.current
    val profileNameError = localizator.translateStringRes(R.string.profile_name_error, "1", "16")
    val openDeleteDialog = remember { mutableStateOf(false) }
    if (openDeleteDialog.value) {
        DeleteProfileDialog(editProfile, onAction, openDeleteDialog)
    }
    val sizeTablet = isTablet()
    val isPortrait = isPortrait()
    // An unrecognised stored avatar name falls back to Fox, so the image always has a resource.
    val avatarMutStateVal = remember { mutableStateOf(getAvatarByName(editProfile.avatarName, true) ?: MobileProfileAvatar.Fox) }
    val profileAction = remember {
        { isDelete: Boolean, name: String ->
            if (isDelete) {
                openDeleteDialog.value = true
            } else if (isProfileNameValid(name)) {
                isClickEnabled.value = false
                // The kids edit sends the selected avatar; the regular edit passes null for it.
                onAction(SettingsAction.OnEditProfile(editProfile, name.trim(), avatarMutStateVal.value))
            } else {
                errorLegalInfo.value = true
                cMessage.value = profileNameError
            }
        }
    }
    val containerModifier = if (sizeTablet) Modifier.width(getAppDimens().value365dp) else Modifier.fillMaxWidth()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = getAppDimens().value16dp)
            .imePadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getAppDimens().value56dp),
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .noRippleClickable { callBackClick() }
                    .size(getAppDimens().value32dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Icon(
                    painter = painterResource(2131230965),
                    contentDescription = null,
                    modifier = Modifier.size(getAppDimens().value20dp),
                    tint = getAppColors().textAndIcons.primary,
                )
            }
            TextTitle1B16Bold(
                modifier = Modifier.align(Alignment.Center),
                text = localizator.engine.translateById(R.string.profile_edit),
                color = getAppColors().textAndIcons.primary,
            )
        }
        Spacer(modifier = Modifier.size(getAppDimens().value28dp))

        // Tablet portrait pushes the avatar block 204dp down; tablet landscape adds 60dp below it
        // instead.
        val avatarColumnModifier = if (sizeTablet) {
            if (isPortrait.value) {
                Modifier
                    .wrapContentSize()
                    .padding(top = getAppDimens().value204dp)
                    .align(Alignment.CenterHorizontally)
            } else {
                Modifier
                    .wrapContentSize()
                    .padding(bottom = getAppDimens().value60dp)
                    .align(Alignment.CenterHorizontally)
            }
        } else {
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        }
        Column(
            modifier = avatarColumnModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val avatarSize = if (sizeTablet) getAppDimens().value96dp else getAppDimens().value80dp
            val onAvatarSelected = remember { { avatar: ProfileAvatar -> avatarMutStateVal.value = avatar } }
            Image(
                painter = painterResource(avatarMutStateVal.value.resId),
                contentDescription = "",
                modifier = Modifier.size(avatarSize),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            val onNameChange = remember(controller, profileNameError) {
                { newValue: TextFieldValue ->
                    localizedName.value = newValue
                    val isValid = isProfileNameValid(newValue.text)
                    isClickEnabled.value = isValid
                    errorLegalInfo.value = !isValid
                    cMessage.value = if (isValid) null else profileNameError
                }
            }
            val onClearClick = remember {
                {
                    localizedName.value = TextFieldValue("")
                    isClickEnabled.value = false
                }
            }
            MobileLoginTextInputComponent(
                value = localizedName.value,
                onValueChange = onNameChange,
                onClearClick = onClearClick,
                keyboardActions = KeyboardActions(onSend = { profileAction(false, localizedName.value.text) }),
                imeAction = ImeAction.Send,
                isError = errorLegalInfo.value,
                errorMessage = profileNameError,
                modifier = containerModifier.semantics { },
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            TextTitle1B16Bold(text = localizator.engine.translateById(R.string.choose_avatar_heading))
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            ProfileAvatarsComponent(sizeTablet, getProfileAvatars(true), avatarMutStateVal.value, onAvatarSelected, avatarSize)
            if (!sizeTablet) {
                Spacer(modifier = Modifier.size(getAppDimens().value60dp))
            }
            if (sizeTablet) {
                Spacer(modifier = Modifier.size(getAppDimens().value35dp))
                val defaultProfile = model.profilesDataDTO?.defaultProfile?.id
                MobileSettingsEditProfileActionButtonsBlock(containerModifier, editProfile, localizedName, isClickEnabled, defaultProfile, profileAction, avatarMutStateVal.value)
            }
        }
        // On phones the weighted spacer pins the buttons to the bottom; on tablets they sit inside
        // the avatar column.
        if (!sizeTablet) {
            Spacer(modifier = Modifier.weight(1f))
            val defaultProfile = model.profilesDataDTO?.defaultProfile?.id
            MobileSettingsEditProfileActionButtonsBlock(containerModifier, editProfile, localizedName, isClickEnabled, defaultProfile, profileAction, avatarMutStateVal.value)
        }
    }
}
