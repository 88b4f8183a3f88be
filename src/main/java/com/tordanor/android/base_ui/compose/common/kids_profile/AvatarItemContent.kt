/*
 * Shows one avatar from the list as a lazy-list item and keeps it linked to a selection state
 * shared with the caller. The item counts as selected when it equals that state's value, and
 * choosing it writes it into that state.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.common.kids_profile.StbAvatarItem
import com.tordanor.android.base_ui.utils.ProfileAvatar

@Composable
internal fun LazyItemScope.AvatarItemContent(
    index: Int,
    items: List<ProfileAvatar>,
    selectedAvatar: MutableState<ProfileAvatar?>,
) {
    // The index must be within 0 until items.size, or this throws.
    val avatar = items[index]
    val avatarRequester = remember { FocusRequester() }
    val isSelected = avatar == selectedAvatar.value
    // Remembered so every recomposition passes the same lambda instance to StbAvatarItem.
    val onSelect: (ProfileAvatar) -> Unit = remember { { selectedAvatar.value = it } }
    StbAvatarItem(avatarRequester, avatar, isSelected, onSelect)
}
