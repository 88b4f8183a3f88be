/*
 * Shows a row of profile avatars with a submit button below, and hands the chosen avatar to
 * selectAvatarAction. StbSelectAvatarScreen owns one remembered selection, starting from the
 * profile's avatar. Each StbAvatarItem writes its avatar into that selection when it gains focus,
 * and requests focus for itself when it becomes selected. Moving focus along the row therefore
 * moves the selection. Moving focus on to the button leaves the last avatar selected, ready for
 * submit. Back is routed to backAction.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.base_ui.utils.getAvatarByName
import com.tordanor.android.base_ui.utils.getProfileAvatars

/**
 * Focus is tracked here, but selection belongs to the caller, which passes isSelected in and
 * receives changes through updateSelectedAvatar.
 */
@Composable
public fun StbAvatarItem(
    requester: FocusRequester,
    avatar: ProfileAvatar,
    isSelected: Boolean,
    updateSelectedAvatar: (ProfileAvatar) -> Unit,
) {
    // This flag feeds only the scale below; focus is not reported upward through it.
    val isFocused = remember { mutableStateOf(false) }
    // The border is always drawn at the same width and is only transparent when unselected, so the
    // item does not shift.
    val border = if (isSelected) {
        BorderStroke(
            width = getAppDimens().value4dp,
            color = getAppColors().border.primary,
        )
    } else {
        BorderStroke(
            width = getAppDimens().value4dp,
            color = Color.Transparent,
        )
    }

    // The item grows to 1.28 only while it is both selected and focused. When focus moves from the
    // selected avatar to the submit button, this item animates back to 1 but keeps its border.
    val scale by animateFloatAsState(
        targetValue = if (isSelected && isFocused.value) {
            1.28f
        } else {
            1f
        },
    )
    // Focus follows selection. Because gaining focus also selects the avatar, the two stay on the
    // same item.
    LaunchedEffect(key1 = isSelected) {
        if (isSelected) {
            requester.requestFocus()
        }
    }

    // graphicsLayer scales only the drawing, so the 200dp layout slot stays fixed and the
    // neighbours do not move. Because the border comes after it, the border scales along with the
    // image. focusChanged sets the flag on every change but calls updateSelectedAvatar only when
    // focus is gained.
    Box(
        modifier = Modifier
            .size(getAppDimens().value200dp)
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale,
            )
            .border(border.width, border.brush, CircleShape)
            .dpadFocusable(
                onClick = {},
                focusChanged = {
                    isFocused.value = it.hasFocus
                    if (!it.hasFocus) return@dpadFocusable
                    updateSelectedAvatar(avatar)
                },
                focusRequester = requester,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(avatar.resId),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth,
        )
    }
}

@Composable
public fun StbSelectAvatarScreen(
    profile: Profile,
    backAction: () -> Unit,
    selectAvatarAction: (ProfileAvatar) -> Unit,
) {
    BackHandler(
        onBack = backAction,
    )
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The list is fetched again on each recomposition of this column; only the starting
            // selection is remembered.
            val avatars = getProfileAvatars(false)
            // Starts from the profile's avatar, falling back to the first one. avatars.first()
            // throws if the list is empty. Remembered without keys, so later profile changes are
            // ignored.
            val selectedProfile = remember {
                mutableStateOf(
                    getAvatarByName(profile.avatarName, false) ?: avatars.first(),
                )
            }

            StbTextTitle0_1Bold(
                text = LocalAppLocalizator.current.engine.translateById(R.string.choose_avatar_heading),
                color = getAppColors().textAndIcons.constantLight,
            )

            Spacer(
                modifier = Modifier.size(getAppDimens().value80dp),
            )

            // focusGroup groups the avatars for focus traversal, so focus moves among them as one
            // group before leaving the row.
            LazyRow(
                modifier = Modifier
                    .focusGroup()
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    getAppDimens().value48dp,
                    Alignment.CenterHorizontally,
                ),
            ) {
                // Items are keyed by name, and LazyRow needs these keys to be unique. The key also
                // keeps each item's remembered requester and focus flag attached to the same
                // avatar.
                items(
                    items = avatars,
                    key = { it.name },
                ) {
                    StbAvatarItem(
                        requester = remember { FocusRequester() },
                        avatar = it,
                        isSelected = selectedProfile.value == it,
                        updateSelectedAvatar = {
                            selectedProfile.value = it
                        },
                    )
                }
            }

            Spacer(
                modifier = Modifier.size(getAppDimens().value80dp),
            )

            val buttonRequester = remember { FocusRequester() }

            // enabled is fixed to true, so submit is offered even before focus has moved off the
            // starting avatar.
            StbCommonButton(
                textRes = R.string.submit,
                enabled = true,
                focusRequester = buttonRequester,
                onClick = remember(selectAvatarAction) {
                    {
                        // Reads the selection at click time, so the latest focused avatar is
                        // submitted.
                        selectAvatarAction(selectedProfile.value)
                    }
                },
            )
        }
    }
}
