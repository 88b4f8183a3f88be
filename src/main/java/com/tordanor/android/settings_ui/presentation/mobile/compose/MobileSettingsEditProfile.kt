/*
 * Builds two profile-edit screens plus the save/delete buttons block and the delete confirmation
 * dialog that both screens share. The regular screen edits the name and shows initials on a
 * coloured circle. The kids screen also lets the user pick an avatar image. Each screen keeps the
 * name text, error flag, error message and submit flag in remembered MutableStates and passes them
 * to the input field and the buttons block. Save and delete both go through one profileAction
 * lambda: delete opens the dialog, whose confirm sends OnDeleteProfile, and save validates the
 * name and sends OnUpdateProfile with a trimmed copy.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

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
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formShortProfileString
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.tordanor.android.base_ui.compose.mobile.components.MobileTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.profiles.ProfileAvatarsComponent
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.`MobileProfileAvatar$Fox`
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.base_ui.utils.getAvatarByName
import com.tordanor.android.base_ui.utils.getProfileAvatars
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.ActionTextButton

/**
 * Both dismiss and confirm close the dialog first; only confirm dispatches the delete.
 */
@Composable
fun DeleteProfileDialog(editableProfile: Profile, onAction: (SettingsAction) -> Unit, showDialog: MutableState<Boolean>) {
    // The id is sent as a string, or as null when the profile has no id. The profile's name is
    // filled into the translated confirmation text.
    MobileBasePopup(
        onDismiss = { showDialog.value = false },
        onConfirm = {
            showDialog.value = false
            onAction(SettingsAction.OnDeleteProfile(editableProfile.id?.toString()))
        },
        text = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_text, editableProfile.name),
        title = null,
        cancelButtonTitleRes = R.string.cancel,
        textButton = R.string.delete,
        isCancelButtonVisible = true,
    )
}

/**
 * Regular edit screen. The caller's modifier is applied after the fill and scroll modifiers, and
 * the avatar shows initials rather than an image.
 */
@Composable
fun MobileSettingsEditProfile(modifier: Modifier, editProfile: Profile, model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit, onAction: (SettingsAction) -> Unit) {
    val alignment = Alignment.Center
    val sizeTablet = isTablet()
    // Read once per composition. It is used by the error effect and as a key of the name-change
    // handler.
    val controller = LocalCommonErrorController.current

    // Remembered per changeScreen, so the header back button and system back run the same action
    // object.
    val callBackClick = remember(changeScreen) { OnBackToMainProfileAction(changeScreen) }
    BackHandler { callBackClick() }
    // Keyed on the whole model, so a still-present errorBlock is shown again whenever a new model
    // instance arrives.
    DisposableEffect(model) {
        model.errorBlock?.let { controller.showError(it.errorMessage, internalErrorResult = it.internalError) }
        // Nothing to release; the effect exists only to show the error again when its key changes.
        onDispose { }
    }
    // Passed to the field as its error text. The callbacks set it to the name error text or reset
    // it to null.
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
        // The header's back button runs the same remembered action as system back.
        MobileBaseHeaderPart(title = mobileLocalizator.engine.translateById(R.string.profile_edit), backClick = { callBackClick() }, isTitleForceVisible = true)

        // The limits 1 and 16 are inserted into the message text as literal strings.
        val profileNameError = mobileLocalizator.translateStringRes(R.string.profile_name_error, "1", "16")

        // Width of the name input: a fixed 365dp on tablets, full size on phones.
        val containerModifier = if (sizeTablet) Modifier.width(getAppDimens().value365dp) else Modifier.fillMaxSize()

        val errorLegalInfo = remember { mutableStateOf(false) }
        val errorCharValue = remember { mutableStateOf<String?>(null) }
        val isClickEnabled = remember { mutableStateOf(false) }
        val openDeleteDialog = remember { mutableStateOf(false) }
        // The dialog is composed only while this flag is true. Both of its buttons set the flag to
        // false, which removes it on the next recomposition.
        if (openDeleteDialog.value) {
            DeleteProfileDialog(editProfile, onAction, openDeleteDialog)
        }

        // Remembered without a key, so it starts from the profile's stored name and then keeps the
        // typed text across recompositions.
        val nameValue = remember { mutableStateOf(TextFieldValue(editProfile.name)) }

        // Shared by the Send key and the buttons block. Delete only opens the dialog. A valid name
        // turns the submit flag off and sends the original profile together with a copy holding
        // the trimmed name. An invalid name raises the error flag and sets the name error text.
        val profileAction = remember {
            { isDelete: Boolean, name: String ->
                if (isDelete) {
                    openDeleteDialog.value = true
                } else if (isProfileNameValid(name)) {
                    isClickEnabled.value = false
                    onAction(SettingsAction.OnUpdateProfile(editProfile, editProfile.copy(name = name.trim()), false))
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
            // Tablets in landscape get an extra 64dp of space above the avatar.
            if (sizeTablet && !isPortrait.value) {
                Spacer(modifier = Modifier.size(getAppDimens().value64dp))
            }
            // Always uses the first palette colour for this avatar.
            val avatarColor = getColorByIndexNew(0)
            // The avatar is 96dp on tablets and 80dp on phones.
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
            // Each edit stores the new value and recomputes validity once, setting the submit
            // flag, the error flag and the message together. A valid name clears the message. The
            // handler is rebuilt when the translated error text changes, so it never keeps a stale
            // message.
            val onNameChange = remember(controller, profileNameError) {
                { newValue: TextFieldValue ->
                    nameValue.value = newValue
                    val isValid = isProfileNameValid(newValue.text)
                    isClickEnabled.value = isValid
                    errorLegalInfo.value = !isValid
                    cMessage.value = if (isValid) null else profileNameError
                }
            }
            // Empties the text and turns submit off. The message is left as it was, while the
            // error flag is recomputed from the empty text on the next recomposition.
            val onClearClick = remember {
                {
                    nameValue.value = TextFieldValue("")
                    isClickEnabled.value = false
                }
            }
            // Pressing Send runs the save path with the untrimmed text; profileAction does the
            // trimming.
            MobileTextInputComponent(
                value = nameValue.value,
                onValueChanged = onNameChange,
                onClearButtonClick = onClearClick,
                keyboardActions = KeyboardActions(onSend = { profileAction(false, nameValue.value.text) }),
                imeAction = ImeAction.Send,
                showError = errorLegalInfo,
                errorString = cMessage,
                modifier = containerModifier.semantics { },
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            // This is null when there is no profiles data. The block compares it with the profile
            // id, so a profile with an id is then treated as deletable.
            val defaultProfile = model.profilesDataDTO?.defaultProfile?.id
            // Avatar is null here, so save enables only on a name change.
            MobileSettingsEditProfileActionButtonsBlock(Modifier, editProfile, nameValue, isClickEnabled, defaultProfile, profileAction, null)
        }
    }
}

/**
 * Shared buttons. action(false, text) saves and action(true, "") deletes. This block reads
 * submitEnabled but never writes it, and keeps its own save flag.
 */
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
    // Buttons are 365dp wide on tablets and full width on phones.
    val buttonWidthModifier = if (sizeTablet) Modifier.width(getAppDimens().value365dp) else Modifier.fillMaxWidth()
    Column(
        modifier = Modifier.wrapContentSize().then(modifier),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Starts false, so save stays disabled until the effect below has run once after the first
        // composition.
        val saveEnabled = remember { mutableStateOf(false) }
        // Save needs the name to be valid plus a real change. The trimmed name must differ, or a
        // non-null avatar must differ from the stored one. Example: "Kid" edited to "Kid " trims
        // back to "Kid", so save stays disabled. It is recomputed only when the text or the avatar
        // changes.
        LaunchedEffect(profileNameEdited.value, avatar) {
            // The avatar is compared with the stored one as resolved by getAvatarByName. If the
            // stored name is unrecognised, that lookup gives null. A selected avatar such as the
            // kids screen's Fox fallback then differs from it, so save enables for a valid,
            // unchanged name.
            saveEnabled.value = submitEnabled.value && (
                profileNameEdited.value.text.trim() != editProfile.name ||
                    (avatar != null && avatar != getAvatarByName(editProfile.avatarName, true))
                )
        }
        val localizator = LocalAppLocalizator.current
        // The click turns saveEnabled off before calling the action. The button stays off until
        // the text or avatar changes and the effect computes it again.
        BaseMobileButton(
            modifier = Modifier
                .semantics { }
                .height(getAppDimens().value48dp)
                .then(buttonWidthModifier),
            text = localizator.engine.translateById(R.string.common_save),
            buttonClick = {
                saveEnabled.value = false
                action(false, profileNameEdited.value.text)
            },
            state = saveEnabled,
        )
        // The default profile can't be deleted. Its delete button is hidden, and phones add a
        // shorter spacer in its place.
        if (!sizeTablet && editProfile.id == defaultProfileId) {
            Spacer(modifier = Modifier.size(getAppDimens().value16dp))
        }
        if (editProfile.id != defaultProfileId) {
            // A 26dp gap separates the delete button from save.
            Spacer(modifier = Modifier.size(getAppDimens().value26dp))
            // Delete sends an empty name; the action opens the confirm dialog without using the
            // name.
            ActionTextButton(
                modifier = Modifier.semantics { },
                caption = localizator.engine.translateById(R.string.profile_delete_title),
                onClick = { action(true, "") },
            )
        }
    }
}

/**
 * Kids edit screen. It draws its own header row instead of MobileBaseHeaderPart, shows the
 * selected avatar image and offers the avatar picker. The buttons sit at the bottom on phones and
 * inside the avatar column on tablets.
 */
@Composable
fun MobileSettingsEditKidsProfileScreen(editProfile: Profile, model: SettingsUiModel, changeScreen: (SettingsDomainState) -> Unit, onAction: (SettingsAction) -> Unit) {
    val callBackClick = remember(changeScreen) { OnBackToMainProfileAction(changeScreen) }
    BackHandler { callBackClick() }
    val controller = LocalCommonErrorController.current
    DisposableEffect(model) {
        model.errorBlock?.let { controller.showError(it.errorMessage, internalErrorResult = it.internalError) }
        onDispose { }
    }
    val localizedName = remember { mutableStateOf(TextFieldValue(editProfile.name)) }
    // Starts false, so a stored name that fails validation shows no error until it is edited or
    // submitted.
    val errorLegalInfo = remember { mutableStateOf(false) }
    val cMessage = remember { mutableStateOf<String?>(null) }
    // Starts from the stored name's validity. Unlike on the regular screen, nothing recomputes
    // this on recomposition, so only the callbacks change it.
    val isClickEnabled = remember { mutableStateOf(isProfileNameValid(editProfile.name)) }
    val localizator = LocalAppLocalizator.current
    val profileNameError = localizator.translateStringRes(R.string.profile_name_error, "1", "16")
    val openDeleteDialog = remember { mutableStateOf(false) }
    if (openDeleteDialog.value) {
        DeleteProfileDialog(editProfile, onAction, openDeleteDialog)
    }
    val sizeTablet = isTablet()
    val isPortrait = isPortrait()
    // An unrecognised stored avatar name falls back to Fox, so the image always has a resource.
    val avatarMutStateVal = remember { mutableStateOf(getAvatarByName(editProfile.avatarName, true) ?: `MobileProfileAvatar$Fox`.INSTANCE) }
    // The same paths as the regular screen's action. The avatar is read at call time, so the
    // latest pick is the one sent.
    val profileAction = remember {
        { isDelete: Boolean, name: String ->
            if (isDelete) {
                openDeleteDialog.value = true
            } else if (isProfileNameValid(name)) {
                isClickEnabled.value = false
                // The kids edit sends the selected avatar too; the regular edit keeps the stored one.
                onAction(SettingsAction.OnUpdateProfile(editProfile, editProfile.copy(name = name.trim(), avatarName = avatarMutStateVal.value.name), false))
            } else {
                errorLegalInfo.value = true
                cMessage.value = profileNameError
            }
        }
    }
    // Width of the input and the buttons: a fixed 365dp on tablets, full width on phones.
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
            // A 32dp back target with no ripple. It runs the same action as system back.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .noRippleClickable { callBackClick() }
                    .size(getAppDimens().value32dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_mobile_settings_toa_item),
                    contentDescription = null,
                    modifier = Modifier.size(getAppDimens().value20dp),
                    tint = getAppColors().textAndIcons.primary,
                )
            }
            // The title is centred in the 56dp row on its own, regardless of the back icon.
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
            // Phones let the avatar column fill the width and wrap its height.
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        }
        Column(
            modifier = avatarColumnModifier,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val avatarSize = if (sizeTablet) getAppDimens().value96dp else getAppDimens().value80dp
            // Remembered once. It writes the shared avatar state, which drives the image, the
            // picker's selection and the save check in the buttons block.
            val onAvatarSelected = remember { { avatar: ProfileAvatar -> avatarMutStateVal.value = avatar } }
            // Shows the resource of the currently selected avatar, with an empty content
            // description.
            Image(
                painter = painterResource(avatarMutStateVal.value.resId),
                contentDescription = "",
                modifier = Modifier.size(avatarSize),
                contentScale = ContentScale.FillWidth,
            )
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            // Works the same way as the regular screen's handler, but writes the kids screen's own
            // states.
            val onNameChange = remember(controller, profileNameError) {
                { newValue: TextFieldValue ->
                    localizedName.value = newValue
                    val isValid = isProfileNameValid(newValue.text)
                    isClickEnabled.value = isValid
                    errorLegalInfo.value = !isValid
                    cMessage.value = if (isValid) null else profileNameError
                }
            }
            // Empties the text and turns submit off, leaving the error flag and message as they
            // are.
            val onClearClick = remember {
                {
                    localizedName.value = TextFieldValue("")
                    isClickEnabled.value = false
                }
            }
            MobileTextInputComponent(
                value = localizedName.value,
                onValueChanged = onNameChange,
                onClearButtonClick = onClearClick,
                keyboardActions = KeyboardActions(onSend = { profileAction(false, localizedName.value.text) }),
                imeAction = ImeAction.Send,
                showError = errorLegalInfo,
                errorString = cMessage,
                modifier = containerModifier.semantics { },
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            TextTitle1B16Bold(text = localizator.engine.translateById(R.string.choose_avatar_heading))
            Spacer(modifier = Modifier.size(getAppDimens().value24dp))
            // The picker gets the current selection and the callback that writes a new pick back.
            ProfileAvatarsComponent(sizeTablet, getProfileAvatars(true), avatarMutStateVal.value, onAvatarSelected, avatarSize)
            // Phones add 60dp below the picker; their buttons are placed after the column.
            if (!sizeTablet) {
                Spacer(modifier = Modifier.size(getAppDimens().value60dp))
            }
            // Tablets place a 35dp gap and the buttons inside the avatar column.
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
            // Only one of the two branches runs, so the default id is looked up once per
            // composition.
            val defaultProfile = model.profilesDataDTO?.defaultProfile?.id
            MobileSettingsEditProfileActionButtonsBlock(containerModifier, editProfile, localizedName, isClickEnabled, defaultProfile, profileAction, avatarMutStateVal.value)
        }
    }
}
