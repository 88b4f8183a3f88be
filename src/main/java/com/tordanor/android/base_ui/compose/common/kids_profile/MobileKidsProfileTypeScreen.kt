/*
 * Lets the user pick one kids-profile type from a radio list and passes it to action when Next is
 * tapped. A remembered selection starts on the first entry of types. Tapping a ProfileTypeItem
 * only moves that selection, and whichever Next button is shown reads it at click time. The layout
 * splits on isTablet: a tablet gets a 364dp column centered in the full-size box with Next inside
 * it, and a phone gets a wrap-content column with Next pinned to the bottom edge. When withToolbar
 * is set, a header is shown, titled create or edit according to the profile's id.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.semantics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileSettingsKidsProfileHeader
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * The caller's modifier is chained after fillMaxSize, so it can add to the outer box, for example
 * padding or a background, but the box still starts by filling the space it is given.
 */
@Composable
fun MobileKidsProfileTypeScreen(
    profile: Profile,
    modifier: Modifier,
    types: List<KidsProfileType>,
    action: (KidsProfileType) -> Unit,
    onBackAction: () -> Unit,
    withToolbar: Boolean = false
) {
    // System back calls onBackAction, the same callback the header receives, so both exits hand
    // control back to the caller.
    BackHandler { onBackAction() }
    isPortrait()
    val isTablet = isTablet()
    // A profile with a null id gets the create title; any non-null id gets the edit title.
    val titleRes = if (profile.id == null) R.string.profile_create else R.string.profile_edit

    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(modifier)
    ) {
        // align comes from the Box's scope, so this modifier can only be built here, inside the
        // Box.
        val contentModifier = if (isTablet) {
            Modifier
                .width(appDimens.value364dp)
                .align(Alignment.Center)
        } else {
            // Without align, the column sits at the Box's default top-start corner and takes only
            // the size of its content.
            Modifier.wrapContentSize()
        }
        // types must not be empty, or first() throws. The selection is remembered once, so
        // a new types list does not reset it.
        val selected = remember { mutableStateOf(types.first()) }
        // On a tablet the header sits outside the centered column and the Next button
        // inside it. On a phone it is the other way around, with the button pinned to the
        // bottom.
        if (withToolbar && isTablet) {
            MobileSettingsKidsProfileHeader(onBackAction, titleRes)
        }
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (withToolbar && !isTablet) {
                MobileSettingsKidsProfileHeader(onBackAction, titleRes)
            }
            TextBodyB1Size16(
                text = LocalAppLocalizator.current.engine
                    .translateById(R.string.choose_profile_preferences_label),
                color = appColors.textAndIcons.primary,
            )
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            Column(
                modifier = Modifier.background(
                    appColors.surface.dark,
                    RoundedCornerShape(appDimens.value16dp)
                ),
                verticalArrangement = Arrangement.Center,
            ) {
                types.forEachIndexed { index, type ->
                    val isSelected = selected.value == type
                    // A tap only updates the local selection; nothing reaches action until Next is
                    // pressed. If two entries in types are equal, both rows show the mark.
                    ProfileTypeItem(
                        title = type.title,
                        selected = isSelected,
                        onClick = {
                            selected.value = type
                        }
                    )
                    // Dividers go only between items, never after the last.
                    if (index != types.lastIndex) {
                        ProfileTypeDivider()
                    }
                }
            }
            if (isTablet) {
                Spacer(modifier = Modifier.size(appDimens.value24dp))
                // The button is fixed at 48dp high and is as wide as the 364dp column, so it lines
                // up with the list above it.
                BaseMobileButton(
                    modifier = Modifier
                        .height(appDimens.value48dp)
                        .width(appDimens.value364dp)
                        .semantics { },
                    text = LocalAppLocalizator.current.engine.translateById(R.string.next),
                    buttonClick = { action(selected.value) },
                )
            }
        }
        if (!isTablet) {
            // As a later child of the Box, this button is drawn over the column wherever the two
            // overlap, and align keeps it on the bottom edge whatever the screen height.
            BaseMobileButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .semantics { },
                text = LocalAppLocalizator.current.engine.translateById(R.string.next),
                buttonClick = { action(selected.value) },
            )
        }
    }
}
