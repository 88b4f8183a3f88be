/*
 * Renders the set-top-box player's error overlays: a full-screen variant and a small live-box
 * variant each read the handler's current ErrorState and pick a layout for each subtype. States
 * that carry text go through StbPlayerErrorHint or StbSmallPlayerErrorHint, which work out a
 * title, an optional body line and an optional error-code line through LocalAppLocalizator;
 * locked, blocked and paid states show images instead. In the full player, ErrorWithButton gets
 * its parameters from provideErrorWithButtonParams, which maps a code and a live flag to a
 * message, a button text and a MediaAction. Nothing is remembered, so each recomposition rebuilds
 * the strings from the state read at that moment.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getRandomLockedBigBg
import com.tordanor.android.base_ui.compose.stb.CustomProductSans
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState

/**
 * Full-screen error overlay. It paints a black backdrop over the whole area, then draws one layout
 * for the current ErrorState. NoError and unlisted states leave only the black box. The caller's
 * modifier is chained after the size and background, so it can narrow or offset the whole overlay.
 */
@Composable
fun PlayerErrorComponent(playerStateHandler: StbPlayerStateHandler, modifier: Modifier) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize(1f)
            .background(Color.Black, RectangleShape)
            .then(modifier)
    ) {
        // The state is read once per composition, and every branch below uses this single
        // snapshot, so all branches see the same subtype and fields.
        val playState = playerStateHandler.errorState.value

        when (playState) {
            is ErrorState.NoError -> {}
            is ErrorState.ErrorWithButton -> {
                // isSmallPlayer is fixed to false here. For any code other than -118757,
                // provideErrorWithButtonParams therefore returns an empty message, an empty button
                // title and MediaAction.Back.
                StbPlayerErrorWithButton(
                    params = provideErrorWithButtonParams(
                        mediaObject = playerStateHandler.currentTordanorMediaObject,
                        code = playState.code,
                        localizator = LocalAppLocalizator.current,
                        isLiveNow = playState.isLive,
                        isSmallPlayer = false,
                    ),
                    playerStateHandler = playerStateHandler,
                )
            }

            is ErrorState.Default -> {
                // This is a var because the 451 branch below writes to it; every other code passes
                // through unchanged to the hint.
                var code = playState.code
                // 451: content blocked for the user's region
                val string =
                    if (code == 451) {
                        code = 451
                        LocalAppLocalizator.current.engine.translateById(R.string.geo_content_blocked_error_details)
                    } else {
                        playState.string
                    }

                // Drawn with isLiveNow false, so the hint takes its DRM, code-specific or generic
                // path and never the rewind path.
                StbPlayerErrorHint(
                    modifier = modifier.padding(horizontal = appDimens.value80dp, vertical = 0.dp),
                    code = code,
                    errorDetailsMessage = string,
                    itemName = playState.name,
                    isLiveNow = false,
                    isDrmSecurityError = playState.isDrmSecurityLevelError,
                )
            }

            is ErrorState.RewindError -> {
                // errorDetailsMessage is null and isLiveNow is true, so the hint always builds its
                // title and body from the liverewind_error string for playState.name.
                StbPlayerErrorHint(
                    modifier = modifier.padding(horizontal = appDimens.value80dp, vertical = 0.dp),
                    code = playState.code,
                    errorDetailsMessage = null,
                    itemName = playState.name,
                    isLiveNow = true,
                    isDrmSecurityError = false,
                )
            }

            // A network error draws nothing here, so only the black background of the outer Box
            // shows.
            ErrorState.NetworkError -> {
            }

            is ErrorState.Blocked -> {
                // Blocked content stacks a fixed background drawable and a centered blocked icon
                // at value123dp height; later children in a Box draw on top of earlier ones.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize(1f)) {
                    ImageCoilComponent(
                        modifier = Modifier.fillMaxSize(1f),
                        link = LogoUrlDto(R.drawable.stb_redesign_pinlock_details_bg_9),
                        contentScale = ContentScale.Fit,
                    )

                    ImageCoilComponent(
                        modifier = Modifier
                            .height(appDimens.value123dp)
                            .align(Alignment.Center),
                        link = LogoUrlDto(R.drawable.stb_redesign_player_pinlock_blocked),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }

            is ErrorState.Locked -> {
                // Same stacking as Blocked, but the background comes from getRandomLockedBigBg()
                // and the centered icon is the locked variant.
                Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize(1f)) {
                    ImageCoilComponent(
                        modifier = Modifier.fillMaxSize(1f),
                        link = LogoUrlDto(getRandomLockedBigBg()),
                        contentScale = ContentScale.Fit,
                    )

                    ImageCoilComponent(
                        modifier = Modifier
                            .height(appDimens.value123dp)
                            .align(Alignment.Center),
                        link = LogoUrlDto(R.drawable.stb_redesign_player_pinlock_locked),
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }

            is ErrorState.PaidContent -> {
                // collectAsState() with no initial value works only on a StateFlow, so
                // itemAccessProperties is one, and a change to it recomposes this branch.
                val accessProperties =
                    playerStateHandler.currentTordanorMediaObject.itemAccessProperties.collectAsState()
                // While the item is still locked, only the locked background is shown, with no
                // centered icon. Once it is unlocked, the paid-content background and the PPV icon
                // appear.
                if (accessProperties.value.isLocked) {
                    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize(1f)) {
                        ImageCoilComponent(
                            modifier = Modifier.fillMaxSize(1f),
                            link = LogoUrlDto(getRandomLockedBigBg()),
                            contentScale = ContentScale.Fit,
                        )
                    }
                } else {
                    Box(contentAlignment = Alignment.TopStart, modifier = Modifier.fillMaxSize(1f)) {
                        ImageCoilComponent(
                            modifier = Modifier.fillMaxSize(1f),
                            link = LogoUrlDto(R.drawable.stb_redesign_pinlock_details_bg_7),
                            contentScale = ContentScale.Fit,
                        )

                        // Uses painterResource directly instead of ImageCoilComponent. The empty
                        // contentDescription keeps the icon without a spoken label.
                        Image(
                            painter = painterResource(id = R.drawable.ic_epg_type_ppv),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .height(appDimens.value105dp),
                            contentScale = ContentScale.FillHeight,
                        )
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Builds the large text hint. Precedence is: DRM error, then live rewind, then a non-empty details
 * message (with two special codes), then the generic playback_error title. The title always shows;
 * the body shows only when non-empty, and the code line only when errorCodeContent is non-null.
 */
@Composable
fun StbPlayerErrorHint(
    modifier: Modifier,
    code: Int?,
    errorDetailsMessage: String?,
    itemName: String,
    isLiveNow: Boolean,
    isDrmSecurityError: Boolean,
) {
    val errorTitleContent: String
    val errorTextContent: String
    // Starts as the caller's code, and the subscription-upgrade cases below set it to null so that
    // no "error N" line is drawn for them.
    var errorCodeContent = code
    // The DRM check comes first, so it wins even when isLiveNow is true or a details message is
    // present.
    if (isDrmSecurityError) {
        errorTextContent = LocalAppLocalizator.current.translateStringRes(R.string.drm_securitylevel_error, itemName)
        errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.playback_error)
    } else if (isLiveNow) {
        // The title and body are both cut from one localized sentence. For example, "Rewind
        // unavailable. Try later" gives the title "Rewind unavailable" and the body " Try later",
        // with the leading space kept.
        val rewindError = LocalAppLocalizator.current.translateStringRes(R.string.liverewind_error, itemName)
        errorTitleContent = rewindError.substringBefore(".").replaceFirst(".", "")
        // If the string has no '.', substringBefore returns the whole string, and substringAfter
        // returns it too because of the fallback argument. In that case the title and the body
        // show the same text.
        errorTextContent = rewindError.substringAfter(".", rewindError)
    } else if (!errorDetailsMessage.isNullOrEmpty()) {
        // These two codes are matched only when a non-empty details message is present. With a
        // null or empty message, the code falls through to the generic title and is still shown in
        // the code line.
        when (code) {
            -118753 -> {
                errorTextContent = LocalAppLocalizator.current.translateStringRes(R.string.no_allowed_quality_available, errorDetailsMessage)
                errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                errorCodeContent = null
            }

            -118752 -> {
                errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                errorTextContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_dolby_upgrade_message)
                errorCodeContent = null
            }

            else -> {
                // Any other code shows the details message itself as a one-line title and keeps
                // the numeric code line below it.
                errorTitleContent = errorDetailsMessage
                errorTextContent = ""
            }
        }
    } else {
        errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.playback_error)
        errorTextContent = ""
    }

    // Items are stacked from the top and centered horizontally. focusable(false) keeps this hint
    // out of the D-pad focus order.
    Column(
        modifier = modifier.focusable(false),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StbTextTitle0_1Bold(
            text = errorTitleContent,
            color = appColors.textAndIcons.primary,
            maxLines = 1,
        )
        // An empty body is skipped entirely, so its top padding does not push the code line down.
        if (errorTextContent.isNotEmpty()) {
            StbTextTitle3Bold(
                text = errorTextContent,
                color = appColors.textAndIcons.secondary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                modifier = Modifier.padding(top = appDimens.value24dp),
            )
        }
        // The code is formatted through the localized error string. For example, code 451 is
        // passed as "451" into R.string.error.
        errorCodeContent?.let {
            StbTextTitle3Bold(
                LocalAppLocalizator.current.translateStringRes(R.string.error, it.toString()),
                color = appColors.additional.red3,
                maxLines = 1,
                modifier = Modifier.padding(top = appDimens.value28dp),
            )
        }
    }
}

/**
 * Lays out a column that is centered vertically, with value28dp spacing, and currently draws only
 * the title. A title that is empty produces no text, and the column stays an empty focus-excluded
 * area.
 */
@Composable
fun StbPlayerErrorWithButton(params: ErrorWithBtnParams, playerStateHandler: PlayerStateHandler) {
    Column(
        modifier = Modifier
            .fillMaxSize(1f)
            .focusable(false),
        verticalArrangement = Arrangement.spacedBy(appDimens.value28dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title is limited to 45% of the screen width and two lines, and centered, so long
        // messages wrap instead of spanning the whole width.
        if (params.title.isNotEmpty()) {
            StbTextTitle0_1Bold(
                text = params.title,
                modifier = Modifier.fillMaxWidth(0.45f),
                maxLines = 2,
                align = TextAlign.Center,
                color = appColors.textAndIcons.primary,
            )
        }
    }
}

/**
 * Compact version of StbPlayerErrorHint for the small live box. It uses the same rewind,
 * special-code and generic rules, but a PPV flag replaces the DRM check at the top, and the text
 * uses smaller CustomProductSans sizes.
 */
@Composable
fun StbSmallPlayerErrorHint(
    modifier: Modifier,
    code: Int?,
    errorDetailsMessage: String?,
    itemName: String,
    isPpvIncorrectAction: Boolean,
    isLiveNow: Boolean,
) {
    val errorTitleContent: String
    val errorTextContent: String
    var errorCodeContent = code
    // When the PPV flag is set, only the paid_content title shows. The body stays empty, but the
    // code line still appears if a code was passed.
    if (isPpvIncorrectAction) {
        errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.paid_content)
        errorTextContent = ""
    } else if (isLiveNow) {
        val rewindError = LocalAppLocalizator.current.translateStringRes(R.string.liverewind_error, itemName)
        // The title and body are split at the first '.' exactly as in the large hint, including
        // the fallback where both get the full string when it has no '.'.
        errorTitleContent = rewindError.substringBefore(".").replaceFirst(".", "")
        errorTextContent = rewindError.substringAfter(".", rewindError)
    } else if (!errorDetailsMessage.isNullOrEmpty()) {
        when (code) {
            -118753 -> {
                errorTextContent = LocalAppLocalizator.current.translateStringRes(R.string.no_allowed_quality_available, errorDetailsMessage)
                errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                errorCodeContent = null
            }

            -118752 -> {
                errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_upgrade_required_title)
                errorTextContent = LocalAppLocalizator.current.engine.translateById(R.string.subscription_dolby_upgrade_message)
                errorCodeContent = null
            }

            else -> {
                // As in the large hint, an unrecognised code uses the details message as the title
                // and keeps the numeric code line.
                errorTitleContent = errorDetailsMessage
                errorTextContent = ""
            }
        }
    } else {
        errorTitleContent = LocalAppLocalizator.current.engine.translateById(R.string.playback_error)
        errorTextContent = ""
    }

    // Unlike the large hint, the content is centered vertically and padded by value8dp on every
    // side to fit the small box.
    Column(
        modifier = modifier
            .padding(appDimens.value8dp)
            .focusable(false),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CustomProductSans(
            text = errorTitleContent,
            textColor = appColors.textAndIcons.primary,
            maxLines = 1,
            fontSizeDp = appDimens.value16dp,
            fontWeight = FontWeight.Bold,
        )
        if (errorTextContent.isNotEmpty()) {
            CustomProductSans(
                text = errorTextContent,
                textColor = appColors.textAndIcons.secondary,
                fontSizeDp = appDimens.value14dp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                modifier = Modifier.padding(top = appDimens.value24dp),
            )
        }
        errorCodeContent?.let {
            CustomProductSans(
                text = LocalAppLocalizator.current.translateStringRes(R.string.error, it.toString()),
                textColor = appColors.additional.red3,
                fontSizeDp = appDimens.value12dp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                modifier = Modifier.padding(top = appDimens.value28dp),
            )
        }
    }
}

/**
 * Error overlay for the small live-box player. Unlike the full version it has no black background
 * and draws nothing for ErrorWithButton; Blocked and Locked use tinted icons, and every text state
 * goes through StbSmallPlayerErrorHint.
 */
@Composable
fun StbSmallPlayerLiveBoxErrorComponent(
    playerStateHandler: StbPlayerStateHandler,
    modifier: Modifier = Modifier,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .fillMaxSize(1f)
            .then(modifier),
    ) {
        val playState = playerStateHandler.errorState.value

        // The caller's modifier is also reused by the Default, RewindError and PaidContent hints,
        // and Default and PaidContent add center alignment within this Box.
        when (playState) {
            is ErrorState.NoError -> {}
            is ErrorState.ErrorWithButton -> {}

            is ErrorState.Default -> StbSmallPlayerErrorHint(
                modifier = modifier.align(Alignment.Center),
                code = playState.code,
                errorDetailsMessage = playState.string,
                itemName = playState.name,
                isPpvIncorrectAction = false,
                isLiveNow = false,
            )

            is ErrorState.RewindError -> StbSmallPlayerErrorHint(
                modifier = modifier,
                code = playState.code,
                errorDetailsMessage = null,
                itemName = playState.name,
                isPpvIncorrectAction = false,
                isLiveNow = true,
            )

            ErrorState.NetworkError -> {
            }

            is ErrorState.Blocked -> {
                // The icon fills fixed fractions of the box width and height. SrcAtop tints only
                // its opaque pixels with the tertiary color and leaves transparent areas clear.
                Image(
                    painter = painterResource(id = R.drawable.stb_ic_player_block),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth(0.583f)
                        .fillMaxHeight(0.628f)
                        .align(Alignment.Center),
                    colorFilter = BlendModeColorFilter(
                        color = appColors.textAndIcons.tertiary,
                        blendMode = BlendMode.SrcAtop,
                    ),
                )
            }

            is ErrorState.Locked -> {
                Image(
                    painter = painterResource(id = R.drawable.stb_ic_player_lock),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth(0.583f)
                        .fillMaxHeight(0.628f)
                        .align(Alignment.Center),
                    colorFilter = BlendModeColorFilter(
                        color = appColors.textAndIcons.tertiary,
                        blendMode = BlendMode.SrcAtop,
                    ),
                )
            }

            is ErrorState.PaidContent -> {
                // Paid content here shows text, not images: the PPV flag makes the hint show the
                // paid_content title, plus the code line if a code is present.
                StbSmallPlayerErrorHint(
                    modifier = modifier.align(Alignment.Center),
                    code = playState.code,
                    errorDetailsMessage = null,
                    itemName = playState.name,
                    isPpvIncorrectAction = true,
                    isLiveNow = false,
                )
            }

            else -> {}
        }
    }
}

/**
 * Maps an error code to the message, button title and MediaAction for the button layout. Only
 * -118757 always yields a message; otherwise a button appears only for the small player. In both
 * paths, a live flag chooses Live with go_live, and its absence chooses Back with go_to_events.
 */
fun provideErrorWithButtonParams(
    mediaObject: TordanorMediaObject,
    code: Int?,
    localizator: AppLocalizator,
    isLiveNow: Boolean,
    isSmallPlayer: Boolean,
): ErrorWithBtnParams {
    val message: String
    val buttonTitle: String
    val mediaAction: MediaAction
    // Each branch must assign all three vals exactly once. mediaAction is set inside the
    // if-expression that produces buttonTitle, which satisfies definite assignment on both arms.
    when (code) {
        -118757 -> {
            message = localizator.engine.translateById(R.string.paused_content_no_available_message)
            // For example, code -118757 with isLiveNow true gives
            // (paused_content_no_available_message, go_live, Live); with isLiveNow false it gives
            // (the same message, go_to_events, Back).
            buttonTitle = if (isLiveNow) {
                mediaAction = MediaAction.Live
                localizator.engine.translateById(R.string.go_live)
            } else {
                mediaAction = MediaAction.Back
                localizator.engine.translateById(R.string.go_to_events)
            }
        }

        else -> {
            if (isSmallPlayer) {
                buttonTitle = if (isLiveNow) {
                    mediaAction = MediaAction.Live
                    localizator.engine.translateById(R.string.go_live)
                } else {
                    mediaAction = MediaAction.Back
                    localizator.engine.translateById(R.string.go_to_events)
                }
            } else {
                // The full-size player with any code other than -118757 gets an empty button
                // title, an empty message and Back.
                buttonTitle = ""
                mediaAction = MediaAction.Back
            }
            message = ""
        }
    }
    // The arguments are positional, so they must stay in the constructor's order of message,
    // button title and action.
    return ErrorWithBtnParams(message, buttonTitle, mediaAction)
}
