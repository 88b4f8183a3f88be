/*
 * Builds a horizontal row of up to five optional buttons for a poster details screen, and each
 * button is shown only when its flag is set. The caller's play, info and details callbacks go into
 * one state holder that an effect refreshes, and the remembered click lambdas read that holder
 * when tapped. The favourite toggle keeps its own local state, seeded from the caller and reset
 * when the content id changes. The file annotations put this top-level function into a Java facade
 * class named MobileButtonsKt that other files can share.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager

// Button row of the poster details component: play, trailer, download, favourite and share
// actions, with the click callbacks kept in a shared state.
@Composable
fun MobileBaseDetailsPosterComponentButtons(
    showFavorite: Boolean,
    showShare: Boolean,
    onShareClick: () -> Unit,
    showDownload: Boolean,
    onPlayClick: () -> Unit,
    onInfoClick: () -> Unit,
    isFavoriteInitially: Boolean,
    isPlayable: Boolean,
    canOpenDialog: Boolean,
    showPlayButton: Boolean,
    onDetailsClick: () -> Unit,
    contentId: String,
    modifier: Modifier?,
    contentType: Int,
    showTrailer: Boolean = false,
) {
    // Recomputed whenever a different modifier is passed on a later recomposition.
    val posterComponentModifier = remember(modifier) { modifier ?: Modifier.fillMaxWidth() }

    // This is created once per call site because the remember has no keys. The click lambdas below
    // are also remembered once, so they read clickData.value at click time to reach the latest
    // callbacks. Note the mapping: favoriteAction holds onInfoClick and trailerAction holds
    // onDetailsClick.
    val clickData = remember { mutableStateOf(ClickData(favoriteAction = onInfoClick, trailerAction = onDetailsClick, playAction = onPlayClick)) }

    // All three callbacks are replaced together whenever any of their identities changes.
    LaunchedEffect(onDetailsClick, onInfoClick, onPlayClick) {
        // The effect runs after composition, so a click is routed to the new callbacks only once
        // this assignment has happened.
        clickData.value = ClickData(favoriteAction = onInfoClick, trailerAction = onDetailsClick, playAction = onPlayClick)
    }

    // Playable content gets the play icon; otherwise the icon argument is null.
    val buttonIcon = if (isPlayable) R.drawable.ic_play_without_circle_with_margins
    else null

    // Three cases: playable uses the play label; not playable in guest mode uses the sign-in
    // label; otherwise the how-to-watch label. The guest-mode flag is read only while composing.
    val buttonText = if (isPlayable) LocalAppLocalizator.current.engine.translateById(R.string.play)
    else LocalAppLocalizator.current.engine.translateById(if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch)

    val dialogManager = LocalDialogManager.current

    // Absolute.Left keeps the buttons packed from the left edge whatever the layout direction,
    // including right-to-left locales.
    Row(
        posterComponentModifier.padding(horizontal = appDimens.value16dp, vertical = appDimens.value24dp),
        horizontalArrangement = Arrangement.Absolute.Left,
        verticalAlignment = Alignment.Top
    ) {
        if (showPlayButton) {
            val playClick: () -> Unit = remember {
                {
                    // When canOpenDialog is true, the unavailable-content dialog for this id and
                    // type replaces playback, and the play action is not called.
                    if (canOpenDialog) {
                        dialogManager.showUnavailableContentDialog(contentId, contentType)
                    } else {
                        clickData.value.playAction()
                    }
                }
            }
            // On phones, weight 1f makes the play button take all width left after the fixed-width
            // icon buttons. On tablets it gets a fixed width instead.
            val playButtonsModifier = if (!isTablet()) Modifier.weight(1f) else Modifier.width(appDimens.value278dp)

            BaseMobileButton(modifier = playButtonsModifier.semantics {
                contentDescription = "Play Button"
            }, icon = buttonIcon, text = buttonText, buttonClick = playClick)

            // An 8dp gap follows each shown button except share, which is always last when
            // present.
            Spacer(modifier = Modifier.width(appDimens.value8dp))
        }

        if (showTrailer) {
            // The trailer button calls the stored trailer callback.
            val trailerClick: () -> Unit = remember { { clickData.value.trailerAction?.invoke() ?: Unit } }
            // Unlike the icon buttons, this one has no fixed width, so its width comes from the
            // label plus 16dp horizontal padding. The gradient repeats one colour, which gives a
            // flat translucent fill.
            BaseMobileButton(
                modifier = Modifier.semantics {
                    contentDescription = "Trailer Button"
                }, text = LocalAppLocalizator.current.engine.translateById(R.string.trailer), buttonClick = trailerClick,
                textColor = appColors.textAndIcons.primary,
                innerPaddingValues = PaddingValues(horizontal = appDimens.value16dp),
                gradient = Brush.horizontalGradient(
                    listOf(
                        appColors.surface.opacityLight10,
                        appColors.surface.opacityLight10,
                    )
                )
            )

            Spacer(modifier = Modifier.width(appDimens.value8dp))
        }

        if (showDownload) {
            // Download calls the same play action as the play button, through clickData. It has no
            // callback of its own.
            val downloadClick: () -> Unit = remember { { clickData.value.playAction() } }
            BaseMobileButton(
                modifier = Modifier
                    .width(appDimens.value48dp)
                    .semantics {
                        contentDescription = "Download Button"
                    }, icon = R.drawable.ic_action_download, text = "", buttonClick = downloadClick,
                iconSize = Size(appDimens.value16dp.value, appDimens.value16dp.value),
                gradient = Brush.horizontalGradient(
                    listOf(
                        appColors.surface.opacityLight10,
                        appColors.surface.opacityLight10,
                    )
                )
            )

            Spacer(modifier = Modifier.width(appDimens.value8dp))
        }

        if (showFavorite) {
            // This local state lets the icon switch at once without waiting for the caller.
            val isAdded = remember { mutableStateOf(isFavoriteInitially) }
            // Keyed on contentId: the local state is re-seeded only when the content changes. A
            // new isFavoriteInitially for the same id is not copied in.
            LaunchedEffect(contentId) {
                isAdded.value = isFavoriteInitially
            }

            val addOrRemoveItemClick: () -> Unit = remember {
                {
                    // The toggle happens before the callback and whatever the callback's result.
                    // If favoriteAction is null, only the icon changes.
                    isAdded.value = !isAdded.value
                    clickData.value.favoriteAction?.invoke()
                }
            }
            val icon = if (isAdded.value) R.drawable.ic_ui_2_in_list else R.drawable.ic_ui_2_add_list
            BaseMobileButton(
                modifier = Modifier
                    .width(appDimens.value48dp)
                    .semantics {
                        contentDescription = "AddToFavorite Button"
                        // Exposes the current favourite state to accessibility services as the
                        // selected state.
                        selected = isAdded.value
                    },
                icon = icon,
                text = "",
                buttonClick = addOrRemoveItemClick,
                iconSize = Size(width = appDimens.value15dp.value, height = appDimens.value15dp.value),
                gradient = Brush.horizontalGradient(
                    listOf(
                        appColors.surface.opacityLight10,
                        appColors.surface.opacityLight10,
                    )
                )
            )

            Spacer(modifier = Modifier.width(appDimens.value8dp))
        }

        if (showShare) {
            // Share does not use clickData. Instead the lambda is keyed on onShareClick, so a new
            // callback from the caller replaces it on the next recomposition.
            val share: () -> Unit = remember(onShareClick) { { onShareClick() } }
            BaseMobileButton(
                modifier = Modifier
                    .width(appDimens.value48dp)
                    .semantics {
                        contentDescription = "Share Button"
                    }, icon = R.drawable.ic_ui_2_share, text = "", buttonClick = share,
                iconSize = Size(width = appDimens.value15dp.value, height = appDimens.value15dp.value),
                gradient = Brush.horizontalGradient(
                    listOf(
                        appColors.surface.opacityLight10,
                        appColors.surface.opacityLight10,
                    )
                )
            )
        }
    }
}
