/*
 * Holds every argument of a ProfileButtonNew call as fields and replays them when invoked, so a
 * fully configured profile button can be handed to anything that expects a parameterless
 * composable lambda.
 */
package com.tordanor.android.base_ui.compose.stb.profiles

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.ProfileButtonNew
import com.tordanor.android.base_core.domain.Profile

/**
 * Each field matches, in order, the parameter of ProfileButtonNew that invoke passes it to.
 */
public class ProfileButtonNewContent(
    private val requester: FocusRequester,
    private val index: Int,
    private val color: Color,
    private val canEdit: Boolean,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val isFocused: Boolean,
    private val profile: Profile,
    private val isKids: Boolean,
    private val onClick: (Profile) -> Unit,
    private val onLongClick: (Profile) -> Unit,
    private val enableButton: Boolean,
    private val isLoadInProgress: Boolean,
    private val avatarDragging: Boolean,
    private val avatarDragEnable: Boolean,
    private val borderEnable: Boolean,
    private val parentFocusLabel: String?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The call is positional, so reordering fields or parameters would swap the neighbouring
        // Boolean flags, such as isFocused, isKids and enableButton, without any compile error.
        ProfileButtonNew(this.requester, this.index, this.color, this.canEdit, this.onEdit, this.onDelete, this.isFocused, this.profile, this.isKids, this.onClick, this.onLongClick, this.enableButton, this.isLoadInProgress, this.avatarDragging, this.avatarDragEnable, this.borderEnable, this.parentFocusLabel)
    }
}
