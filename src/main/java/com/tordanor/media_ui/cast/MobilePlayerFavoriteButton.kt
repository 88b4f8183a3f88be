/*
 * Draws a 48dp favorite toggle holding a 20dp icon: a check mark when the item is a favorite and a
 * plus otherwise. The caller owns the favorite state. A tap only reports the wanted value through
 * onFavoriteClick, and the icon changes only after the caller passes a new isFavorite, which the
 * effect copies into the remembered state.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * mediaAnalyticId is used only as an effect key, so a new id re-syncs the icon even when
 * isFavorite stays the same.
 */
@Composable
fun MobilePlayerFavoriteButton(
    isFavorite: Boolean,
    onFavoriteClick: (Boolean) -> Unit,
    mediaAnalyticId: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then the test tag and the fixed 48dp by 48dp size.
    val buttonModifier =
        modifier
            .semantics { this.testTag = "player_favorite_button" }
            .width(getAppDimens().value48dp)
            .height(getAppDimens().value48dp)

    // Centering puts the 20dp icon in the middle of the 48dp box, which leaves 14dp on each side.
    Box(buttonModifier, contentAlignment = Alignment.Center) {
        // This local copy is seeded once from isFavorite. A tap does not change it; only the
        // effect below does. A tap asks for the opposite of the state shown.
        var is_favorite = remember { mutableStateOf(isFavorite) }

        // This re-syncs the local copy whenever the item key or the incoming isFavorite changes.
        LaunchedEffect(mediaAnalyticId, isFavorite) {
            // Both branches together copy isFavorite as it is. For example, a change from true to
            // false leaves the copy false.
            if (isFavorite) {
                is_favorite.value = true
            } else is_favorite.value = false
        }

        // The click sits on the 20dp icon, not on the box, and the 24dp unbounded ripple spreads
        // past it. The content description is empty.
        Icon(
            if (is_favorite.value) {
                painterResource(R.drawable.ic_stb_redesign_check)
            } else painterResource(R.drawable.ic_mob_redesign_plus),
            "",
            Modifier
                .width(getAppDimens().value20dp)
                .height(getAppDimens().value20dp)
                .clickable(
                    indication = ripple(bounded = false, radius = getAppDimens().value24dp),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = {
                        onFavoriteClick(!is_favorite.value)
                    }
                ),
            tint = getAppColors().textAndIcons.primary
        )
    }
}
