/*
 * Renders one cell of a lazy grid of profiles. Each call receives the grid item scope, an index,
 * the composer and changed flags, looks up items[index] and emits one ProfileButtonNew whose
 * arguments depend on the item's id. Ids -1 and -2 get a transparent button wired to
 * createProfileClick with false or true. Every other id gets a background colour chosen by index,
 * plus activate and edit actions. Focus, selection and the starting focus position come from
 * shared Compose state passed in, and focus changes go back through updateFocusedProfile with the
 * cell index.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.getColorByIndexNew

/**
 * Implements Function4 so an instance can be passed wherever an item content function taking
 * scope, index, composer and changed flags is expected. All other data arrives through the
 * constructor fields.
 */
class StbProfilesItemContent(
    private val items: List<Profile>,
    private val firstTimeRequiester: FocusRequester?,
    private val workingProfilesList: SnapshotStateList<Profile>,
    private val createProfileClick: (Boolean) -> Unit,
    private val onBackProfileClick: () -> Unit,
    private val isSettings: Boolean,
    private val profileDescription: String?,
    private val selectedProfile: Profile?,
    private val isSelectedKids: Boolean,
    private val editClick: (Profile) -> Unit,
    private val initialButtonPositionDelegate: MutableIntState,
    private val focusedProfileDelegate: MutableState<Profile?>,
    private val updateFocusedProfile: (Profile?, Int) -> Unit,
    private val activateProfileLambda: (Profile) -> Unit,
    private val lastActiveRequesterDelegate: MutableState<FocusRequester?>
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyGridItemScope, index: Int, composer: Composer, changed: Int) {
        // The dirty flags merge the caller's changed bits with the composer's own comparisons.
        // Only they decide whether the body runs and whether index-keyed lambdas are rebuilt.
        var dirty = changed
        // When neither bit in 0x06 is set, the caller said nothing about scope, so the composer
        // compares it with its last value: 4 means changed and 2 means same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // The same rule applies to index in bits 0x30: 32 means changed and 16 means same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when bits 0x80, 0x10 and 0x02 are all set and bit 0x01 is
        // clear. For example, changed = 0x92 gives dirty = 0x92, 0x92 and 0x93 = 146, so the cell
        // is skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // Index must lie within items; otherwise the list lookup throws before any group is
            // opened.
            val item = items[index]
            composer.startReplaceGroup(211072909)
            // Only the cell at the stored initial position gets the focus requester. For example,
            // intValue 2 gives it to the third cell and null to all others.
            val requester = if (index == initialButtonPositionDelegate.intValue) firstTimeRequiester else null
            // Each branch opens its own replace group with a distinct key because the branches
            // keep different numbers of remembered slots (2, 2 and 3). rememberedValue reads slots
            // in call order, so a cell whose id changes must not reuse another branch's slots.
            when (item.id) {
                -1 -> {
                    composer.startReplaceGroup(211224281)
                    val profileShowFocused = focusedProfileDelegate.value?.id == item.id
                    // Last-item status is measured against workingProfilesList, not items.
                    val lastProfileItem = index == workingProfilesList.lastIndex
                    val isCreateChanged = composer.changed(createProfileClick)
                    // This is the first remembered slot in the group. It is rebuilt only when
                    // createProfileClick itself changes identity.
                    var backAction = composer.rememberedValue()
                    if (isCreateChanged || backAction === Composer.Empty) {
                        backAction = { createProfileClick(false) }
                        composer.updateRememberedValue(backAction)
                    }
                    val profileBackAction = backAction as () -> Unit
                    // With index bits 0x10 (same), 0x10 xor 0x30 = 32 is not above 32 and 0x10 is
                    // not 32, so the cached lambda stays. With bits 0x20 (changed), the second
                    // test is true. With no bits, 48 > 32 defers to composer.changed(index).
                    val isIndexChanged =
                        ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
                    var selectAction = composer.rememberedValue()
                    if (isIndexChanged || selectAction === Composer.Empty) {
                        selectAction = { profile: Profile? -> updateFocusedProfile(profile, index) }
                        composer.updateRememberedValue(selectAction)
                    }
                    val selectProfileAction = selectAction as (Profile?) -> Unit
                    // Trailing arguments: composer, changed flags and the default-parameter mask.
                    ProfileButtonNew(
                        requester,
                        index,
                        Color.Transparent,
                        false,
                        profileBackAction,
                        onBackProfileClick,
                        false,
                        item,
                        isSettings,
                        null,
                        selectProfileAction,
                        profileShowFocused,
                        true,
                        false,
                        lastProfileItem,
                        false,
                        null,
                        composer,
                        dirty and 0x70,
                        384,
                        107084
                    )
                    composer.endReplaceGroup()
                }
                -2 -> {
                    // This group mirrors the -1 branch but passes true to createProfileClick,
                    // swaps the two boolean flags and adds profileDescription.
                    composer.startReplaceGroup(212248304)
                    val profileShowFocused = focusedProfileDelegate.value?.id == item.id
                    val lastProfileItem = index == workingProfilesList.lastIndex
                    val isCreateChanged = composer.changed(createProfileClick)
                    var backAction = composer.rememberedValue()
                    if (isCreateChanged || backAction === Composer.Empty) {
                        backAction = { createProfileClick(true) }
                        composer.updateRememberedValue(backAction)
                    }
                    val profileBackAction = backAction as () -> Unit
                    val isIndexChanged =
                        ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
                    var selectAction = composer.rememberedValue()
                    if (isIndexChanged || selectAction === Composer.Empty) {
                        selectAction = { profile: Profile? -> updateFocusedProfile(profile, index) }
                        composer.updateRememberedValue(selectAction)
                    }
                    val selectProfileAction2 = selectAction as (Profile?) -> Unit
                    ProfileButtonNew(
                        requester,
                        index,
                        Color.Transparent,
                        false,
                        profileBackAction,
                        onBackProfileClick,
                        false,
                        item,
                        isSettings,
                        null,
                        selectProfileAction2,
                        profileShowFocused,
                        false,
                        true,
                        lastProfileItem,
                        false,
                        profileDescription,
                        composer,
                        dirty and 0x70,
                        3072,
                        37452
                    )
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(213360274)
                    val background = getColorByIndexNew(index, composer)
                    val isSelected = item.id == selectedProfile?.id
                    val onFocused = focusedProfileDelegate.value?.id == item.id
                    val lastProfileItem = index == workingProfilesList.lastIndex
                    // This flag is true in settings when no kids profile is selected, or when this
                    // item is the selected kids profile. For example, isSettings true with
                    // isSelectedKids true is true only for a kids item whose id matches
                    // selectedProfile.
                    val function0Action =
                        (!isSelectedKids && isSettings) || (item.kidsProfile && item.id == selectedProfile?.id)
                    val isActivateChanged = composer.changedInstance(item) or composer.changedInstance(selectedProfile)
                    var activateAction = composer.rememberedValue()
                    if (isActivateChanged || activateAction === Composer.Empty) {
                        // The lambda passes selectedProfile whenever it is non-null, so item is
                        // passed only when nothing is selected. That is why both are change keys.
                        activateAction = { activateProfileLambda(selectedProfile ?: item) }
                        composer.updateRememberedValue(activateAction)
                    }
                    val profileBackAction = activateAction as () -> Unit
                    val isEditChanged = composer.changed(editClick) or composer.changedInstance(item)
                    var editAction = composer.rememberedValue()
                    if (isEditChanged || editAction === Composer.Empty) {
                        // The lambda stores the requester that triggered editing in shared state
                        // before calling editClick, so later readers of
                        // lastActiveRequesterDelegate see it.
                        editAction = { focusRequester: FocusRequester ->
                            lastActiveRequesterDelegate.value = focusRequester
                            editClick(item)
                        }
                        composer.updateRememberedValue(editAction)
                    }
                    val editProfileLambda = editAction as (FocusRequester) -> Unit
                    val isIndexChanged =
                        ((dirty and 0x70) xor 0x30) > 32 && composer.changed(index) || (dirty and 0x30) == 32
                    var selectAction = composer.rememberedValue()
                    if (isIndexChanged || selectAction === Composer.Empty) {
                        selectAction = { profile: Profile? -> updateFocusedProfile(profile, index) }
                        composer.updateRememberedValue(selectAction)
                    }
                    val selectProfileAction3 = selectAction as (Profile?) -> Unit
                    ProfileButtonNew(
                        requester,
                        index,
                        background,
                        false,
                        profileBackAction,
                        onBackProfileClick,
                        isSelected,
                        item,
                        isSettings,
                        editProfileLambda,
                        selectProfileAction3,
                        onFocused,
                        false,
                        false,
                        lastProfileItem,
                        function0Action,
                        null,
                        composer,
                        dirty and 0x70,
                        0,
                        77832
                    )
                    composer.endReplaceGroup()
                }
            }
            composer.endReplaceGroup()
        } else {
            // Nothing was emitted, so the composer keeps the previous output of this cell.
            composer.skipToGroupEnd()
        }
    }
}
