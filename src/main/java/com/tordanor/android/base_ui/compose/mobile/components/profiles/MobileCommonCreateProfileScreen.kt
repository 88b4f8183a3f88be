/*
 * Builds a Compose screen for creating a profile, picking a kids layout or a regular layout from
 * the incoming Profile's kidsProfile flag. The entry point handles back presses, reports
 * profileError to the shared error controller, sizes the avatar for tablet or phone, and hosts the
 * chosen content in a full-size scrollable Box. Each content function keeps the typed name,
 * validity and error flags in remembered state. It validates the name on every text change and
 * again on save. Only a valid trimmed name reaches createProfileClick, as a copy of the given
 * Profile.
 */
package com.tordanor.android.base_ui.compose.mobile.components.profiles

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formShortProfileString
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.utils.isProfileNameValid
import com.tordanor.android.base_ui.utils.isValidProfileName
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.CommonErrorController
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.`MobileProfileAvatar$Fox`
import com.tordanor.android.base_ui.utils.getProfileAvatars
import com.tordanor.android.base_ui.utils.ProfileAvatar

/**
 * Entry point that the caller feeds with the Profile template and an optional error to show. The
 * caller's modifier is chained after the built-in scroll and size modifiers, so it applies on top
 * of them.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun MobileCommonCreateProfileScreen(
    modifier: Modifier,
    profile: Profile,
    createProfileClick: (Profile) -> Unit,
    onBack: () -> Unit,
    isProfileNameExist: Boolean = false,
    profileError: InternalErrorResult?
) {

    // Any system back press goes straight to onBack; this screen keeps no back state of its own.
    BackHandler { onBack() }

    val errorController: CommonErrorController = LocalCommonErrorController.current
    // Keyed on profileError, so processResult runs on the first composition and again each time a
    // different error object arrives, not on every recomposition. There is nothing to release, so
    // onDispose is empty.
    DisposableEffect(profileError) {
        errorController.processResult(profileError)
        onDispose {
        }
    }

    val tablet = isTablet()
    isPortrait()
    // Both content variants get this size, 96dp-based on tablets and 80dp-based on phones, for the
    // avatar image or circle and for the avatar grid.
    val logoSize: Dp = if (tablet) appDimens.value96dp else appDimens.value80dp


    // The TopCenter alignment places each content Column at the top. The BoxScope receiver lets
    // the phone Save button in the kids variant align itself to BottomCenter of this Box.
    Box(modifier = Modifier
        .semantics { testTagsAsResourceId = true }
        .fillMaxSize()
        .verticalScroll(
            state = rememberScrollState(),
            enabled = true,
            reverseScrolling = true
        )
        .then(modifier),
        contentAlignment = Alignment.TopCenter) {


        // Only kidsProfile picks the variant; both receive the same arguments in the same order.
        if (profile.kidsProfile) CreateKidsProfileContent(profile, isProfileNameExist, onBack, tablet, createProfileClick, errorController, logoSize)
        else CreateRegularProfileContent(profile, isProfileNameExist, onBack, tablet, createProfileClick, errorController, logoSize)

    }
}

/**
 * Kids variant: the user types a name and picks an avatar from the kids set, and saving sends a
 * copy with kidsProfile = true and the chosen avatar's name.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.CreateKidsProfileContent(
    profile: Profile,
    isProfileNameExist: Boolean,
    onBack: () -> Unit,
    isTablet: Boolean,
    createProfileClick: (Profile) -> Unit,
    errorController: CommonErrorController,
    logoSize: Dp
) {

    val isPortrait = isPortrait()
    if (isProfileNameExist) MobileSettingsKidsProfileHeader(onClickBack = onBack)

    val localizator = LocalAppLocalizator.current
    // The name starts empty on every entry; the incoming profile's name is not shown in the field.
    val profileName: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue("")) }
    // The default selection is `MobileProfileAvatar$Fox`.INSTANCE until the user taps another
    // avatar.
    val selectedAvatar: MutableState<ProfileAvatar> = remember { mutableStateOf<ProfileAvatar>(`MobileProfileAvatar$Fox`.INSTANCE) }
    // The translated rules text takes "1" and "16" as format arguments. It is used as the field's
    // support text and is also passed to every isValidProfileName call.
    val textSymbolsRules = localizator.translateStringRes(R.string.profile_name_error, *arrayOf("1", "16"))

    // Tablets pin the text field and the Save button to a fixed 365dp-based width; phones let them
    // fill the available space.
    val modifierParentContainer =
        if (isTablet) Modifier
            .width(appDimens.value365dp)
        else Modifier
            .fillMaxSize(1f)

    val errorMessageSet: MutableState<Boolean> = remember { mutableStateOf(false) }
    val errorMessage: MutableState<String?> = remember { mutableStateOf(null) }
    val isNameIsValid: MutableState<Boolean> = remember { mutableStateOf(false) }


    // Single save path for the keyboard Done action and both Save buttons. It is rebuilt only when
    // the rules text or callback changes; the remembered MutableState objects it captures stay the
    // same across recompositions. On an invalid name, createProfileClick is not called.
    val onClickSaveName: (Profile) -> Unit = remember(textSymbolsRules, createProfileClick) {
        { newProfile: Profile ->
            val name = newProfile.name.trim()
            val isValid = isValidProfileName(errorMessage, errorMessageSet, textSymbolsRules, name)
            if (isValid) {
                isNameIsValid.value = true
                createProfileClick(newProfile)
            } else isNameIsValid.value = false
            // Runs for valid and invalid names alike, so the field shows the trimmed text after
            // any save attempt. A new TextFieldValue also resets the selection.
            profileName.value = TextFieldValue(name)
        }
    }

    // Recomputed on every recomposition from the untrimmed field text. The result overwrites
    // isNameIsValid and errorMessageSet, including values just written by onTextChanged or by a
    // save.
    val isValid = isProfileNameValid(profileName.value.annotatedString.text)
    isNameIsValid.value = isValid
    errorMessageSet.value = isValid.not()

    // Top padding by case: a tablet in portrait gets 204dp whatever isProfileNameExist is, a
    // tablet in landscape gets 40dp only when isProfileNameExist is true, and a phone gets 48dp
    // only when it is true. Every other case gets 0dp.
    val heightPadding = when {
        isTablet -> when {
            isPortrait.value -> appDimens.value204dp
            isProfileNameExist -> appDimens.value40dp
            else -> 0.dp
        }

        else -> {
            if (isProfileNameExist) appDimens.value48dp else 0.dp
        }
    }

    val parentPadding = PaddingValues(top = heightPadding)

    Column(
        modifier = Modifier
            .wrapContentSize()
            .padding(paddingValues = parentPadding)
            .semantics {
                testTagsAsResourceId = true
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Remembered without keys, since it only writes into the remembered selectedAvatar state.
        val onAvatarClick: (ProfileAvatar) -> Unit = remember { { avatar: ProfileAvatar -> selectedAvatar.value = avatar } }

        if (isProfileNameExist) Spacer(modifier = Modifier.size(appDimens.value25dp))
        // The preview follows selectedAvatar, so tapping an avatar in the grid below swaps this
        // image on the next recomposition.
        Image(
            painter = painterResource(selectedAvatar.value.resId),
            contentDescription = "",
            modifier = Modifier.size(logoSize),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        // Clearing through the icon empties the text. The 150–152 recheck on the next
        // recomposition then decides the error and validity flags.
        MobileLoginTextInputComponent(
            modifier = modifierParentContainer
                .semantics {
                    disabled()
                },
            label = LocalAppLocalizator.current.engine.translateById(id = R.string.gathering_emails_popup_input_label),
            textValue = profileName.value,
            iconClick = {
                profileName.value = TextFieldValue("")
            },
            isError = errorMessageSet.value,
            supportText = textSymbolsRules,
            onTextChanged = { newValue: TextFieldValue ->
                profileName.value = newValue
                isNameIsValid.value = isValidProfileName(errorMessage, errorMessageSet, textSymbolsRules, newValue.annotatedString.text.trim())
            },
            keyboardType = KeyboardType.Text,
            singleLine = true,
            placeholder = null,
            imeAction = ImeAction.Done,
            // The profile built here goes through the same save path as the Save button
            keyboardActions = KeyboardActions(onDone = {
                onClickSaveName(
                    profile.copy(name = profileName.value.annotatedString.text.trim(), kidsProfile = true, avatarName = selectedAvatar.value.name)
                )
            })
        )

        Spacer(modifier = Modifier.size(appDimens.value32dp))
        TextTitle1B16Bold(text = localizator.engine.translateById(id = R.string.choose_avatar_heading))
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        // The grid lists only kids avatars and highlights the current selection; a tap just
        // updates selectedAvatar, and nothing is saved until the user confirms.
        ProfileAvatarsComponent(
            isTablet = isTablet,
            avatars = getProfileAvatars(isKids = true),
            selectedAvatar = selectedAvatar.value,
            onAvatarClick = onAvatarClick,
            logoSize = logoSize
        )
        // On tablets the Save button sits inside the Column, 40dp below the avatars. On phones it
        // is drawn outside the Column.
        if (isTablet) {

            Spacer(modifier = Modifier.size(appDimens.value40dp))
            BaseMobileButton(
                modifier = modifierParentContainer
                    .height(appDimens.value48dp)
                    .semantics { testTagsAsResourceId = true },
                text = localizator.engine.translateById(id = R.string.common_save),
                state = isNameIsValid,
                buttonClick = {
                    onClickSaveName(
                        profile.copy(name = profileName.value.annotatedString.text.trim(), kidsProfile = true, avatarName = selectedAvatar.value.name)
                    )
                }
            )
        } else {

            // On phones the column ends with 56dp of empty space, while the Save button is drawn
            // over the Box's bottom edge.
            Spacer(modifier = Modifier.size(appDimens.value56dp))
        }
    }

    if (!isTablet) {
        // Aligned to BottomCenter of the enclosing BoxScope, not placed in the Column flow. It
        // shares isNameIsValid and the save path with the tablet button.
        BaseMobileButton(
            modifier = modifierParentContainer
                .height(appDimens.value48dp)
                .align(Alignment.BottomCenter)
                .semantics { testTagsAsResourceId = true },
            text = localizator.engine.translateById(id = R.string.common_save),
            state = isNameIsValid,
            buttonClick = {
                onClickSaveName(
                    profile.copy(name = profileName.value.annotatedString.text.trim(), kidsProfile = true, avatarName = selectedAvatar.value.name)
                )
            }
        )
    }
}

/**
 * Regular variant: there is no avatar picker. The logo is a colored circle showing a short form of
 * the typed name, and saving sends a copy with kidsProfile = false and the profile's own
 * avatarName left as is.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.CreateRegularProfileContent(
    profile: Profile,
    isProfileNameExist: Boolean,
    onBack: () -> Unit,
    isTablet: Boolean,
    createProfileClick: (Profile) -> Unit,
    errorController: CommonErrorController,
    logoSize: Dp
) {

    val isPortrait = isPortrait()
    if (isProfileNameExist) MobileSettingsKidsProfileHeader(onClickBack = onBack)

    val localizator = LocalAppLocalizator.current
    val profileName: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue("")) }
    val textSymbolsRules = localizator.translateStringRes(R.string.profile_name_error, *arrayOf("1", "16"))

    val modifierParentContainer =
        if (isTablet) Modifier
            .width(appDimens.value365dp)
        else Modifier
            .fillMaxSize(1f)

    val errorMessageSet: MutableState<Boolean> = remember { mutableStateOf(false) }
    val errorMessage: MutableState<String?> = remember { mutableStateOf(null) }
    val isNameIsValid: MutableState<Boolean> = remember { mutableStateOf(false) }


    // Same save flow as the kids variant: a trimmed valid name goes to createProfileClick, an
    // invalid one only clears isNameIsValid, and the field is reset to the trimmed text either
    // way.
    val onClickSaveName: (Profile) -> Unit = remember(createProfileClick, textSymbolsRules) {
        { newProfile: Profile ->
            val name = newProfile.name.trim()
            val isValid = isValidProfileName(errorMessage, errorMessageSet, textSymbolsRules, name)
            if (isValid) {
                isNameIsValid.value = true
                createProfileClick(newProfile)
            } else isNameIsValid.value = false
            profileName.value = TextFieldValue(name)
        }
    }

    // Same per-recomposition recheck as the kids variant. The untrimmed text decides isNameIsValid
    // and whether the field shows its error state.
    val isValid = isProfileNameValid(profileName.value.annotatedString.text)
    isNameIsValid.value = isValid
    errorMessageSet.value = isValid.not()


    // Tablet without isProfileNameExist: 156dp bottom padding in portrait, 102dp in landscape.
    // Tablet with it: none. Phone: 72dp top padding only when isProfileNameExist is true,
    // otherwise none.
    val parentPadding = if (isTablet) {
        when {
            isPortrait.value && isProfileNameExist.not() -> PaddingValues(bottom = appDimens.value156dp)
            isPortrait.value.not() && isProfileNameExist.not() -> PaddingValues(bottom = appDimens.value102dp)
            else -> PaddingValues()
        }
    } else {
        if (isProfileNameExist) PaddingValues(top = appDimens.value72dp) else PaddingValues()
    }

    // Only on tablets is the Column centered inside the Box. On phones it keeps the Box's
    // TopCenter alignment.
    val columnModifier = if (isTablet) Modifier
        .wrapContentSize()
        .padding(paddingValues = parentPadding)
        .align(Alignment.Center)
    else Modifier
        .wrapContentSize()
        .padding(paddingValues = parentPadding)

    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The extra 64dp top gap appears only for a tablet in landscape with isProfileNameExist
        // true, which is the tablet case left without padding at 311.
        if (isProfileNameExist && isTablet && isPortrait.value.not()) Spacer(modifier = Modifier.size(appDimens.value64dp))

        // The circle always uses color index 0, so every new regular profile gets the same
        // background here. Its testTag stays fixed for UI tests.
        Box(
            modifier = Modifier
                .size(logoSize)
                .background(color = getColorByIndexNew(0), shape = CircleShape)
                .testTag("PROFILE_LOGO"),
            contentAlignment = Alignment.Center
        ) {
            // Re-derived from the live field text, so the initials change as the user types.
            TextBodyB1Size16(
                color = appColors.textAndIcons.primary,
                text = formShortProfileString(profileName.value.annotatedString.text),
            )
        }
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        MobileLoginTextInputComponent(
            modifier = modifierParentContainer
                .semantics {
                    disabled()
                },
            label = LocalAppLocalizator.current.engine.translateById(id = R.string.gathering_emails_popup_input_label),
            textValue = profileName.value,
            iconClick = {
                profileName.value = TextFieldValue("")
            },
            isError = errorMessageSet.value,
            supportText = textSymbolsRules,
            onTextChanged = { newValue: TextFieldValue ->
                profileName.value = newValue
                isNameIsValid.value = isValidProfileName(errorMessage, errorMessageSet, textSymbolsRules, newValue.annotatedString.text.trim())
            },
            keyboardType = KeyboardType.Text,
            singleLine = true,
            placeholder = null,
            imeAction = ImeAction.Done,
            keyboardActions = KeyboardActions(onDone = {
                onClickSaveName(
                    profile.copy(name = profileName.value.annotatedString.text.trim(), kidsProfile = false)
                )
            })
        )
        Spacer(modifier = Modifier.size(appDimens.value40dp))
        // Unlike the kids variant, this button always sits in the Column flow, 40dp below the
        // field, on phones and tablets alike.
        BaseMobileButton(
            modifier = modifierParentContainer
                .height(appDimens.value48dp)
                .semantics { testTagsAsResourceId = true },
            text = localizator.engine.translateById(id = R.string.common_save),
            state = isNameIsValid,
            buttonClick = {
                onClickSaveName(
                    profile.copy(name = profileName.value.annotatedString.text.trim(), kidsProfile = false)
                )
            }
        )

    }
}
