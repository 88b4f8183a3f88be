/*
 * Compose pieces for the set-top-box screens: layered background fades, a bottom warning strip,
 * "see all" card faces, a bundle header with an action button, a watch-progress bar and small
 * overlay badges. Each composable reads sizes from getAppDimens(), colors from getAppColors() and
 * text from the localizer while it composes, so theme or language changes reach it on
 * recomposition. Data reaches the UI from outside in three ways: the warning strip follows
 * RequestPolicyProvider's overload flow and the nav bar state, and the bundle header reacts to
 * item updates from LocalUiUpdater.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.CustomGradientButton
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar.MenuState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.platform.LocalContext
import coil3.compose.rememberAsyncImagePainter
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.localizator
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalDensity

// Full-screen background: a diagonal fade layered with a fade rising from the bottom.
@Composable
fun CombinedGradientComponent() {
    // Opaque near-black; every stop below only changes alpha, so both layers are the same color at
    // different transparency.
    val baseColor = Color(red = 17, green = 17, blue = 17, alpha = 255)
    Box(modifier = Modifier.fillMaxSize()) {
        // linearGradient with no start or end runs corner to corner, top-left to bottom-right:
        // alpha 0.98, then 0.7 at 39%, then fully clear from 61.8% on.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.linearGradient(
                        0.0f to baseColor.copy(alpha = 0.98f),
                        0.3912f to baseColor.copy(alpha = 0.7f),
                        0.618f to baseColor.copy(alpha = 0.0f),
                    ),
                ),
        )
        // startY at infinity and endY at zero make the fade run upward from the bottom edge:
        // opaque at the bottom, 0.65 at 26% of the height and clear from 93.75%. Drawn after the
        // diagonal layer, it sits on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to baseColor.copy(alpha = 1.0f),
                        0.2636f to baseColor.copy(alpha = 0.65f),
                        0.9375f to baseColor.copy(alpha = 0.0f),
                        startY = Float.POSITIVE_INFINITY,
                        endY = 0.0f,
                    ),
                ),
        )
    }
}

// Main layout background: a fade to the right over the whole screen and a fade
// rising from the bottom edge over a fixed-height strip.
@Composable
fun CombinedGradientComponentMain() {
    val baseColor = Color(red = 17, green = 17, blue = 17, alpha = 255)
    // Opaque at the left edge, 0.7 at 34% of the width and clear from about 70%, so the right side
    // shows whatever is behind.
    val mainToRightBackground = Brush.horizontalGradient(
        0.0f to baseColor.copy(alpha = 1.0f),
        0.3415f to baseColor.copy(alpha = 0.7f),
        0.7031f to baseColor.copy(alpha = 0.0f),
    )
    val mainToBottomBackground = Brush.verticalGradient(
        0.0f to baseColor.copy(alpha = 1.0f),
        0.2636f to baseColor.copy(alpha = 0.65f),
        0.9375f to baseColor.copy(alpha = 0.0f),
        startY = Float.POSITIVE_INFINITY,
        endY = 0.0f,
    )
    Box(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = mainToRightBackground),
        )
        // The upward fade covers only this strip, 450 scaled units tall and anchored to the
        // bottom, because a background brush is sized to its own box.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(getAppDimens().getDpByValue(450.0f))
                .background(brush = mainToBottomBackground),
        )
    }
}

/**
 * Shows a yellow warning row at the bottom of the screen while serverOverloaded is true and
 * composes nothing otherwise; its start padding follows the nav bar state.
 */
@Composable
fun StbRequestPolicyIndicatorStrip() {
    // collectAsState with no initial value starts from the StateFlow's current value, and each new
    // value triggers recomposition.
    val warningRequestPolicyIsVisibleByUser = RequestPolicyProvider.engine.serverOverloaded.collectAsState()
    val navBarState = LocalNavBarController.current.navBarState
    // Order matters: focus wins even when no item is selected; otherwise visible-by-default counts
    // only with a non-null navBarItem; anything else is Hided.
    val menuState = when {
        navBarState.value.isFocused -> MenuState.Expanded
        navBarState.value.isVisibleByDefault && navBarState.value.navBarItem != null -> MenuState.Collapsed
        else -> MenuState.Hided
    }
    // Leave room for the nav bar unless it is hidden
    val startPadding = if (menuState !is MenuState.Hided) {
        getAppDimens().value112dp
    } else 0.dp

    if (warningRequestPolicyIsVisibleByUser.value) {
        // fillMaxHeight plus Arrangement.Bottom pins the single row to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = startPadding),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = getAppDimens().value72dp)
                    .background(color = getAppColors().additional.yellow)
                    .padding(top = getAppDimens().value20dp, end = getAppDimens().value20dp, bottom = getAppDimens().value20dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_attention_24),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = getAppDimens().value20dp, end = getAppDimens().value20dp)
                        .size(getAppDimens().value32dp),
                    tint = getAppColors().textAndIcons.constantDark,
                )
                StbTextCaption1Bold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.unavailable_features_error),
                    color = getAppColors().textAndIcons.constantDark,
                    align = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Card face with the localized "see all" title centered over a cropped background drawable. The
 * drawable is tinted by an Overlay blend with the primary accent start color.
 */
@Composable
fun StbSeeAllCardHorizontal(modifier: Modifier, size: DpSize) {
    Box(
        modifier = modifier
            .size(size)
    ) {

        val bgImage = LogoUrlDto(
            logoUrl = R.drawable.stb_see_all_bg_9
        )
        ImageGlideComponentNoOptimizing(
            Modifier,
            bgImage,
            contentScale = ContentScale.Crop,
            colorFilter = BlendModeColorFilter(
                color = getAppColors().accent.primary.startColor,
                blendMode = BlendMode.Overlay
            )
        )
        StbTextTitle2Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.see_all),
            modifier = Modifier.align(Alignment.Center),
            align = TextAlign.Center,
            color = getAppColors().textAndIcons.primary
        )
    }
}

/**
 * Same drawable, tint, text and layout as the horizontal card; only the size passed by the caller
 * differs.
 */
@Composable
fun StbSeeAllCardVertical(modifier: Modifier, size: DpSize) {
    Box(
        modifier = modifier.size(size),
    ) {
        ImageGlideComponentNoOptimizing(
            Modifier,
            LogoUrlDto(
                logoUrl = R.drawable.stb_see_all_bg_9
            ),
            contentScale = ContentScale.Crop,
            colorFilter = BlendModeColorFilter(color = getAppColors().accent.primary.startColor, blendMode = BlendMode.Overlay)
        )
        StbTextTitle2Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.see_all),
            modifier = Modifier.align(Alignment.Center),
            align = TextAlign.Center,
            color = getAppColors().textAndIcons.primary
        )
    }
}

/**
 * Bundle header, 35% of the parent width, with an optional action button and a content count. It
 * rebuilds that content whenever LocalUiUpdater reports this bundle item.
 */
@Composable
fun StbBundleListHeader(bundleItem: BundleItem, modifier: Modifier, requester: FocusRequester, onClick: () -> Unit) {
    Column(
        modifier = modifier
            .focusGroup()
            .fillMaxWidth(0.35f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        val updater = LocalUiUpdater.current
        // Counter that survives recomposition; its value is only used as the key below.
        val updateKey = remember { mutableIntStateOf(0) }
        // Bumps the key when the updater reports a change, forcing the content below to be rebuilt
        LaunchedEffect(bundleItem) {
            updater.updatedItemFlow.collect { updatedItem ->
                if (updatedItem.item == bundleItem) {
                    updateKey.intValue++
                }
            }
        }
        // Changing the key drops and rebuilds everything inside. For example, an update moves the
        // counter from 0 to 1, so purchaseInfo and contentQuantity are read again and the button
        // appears or disappears.
        key(updateKey.intValue) {
            // The button, and with it the caller's FocusRequester, is composed only while
            // purchaseInfo is null. The spacer and the count are always shown.
            if (bundleItem.purchaseInfo == null) {
                StbBundleItemPreviewContentRealFocus(requester, onClick)
            }
            Spacer(modifier = Modifier.height(getAppDimens().value105dp))
            val localizator = LocalAppLocalizator.current
            // A null contentQuantity is shown as "0".
            StbTextBody1Bold(
                localizator.translateStringRes(R.string.item_other, (bundleItem.contentQuantity ?: 0).toString()),
                color = getAppColors().textAndIcons.primary
            )
        }
    }
}

/**
 * Focusable gradient button that calls onClick and is tied to the caller's FocusRequester so the
 * caller can move focus onto it.
 */
@Composable
fun StbBundleItemPreviewContentRealFocus(
    requester: FocusRequester,
    onClick: () -> Unit,
) {
    // The top gap before the button is 48dp: 24dp of padding plus the 24dp spacer.
    Column(
        modifier = Modifier
            .focusGroup()
            .padding(top = getAppDimens().value24dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(getAppDimens().value24dp))

        CustomGradientButton(
            height = getAppDimens().value72dp,
            iconModel = R.drawable.ic_button_arrow_right,
            text = LocalAppLocalizator.current.engine.translateById(
                if (AppConfigProvider.config.isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch,
            ),
            buttonClick = remember(onClick) {
                {
                    onClick.invoke()
                }
            },
            focusRequester = requester,
        )
    }
}

/**
 * Shows watched time above a progress bar when there is valid progress. Otherwise it shows an
 * optional flat gradient placeholder bar or nothing.
 */
@Composable
fun StbCardProgressIndicatorNew(
    length: String,
    watchedTime: Long?,
    modifier: Modifier,
    duration: Long = -1,
    isShowHourTag: Boolean = false,
    isShowMinutesTag: Boolean = false,
    isShowShimer: Boolean = false,
) {
    // A non-empty length string is parsed into milliseconds; otherwise the duration argument is
    // used, whose default -1 means unknown.
    val durationMillis = if (length != "") {
        DateFormatUtilsProvider.utils.getMillisFromVideoTimeString(length)
    } else {
        duration
    }
    val context = LocalContext.current
    // Progress is drawn only for a known total and a watched time that is non-null, not -1, not 0
    // and below the total. With length "" and duration 600000, a watchedTime of 120000 draws the
    // bar, while 600000 falls to the else branch.
    if (watchedTime != null && durationMillis != -1L && watchedTime != -1L && watchedTime != 0L && watchedTime < durationMillis) {
        // Formatted from watchedTime, not from the total, despite its name.
        val durationText = DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(
            watchedTime,
            false,
            ":",
            false,
            true,
            true
        )
        // Built from the length string with localized hour and minute tags, so it is only
        // meaningful when length was given.
        val watchedText = DateFormatUtilsProvider.utils.formContinueWatchingLengthTime(
            length,
            localizator(R.string.stb_vod_length_hour_tag),
            localizator(R.string.stb_vod_length_minutes_tag)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
        ) {
            // isShowHourTag picks the tagged length text. Left alignment needs both flags; any
            // other combination aligns right.
            StbTextBody1Bold(
                text = if (isShowHourTag) watchedText else durationText,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.align(if (isShowHourTag && isShowMinutesTag) Alignment.Start else Alignment.End)
            )
            Spacer(
                modifier = Modifier
                    .height(getAppDimens().value4dp)
            )
            StbPureProgressIndicator(
                watchedTime,
                durationMillis
            )
        }
    } else {
        // Here the caller's modifier comes before fillMaxWidth, while the column above applies
        // fillMaxWidth first and the caller's modifier after it.
        if (isShowShimer) {
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(getAppDimens().value4dp)
                    .background(
                        brush = getAppColors().accent.secondary.grad90f,
                        shape = RoundedCornerShape(getAppDimens().value2dp)
                    )
            )
        }
    }
}

/**
 * Geo-block overlay: a 90% dark surface filling its parent with a centered 50dp region icon in the
 * secondary tint.
 */
@Composable
fun StbGeoBlockComponent(modifier: Modifier, itemName: String) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = getAppColors().surface.opacityDark90)
    ) {
        Icon(
            painter = rememberAsyncImagePainter(R.drawable.stb_rugion_image),
            contentDescription = "",
            modifier = Modifier
                .size(getAppDimens().value50dp)
                .align(Alignment.Center),
            tint = getAppColors().textAndIcons.secondary
        )
    }
}

/**
 * 56 by 38dp badge drawn entirely in the draw phase: a rounded gradient background with a tinted
 * shorts icon on top.
 */
@Composable
fun StbShortsLabel(modifier: Modifier) {
    val bgBrush = getAppColors().accent.secondary.grad90f
    val shortsLogo = painterResource(
        R.drawable.ic_yt_shorts
    )
    val localDensity = LocalDensity.current
    // Dp values are turned into pixels here with the current density, and the draw lambdas use
    // these precomputed values.
    val topPadding = with(localDensity) { getAppDimens().value6dp.toPx() }
    val leftPadding = with(localDensity) { getAppDimens().getDpByValue(23f).toPx() }
    val iconSize = with(localDensity) { getAppDimens().value16dp.toPx() }
    val textColor = getAppColors().textAndIcons.primary
    Box(
        modifier = modifier
            .size(getAppDimens().value56dp, getAppDimens().value38dp)
            .drawWithCache {
                val cornerRadius = CornerRadius(7.dp.toPx(), 7.dp.toPx())
                onDrawBehind {
                    drawRoundRect(
                        brush = bgBrush,
                        cornerRadius = cornerRadius
                    )
                    // Shifts the origin so the 16dp icon spans 23 to 39dp horizontally and 6 to
                    // 22dp vertically inside the 56 by 38dp badge.
                    translate(left = leftPadding, top = topPadding) {
                        // Painter.draw paints into the current DrawScope at the given size, with
                        // the tint replacing the icon's own colors.
                        with(shortsLogo) {
                            draw(
                                size = Size(iconSize, iconSize),
                                colorFilter = ColorFilter.tint(textColor)
                            )
                        }
                    }
                }
            })
}
