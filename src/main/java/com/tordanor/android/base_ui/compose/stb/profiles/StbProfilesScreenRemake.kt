/*
 * Lays out the TV profile grid and two settings pages for a single profile.
 * StbProfilesScreenRemake adds create cards with negative ids after the real profiles, draws every
 * card through ProfileButtonNew, and tells create cards apart only by those ids. It also keeps the
 * focused profile and the last pressed edit button's requester in remembered state. Focus is set
 * after composition: one effect focuses the starting card and another observes the grid scroll.
 * The two settings pages list their entries and focus the first one once shown, and runCatching
 * drops any failure from requestFocus.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction

/** The ids of the two create cards that follow the profiles in the grid (StbProfilesItemContent's). */
private const val CREATE_PROFILE_ID = -1
private const val CREATE_KIDS_PROFILE_ID = -2

/**
 * The TV profile chooser, at sign-in and in settings: the account's profiles, then a card for each
 * kind of profile the account may still create, five to a row. A profile card activates its
 * profile (the selected one does nothing); a create card asks for a regular (false) or kids (true)
 * profile. In settings each profile has an edit button beneath it.
 */
@Composable
fun StbProfilesScreenRemake(
    profilesUiData: ProfilesUiData,
    selectedProfile: Profile?,
    isSettings: Boolean,
    activateProfile: (Profile) -> Unit,
    createProfileClick: (Boolean) -> Unit,
    editClick: (Profile) -> Unit = {},
) {
    // takeIf returns null for a disabled create card and listOfNotNull drops it. For example,
    // three profiles with both kinds enabled give five cards ending in ids -1 and -2, and with
    // only kids enabled they give four cards ending in -2. The list is rebuilt whenever
    // profilesUiData changes by equality.
    val cards = remember(profilesUiData) {
        (profilesUiData.profiles +
            listOfNotNull(
                Profile(id = CREATE_PROFILE_ID).takeIf { profilesUiData.createRegularProfileEnabled },
                Profile(id = CREATE_KIDS_PROFILE_ID, kidsProfile = true).takeIf { profilesUiData.createKidsProfileEnabled },
            )).toMutableStateList()
    }
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    // This requester is attached only to the card at initialPosition.
    val firstTimeRequester = remember { FocusRequester() }
    // The selected profile takes the first focus, else the first card.
    val initialPosition = remember(cards) { mutableIntStateOf(cards.indexOfFirst { it.id == selectedProfile?.id }.coerceAtLeast(0)) }
    // Each card's onFocused writes the profile it shows here, and the scroll observer is given
    // this same state.
    val focusedProfile: MutableState<Profile?> = remember { mutableStateOf(null) }
    // Holds the requester of the edit button that was pressed most recently.
    val lastActiveRequester: MutableState<FocusRequester?> = remember { mutableStateOf(null) }

    // Skipped when there are no cards, because then no item carries firstTimeRequester. The effect
    // runs again whenever the cards list is rebuilt.
    LaunchedEffect(cards) { if (cards.isNotEmpty()) requestInitialButtonFocus(gridState, firstTimeRequester, initialPosition) }
    // The key is the remembered grid state, so this effect launches once for as long as the screen
    // stays composed.
    LaunchedEffect(gridState) { observeGridScroll(coroutineScope, gridState, cards, focusedProfile) }

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // With five fixed columns, card i sits in row i / 5. For example, with seven cards the
        // cards at indexes 5 and 6 start the second row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            state = gridState,
            horizontalArrangement = Arrangement.spacedBy(appDimens.value40dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(appDimens.value40dp),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(appDimens.value40dp),
        ) {
            items(cards.size) { index ->
                val item = cards[index]
                // Only the starting card gets the shared requester. The others pass null, and
                // ProfileButtonNew then makes its own requester.
                val requester = if (index == initialPosition.intValue) firstTimeRequester else null
                // A card is a create card only by its id, so a real profile carrying -1 or -2
                // would be drawn as a create card.
                val isCreate = item.id == CREATE_PROFILE_ID
                val isCreateKids = item.id == CREATE_KIDS_PROFILE_ID
                // Create cards have a transparent background, while profile colours come from
                // getColorByIndexNew(index). A profile's colour therefore follows its position in
                // the grid, not its id.
                ProfileButtonNew(
                    focusRequester = requester,
                    index = index,
                    backgroundColor = if (isCreate || isCreateKids) Color.Transparent else getColorByIndexNew(index),
                    onClick = if (isCreate || isCreateKids) CreateProfileClickAction(isCreateKids, createProfileClick)
                    else ActivateProfileAction(item, selectedProfile, 0) { activateProfile(it as Profile) },
                    isSelected = item.id == selectedProfile?.id,
                    profile = item,
                    onEdit = if (isSettings && !isCreate && !isCreateKids) { focus ->
                        lastActiveRequester.value = focus
                        // The edit button's requester is stored before editClick runs, so it is
                        // already recorded when the edit flow starts.
                        editClick(item)
                    } else null,
                    onFocused = ProfileIndexClickAction(index, 0) { profile, _ -> focusedProfile.value = profile },
                    isCreate = isCreate,
                    isCreateKids = isCreateKids,
                )
            }
        }
    }
}

/**
 * One card of the profile chooser: a focusable ProfileCardContent that runs onClick on Enter, and,
 * when onEdit is given, the edit button beneath it (ProfileScreenLambda13's).
 */
@Composable
fun ProfileButtonNew(
    focusRequester: FocusRequester?,
    index: Int,
    backgroundColor: Color,
    onClick: () -> Unit,
    isSelected: Boolean,
    profile: Profile,
    onEdit: ((FocusRequester) -> Unit)?,
    onFocused: (Profile) -> Unit,
    isCreate: Boolean,
    isCreateKids: Boolean,
    description: String? = null,
) {
    // isFocused sets the border width: 4dp when the card is focused and 0dp otherwise.
    val isFocused = remember { mutableStateOf(false) }
    // remember has no key, so the requester chosen at first composition is kept even if a later
    // recomposition passes a different focusRequester.
    val requester = remember { focusRequester ?: FocusRequester() }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The focus modifier wraps only the card, so the edit button below it is a separate focus
        // target.
        Column(
            Modifier.stbDpadFocusable(
                onClick = onClick,
                focusChanged = {
                    isFocused.value = it
                    if (it) onFocused(profile)
                },
                focusRequester = requester,
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The selected card's border uses the accent start colour and any other card uses the
            // primary text colour. Because the width is 0dp without focus, an unfocused selected
            // card shows no border.
            val border = if (isFocused.value) appDimens.value4dp else 0.dp
            val borderColor = if (isSelected) appColors.accent.primary.startColor else appColors.textAndIcons.primary
            // ProfileCardContent returns content that is invoked with this column's scope, so it
            // draws inside the focusable column.
            ProfileCardContent(backgroundColor, BorderStroke(border, borderColor), isCreate, isCreateKids, profile, description, isFocused)(this)
        }
        if (onEdit != null) {
            // The same editRequester goes to the button and to onEdit, so the caller receives the
            // requester of the button that was pressed.
            val editRequester = remember { FocusRequester() }
            Spacer(Modifier.height(appDimens.value16dp))
            StbSettingsTextButton(R.string.edit, { onEdit(editRequester) }, editRequester)
        }
    }
}

/**
 * The kids-profile preferences step: one entry per kids profile type, the profile's own type
 * checked; Enter picks the type, Back leaves the step.
 */
@Composable
fun StbSelectKidsProfileTypeScreen(
    profile: Profile,
    kidsProfileTypes: List<KidsProfileType>,
    onSelect: (KidsProfileType) -> Unit,
    onBack: () -> Unit,
) {
    // Back runs onBack for as long as this screen stays composed.
    BackHandler(onBack = onBack)
    val firstRequester = remember { FocusRequester() }
    Column(
        Modifier.fillMaxSize().padding(top = appDimens.value40dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StbTextTitle1Bold(
            LocalAppLocalizator.current.engine.translateById(R.string.choose_profile_preferences_label),
            appColors.textAndIcons.primary,
            align = TextAlign.Center,
        )
        Spacer(Modifier.height(appDimens.value40dp))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
            // A type is checked when its id equals the profile's kidsProfileTypeId. If no id
            // matches, no entry is checked.
            itemsIndexed(kidsProfileTypes) { index, type ->
                StbSettingsCheckItem({ onSelect(type) }, type.title, type.id == profile.kidsProfileTypeId, if (index == 0) firstRequester else null)
            }
        }
    }
    // An empty list is skipped because then no entry holds firstRequester. runCatching drops the
    // exception that requestFocus throws when the requester is not yet attached.
    LaunchedEffect(kidsProfileTypes) { if (kidsProfileTypes.isNotEmpty()) runCatching { firstRequester.requestFocus() } }
}

/**
 * A profile's edit page in settings: its name, then changing the name, the avatar, and deleting
 * the profile (not offered for the active one), each through the settings use case's profile pages.
 */
@Composable
fun StbSettingsEditProfileMainScreen(profile: Profile, onAction: (SettingsAction) -> Unit, selectedProfile: Profile?) {
    val firstRequester = remember { FocusRequester() }
    // Every button wraps its target InternalProfileStates in a ProfileScreen state and sends it
    // through onAction, using the same first argument each time.
    val open = { state: InternalProfileStates -> onAction(SettingsAction.UpdateModelAction(4, SettingsDomainState.ProfileScreen(state))) }
    Column(
        Modifier.fillMaxSize().padding(top = appDimens.value40dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        StbTextTitle1Bold(profile.name, appColors.textAndIcons.primary, align = TextAlign.Center)
        // Only the name entry gets firstRequester, so it is the one that takes the first focus.
        StbSettingsTextButton(R.string.profile_name, { open(InternalProfileStates.EditProfileName) }, firstRequester)
        StbSettingsTextButton(R.string.profile_edit, { open(InternalProfileStates.EditProfileAvatar()) })
        // The delete entry is hidden only for the selected profile. With a null selectedProfile,
        // no id matches, so delete is shown for every profile.
        if (profile.id != selectedProfile?.id) {
            StbSettingsTextButton(R.string.profile_delete_title, { open(InternalProfileStates.DeleteProfile) })
        }
    }
    // Keyed on profile, so focus returns to the name entry whenever a different profile is shown.
    LaunchedEffect(profile) { runCatching { firstRequester.requestFocus() } }
}
