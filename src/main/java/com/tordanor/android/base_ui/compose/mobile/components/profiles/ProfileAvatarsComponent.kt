package com.tordanor.android.base_ui.compose.mobile.components.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.kids_profile.AvatarAndFeatureGridContent
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.ProfileAvatar

/**
 * The avatars a new profile can take, three a row, the selected one ringed; a tap selects one.
 * The grid does not scroll and takes the height of its rows, as the screens around it scroll.
 */
@Composable
fun ProfileAvatarsComponent(
    isTablet: Boolean,
    avatars: List<ProfileAvatar>,
    selectedAvatar: ProfileAvatar,
    onAvatarClick: (ProfileAvatar) -> Unit,
    logoSize: Dp,
) {
    val columns = 3
    val rows = (avatars.size + columns - 1) / columns
    val spacing = if (isTablet) appDimens.value24dp else appDimens.value16dp
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.height(logoSize * rows + spacing * (rows - 1).coerceAtLeast(0)),
        horizontalArrangement = Arrangement.spacedBy(spacing, Alignment.CenterHorizontally),
        verticalArrangement = Arrangement.spacedBy(spacing),
        userScrollEnabled = false,
        content = AvatarAndFeatureGridContent(avatars, selectedAvatar, logoSize.value, onAvatarClick),
    )
}
