/*
 * Turns the player's current error state into an on-screen hint. MobilePlayerErrorComponent reads
 * playerStateHandler.errorState, maps each ErrorState kind to a title, message, code and flags,
 * and hands them to the private MobilePlayerErrorHint. The hint resolves those flags into a final
 * title, a secondary message and an optional icon, then lays them out with set-top-box fonts,
 * phone sizes or larger tablet sizes. MobilePlayerErrorWithButton is a separate entry point that
 * shows a title and an action button wired to playerStateHandler.doMediaAction.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import coil3.compose.rememberAsyncImagePainter

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size20
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.CustomProductSans
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.ErrorWithBtnParams

/**
 * Chooses what to draw from the error state; the caller's modifier is applied both to the outer
 * Box, after its full-size fill and 16dp horizontal padding, and again to the hint column inside
 * it.
 */
@Composable
fun MobilePlayerErrorComponent(
    modifier: Modifier,
    playerStateHandler: PlayerStateHandler,
    isStb: Boolean = false
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = appDimens.value16dp)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // Only Default, Blocked, PaidContent, SpecialError and RewindError draw a hint; NoError,
        // ErrorWithButton and any other state leave the Box empty.
        when (val errorState = playerStateHandler.errorState.value) {

            is ErrorState.Default -> {
                // Start from the state's own text, name and code; the branches below override them
                // for specific codes only.
                var message = errorState.string
                var title = errorState.name
                var messageAsSubtitle = false
                val errorCode = errorState.code
                // errorTextCode is the number printed under the message, and null hides that line
                // entirely.
                var errorTextCode = errorCode
                // Some error codes get their own localized title and message
                if (errorCode == -118753) {
                    // Both -118753 and -118752 use the upgrade title and hide the code; -118753
                    // formats the state's own string into its message, while -118752 uses a fixed
                    // message.
                    title = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                    message = LocalAppLocalizator.current.translateStringRes(R.string.no_allowed_quality_available, errorState.string)
                    messageAsSubtitle = true
                    errorTextCode = null
                } else if (errorCode == -118752) {
                    title = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                    message = LocalAppLocalizator.current.engine.translateById(R.string.subscription_dolby_upgrade_message)
                    messageAsSubtitle = true
                    errorTextCode = null
                } else if (errorCode == 451) {
                    title = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_error_title)
                    message = LocalAppLocalizator.current.engine.translateById(R.string.geo_content_blocked_error_details)
                    messageAsSubtitle = true
                    // Unlike the two codes above, 451 keeps its code line visible under the
                    // geoblock text.
                    errorTextCode = 451
                }

                // messageAsSubtitle is true only for the three overridden codes, so any other
                // Default error shows its string as the title and drops name; a DRM security-level
                // error outranks the message inside the hint.
                MobilePlayerErrorHint(message, modifier, isBlocked = false, isPaid = false, name = title, isRewind = false, isDrm = errorState.isDrmSecurityLevelError, code = errorTextCode, isStb = isStb, messageIsSubtitle = messageAsSubtitle)
            }

            is ErrorState.NoError -> {}

            is ErrorState.Blocked -> {
                // No message is passed; the hint ignores name here, shows the geoblock title with
                // the forbidden icon, and prints the code if present.
                MobilePlayerErrorHint(message = null, name = errorState.name, isStb = isStb, isBlocked = true, isPaid = false, isRewind = false, isDrm = false, code = errorState.code, modifier = modifier)
            }

            is ErrorState.PaidContent -> {
                // For paid content the hint sets an empty title and no message, so only the code
                // line, when the code is non-null, carries visible text.
                MobilePlayerErrorHint(message = null, name = errorState.name, isStb = isStb, isBlocked = false, isPaid = true, isRewind = false, isDrm = false, code = errorState.code, modifier = modifier)
            }

            is ErrorState.SpecialError -> {
                // Only code -118754 gets text; for any other code both strings stay empty, and the
                // hint then falls back to the generic playback-error title with no message and no
                // code line.
                var message: String = if (errorState.code == -118754) {
                    LocalAppLocalizator.current.engine.translateById(R.string.cellular_internet_only_text)
                } else {
                    ""
                }
                var title = if (errorState.code == -118754) {
                    LocalAppLocalizator.current.engine.translateById(R.string.cellular_internet_only_title)
                } else {
                    ""
                }

                MobilePlayerErrorHint(message, isStb = isStb, modifier = modifier, isBlocked = false, isPaid = false, name = title, isRewind = false, isDrm = false, code = null, messageIsSubtitle = true)
            }

            is ErrorState.RewindError -> {
                // name is formatted into the localized rewind text, which the hint splits into
                // title and message.
                MobilePlayerErrorHint(message = null, name = errorState.name, isStb = isStb, isBlocked = false, isPaid = false, isRewind = true, isDrm = false, code = errorState.code, modifier = modifier)
            }

            is ErrorState.ErrorWithButton -> {}

            else -> {}
        }
    }
}

/**
 * The flags are checked in a fixed order, blocked, paid, DRM, rewind, then the plain message, and
 * only the first true one counts when several are set. name and message are used only in some of
 * these branches.
 */
@Composable
private fun MobilePlayerErrorHint(message: String?, modifier: Modifier, isBlocked: Boolean, isPaid: Boolean, name: String, isRewind: Boolean, isDrm: Boolean, code: Int?, messageIsSubtitle: Boolean = false, isStb: Boolean) {
    val title: String
    val messageFromString: String
    // A drawable id; only the blocked case sets one, and only the non-STB layout draws it.
    val icon: Int?

    if (isBlocked) {
        icon = R.drawable.ic_forbidden
        title = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title)
        messageFromString = ""
    } else if (isPaid) {
        icon = null
        messageFromString = ""
        title = ""
    } else if (isDrm) {
        icon = null
        // The incoming message is ignored here; name is formatted into the DRM text under a
        // generic playback-error title.
        messageFromString = LocalAppLocalizator.current.translateStringRes(R.string.drm_securitylevel_error, name)
        title = LocalAppLocalizator.current.engine.translateById(R.string.playback_error)
    } else if (isRewind) {
        icon = null
        val text = LocalAppLocalizator.current.translateStringRes(R.string.liverewind_error, name)
        // Splits at the first period: for "Rewind unavailable. Try later" the title is "Rewind
        // unavailable" and the message " Try later"; with no period both title and message are the
        // whole text.
        title = text.substringBefore(".").replaceFirst(".", "")
        messageFromString = text.substringAfter(".", text)
    } else {
        // With nothing to show, a generic playback-error title is used and no message line is
        // drawn.
        if (message.isNullOrEmpty()) {
            icon = null
            title = LocalAppLocalizator.current.engine.translateById(R.string.playback_error)
            messageFromString = ""
        } else {
            icon = null
            // The message is shown either under the name or in place of it
            if (messageIsSubtitle) {
                title = name
                messageFromString = message
            } else {
                title = message
                messageFromString = ""
            }
        }
    }

    // Draws title, then message only if non-empty, then the code only if non-null, stacked and
    // centered horizontally; focus is disabled so the hint is not a focus target.
    Column(
        modifier = modifier.focusable(enabled = false),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The STB path uses CustomProductSans at fixed sizes and never draws the icon, even for
        // blocked content.
        if (isStb) {
            CustomProductSans(text = title,
                fontWeight = FontWeight.Bold,
                fontSizeDp = appDimens.value16dp,
                textColor = appColors.textAndIcons.secondary,
                maxLines = 2,
                textAlign = TextAlign.Center)
            if (messageFromString.isNotEmpty()) {
                CustomProductSans(text = messageFromString,
                    fontWeight = FontWeight.Normal,
                    fontSizeDp = appDimens.value14dp,
                    modifier = Modifier.padding(top = appDimens.value12dp),
                    textColor = appColors.textAndIcons.secondary,
                    maxLines = 2)
            }
            code?.let {
                // The code is formatted into the localized error string and shown in red on a
                // single line.
                val codeString = LocalAppLocalizator.current.translateStringRes(R.string.error, code.toString())
                CustomProductSans(text = codeString,
                    fontWeight = FontWeight.Normal,
                    fontSizeDp = appDimens.value12dp,
                    modifier = Modifier.padding(top = appDimens.value12dp),
                    textColor = appColors.additional.red,
                    maxLines = 1)
            }
        } else {
            icon?.let {
                Icon(
                    modifier = Modifier.size(appDimens.value24dp),
                    painter = rememberAsyncImagePainter(icon),
                    contentDescription = "",
                    tint = appColors.textAndIcons.secondary
                )
                Spacer(modifier = Modifier.height(appDimens.value8dp))
            }

            // Phones use 18/16/18 sizes for title, message and code; other devices step each up to
            // 20/18/20.
            if (AppConfigProvider.config.isPhone) {
                TextTitleS18(
                    text = title,
                    textAlign = TextAlign.Center,
                    color = appColors.textAndIcons.secondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                if (messageFromString.isNotEmpty()) {
                    TextBodyB1Size16(
                        text = messageFromString,
                        fontWeight = FontWeight.Normal,
                        color = appColors.textAndIcons.secondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = appDimens.value12dp),
                    )
                }
                code?.let {
                    val codeString = LocalAppLocalizator.current.translateStringRes(R.string.error, code.toString())
                    TextBodyB1Size18(
                        text = codeString,
                        fontWeight = FontWeight.Normal,
                        color = appColors.additional.red,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = appDimens.value12dp),
                    )
                }
            } else {
                TextTitleS20(
                    text = title,
                    textAlign = TextAlign.Center,
                    color = appColors.textAndIcons.secondary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                if (messageFromString.isNotEmpty()) {
                    TextBodyB1Size18(
                        text = messageFromString,
                        fontWeight = FontWeight.Normal,
                        color = appColors.textAndIcons.secondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(top = appDimens.value12dp),
                    )
                }

                code?.let {
                    val codeString = LocalAppLocalizator.current.translateStringRes(R.string.error, code.toString())
                    TextBodyB1Size20(
                        text = codeString,
                        weight = FontWeight.Normal,
                        color = appColors.additional.red,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(top = appDimens.value12dp),
                    )
                }
            }
        }
    }
}

@Composable
fun MobilePlayerErrorWithButton(
    modifier: Modifier,
    params: ErrorWithBtnParams,
    playerStateHandler: PlayerStateHandler
) {
    // Children are spaced 20dp apart and the group is centered vertically; focus is disabled on
    // the column itself, not on the button.
    Column(
        modifier = Modifier.focusable(enabled = false).then(modifier),
        verticalArrangement = Arrangement.spacedBy(appDimens.value20dp, Alignment.CenterVertically), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title and button are each drawn only when their text is non-empty, so empty params
        // produce an empty column.
        if (params.title.isNotEmpty()) {
            TextTitleS18(
                text = params.title,
                modifier = Modifier,
                textAlign = TextAlign.Center,
                color = appColors.textAndIcons.secondary
            )
        }
        if (params.btnTitle.isNotEmpty()) {
            val isTablet = isTablet()
            // remember is keyed on the media action and handler, so the lambda is recreated
            // whenever either of them changes.
            val onClick = remember(params.mediaAction, playerStateHandler) { { playerStateHandler.doMediaAction(params.mediaAction, playerStateHandler.onMediaAction) } }
            // On tablets the button has a fixed 343dp width; otherwise it stretches to the full
            // column width.
            BaseMobileButton(
                text = params.btnTitle,
                buttonClick = onClick,
                modifier = Modifier
                    .then(if (isTablet) Modifier.width(appDimens.value343dp) else Modifier.fillMaxWidth()),
            )
        }
    }
}
