/*
 * Draws the set-top-box side navigation bar: a column of feature items, with a profile entry
 * pinned at the bottom, that animates between hidden, collapsed and expanded widths.
 * StbNavigationBarVertical reads the bar state from LocalNavBarController and picks a menu state
 * from it. It then passes the selected feature, the item list and an animated text alpha to the
 * centre list and the bottom part. The profile entry and each StbVerticalMenuItemNew row request
 * focus when they are selected while the bar is focused, so focus lands on the current destination
 * as the bar opens. Clicks on these rows run NavItemClickAction with menuClick, and key and focus
 * events go to the shared nav_bar handlers.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar.vertical_bar

import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.kids_profile.AvatarAndFeatureGridContent
import com.tordanor.android.base_ui.compose.stb.StbTextCaption2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.nav_bar.DestinationScreenNameSemantics
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarFocusCallbacks
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarFocusProperties
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavItemClickAction
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbHorizontalNavBarKeyHandler
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbNavBarRightPartKeyHandler
import com.tordanor.android.base_ui.compose.stb.nav_bar.generateNavigationItemData
import com.tordanor.android.base_ui.utils.getAvatarByName
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

/**
 * Bottom entry that opens settings. It shows the profile avatar, or initials, in a yellow circle,
 * plus a selection underline and the localized settings label, whose opacity follows alpha.
 */
@Composable
fun ProfileMenuItemVertical(
    isSelected: Boolean,
    profile: Profile?,
    data: MenuItemData,
    menuClick: KFunction1<MainFrameAction, Unit>,
    alpha: Float
) {
    val yellowProfileColor = appColors.additional.yellow
    val username = profile?.name
    // Initials: a name of two or more characters loses its whitespace and keeps its first two
    // letters in upper case, so "ann lee" gives "AN". A shorter name is only uppercased, and a
    // null profile gives null, which shows as an empty label.
    val profileName = (
            if ((username?.length ?: 0) >= 2)
                username
                    ?.filterNot { it.isWhitespace() }?.uppercase()
                    ?.take(2)
            else
                username?.uppercase()
            )
    val interactionSource = remember { MutableInteractionSource() }
    val focusState = remember { FocusRequester() }
    // Focus is read from the same interaction source that clickable uses, so the border and label
    // colour follow this row's own focus rather than the bar's.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val navBarController = LocalNavBarController.current
    val context = LocalContext.current
    // Keyed on isSelected and the bar's focus, so the selected item takes the focus when the bar
    // gets it. Selection changing while the bar is not focused leaves focus where it is.
    DisposableEffect(isSelected, navBarController.navBarState.value.isFocused) {
        // The selected item takes the focus while the bar is focused
        if (isSelected && navBarController.navBarState.value.isFocused) {
            focusState.requestFocus()
        }
        onDispose { }
    }
    Row(modifier = Modifier
        .testTag("navigation_settings_button")
        .semantics { DestinationScreenNameSemantics(data, 2)(this) }
        .focusRequester(focusState)
        .height(appDimens.value83dp)
        .padding(horizontal = appDimens.value16dp, vertical = appDimens.value17dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            NavItemClickAction(context, data, menuClick, 2)()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier
            .height(appDimens.value83dp)
            .width(appDimens.value40dp),
            contentAlignment = Alignment.TopStart) {

            Box(modifier = Modifier
                .border(appDimens.value1dp, if (isFocused) appColors.border.primary else Color.Transparent, CircleShape)
                .size(appDimens.value40dp)
                .background(yellowProfileColor, CircleShape),
                contentAlignment = Alignment.Center) {
                val avatarName = profile?.avatarName
                // An avatar name takes precedence over initials. getAvatarByName must resolve it,
                // because its result is unwrapped with !!.
                if (avatarName != null) {
                    val image = getAvatarByName(avatarName, isProfile = true)
                    Image(painter = painterResource(image!!.resId),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillWidth,
                        contentDescription = "")
                } else {
                    StbTextCaption2Regular(
                        color = appColors.textAndIcons.constantDark,
                        textAlign = TextAlign.Center,
                        text = profileName ?: "")
                }
            }
            // The 4dp underline at the bottom-left of the 83dp-tall icon box marks the selected
            // destination, whether or not the row has focus.
            if (isSelected) {
                Box(modifier = Modifier
                    .width(appDimens.value40dp)
                    .height(appDimens.value4dp)
                    .background(color = appColors.accent.tertiary.startColor, shape = RoundedCornerShape(appDimens.value4dp))
                    .align(Alignment.BottomStart)
                )
            }
        }

        // The label fades through graphicsLayer alpha, which changes only drawing. The text
        // therefore keeps its measured width and position even while fully transparent.
        StbTextTitle3Bold(
            text = LocalAppLocalizator.current.engine.translateById(R.string.settings),
            color = if (isFocused) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
            maxLines = 1,
            overflow = TextOverflow.Visible,
            modifier = Modifier
                .padding(start = appDimens.value36dp, bottom = appDimens.value13dp)
                .graphicsLayer { this.alpha = alpha }
        )
    }
}

/**
 * Wraps the profile entry in a column whose key events go to StbNavBarRightPartKeyHandler with the
 * current focus manager. Settings counts as selected when the current feature's identifier equals
 * NavigationItems.SETTINGS.
 */
@Composable
fun StbNavBarVerticalBottomPart(modifier: Modifier, menuClick: KFunction1<MainFrameAction, Unit>, feature: TabFeature?, profile: Profile?, alpha: Float) {
    val manager = LocalFocusManager.current
    Column(modifier = modifier.onKeyEvent {
        StbNavBarRightPartKeyHandler(manager, 0)(it)
    },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // key(profile) drops and recreates the item's remembered state, including its
        // FocusRequester and interaction source, whenever a different profile object arrives.
        key(profile) {
            ProfileMenuItemVertical(
                isSelected = feature?.navigationItem?.identifier == NavigationItems.SETTINGS.identifier,
                profile = profile,
                data = generateNavigationItemData(TabFeature.Settings, 10),
                menuClick = menuClick,
                alpha = alpha
            )
        }
    }
}

/**
 * Scrollable one-column grid of features, filled by AvatarAndFeatureGridContent, that starts
 * scrolled to the selected feature.
 */
@Composable
fun StbNavBarVerticalCenterPart(modifier: Modifier, list: PersistentList<TabFeature>, menuClick: KFunction1<MainFrameAction, Unit>, feature: TabFeature?, alpha: Float) {
    // Index of the selected item (settings excluded), 0 when there is none
    val scrollSelectedMenuPosition = remember {
        // Counts the items before the first identifier match. For example, with the list Home,
        // Movies, Series and Series selected, the result is 2. Because remember has no keys, this
        // runs only on first composition, and later changes to list or feature do not move it.
        var isFound = false
        var index = 0
        for (navItem in list) {
            if (navItem.navigationItem.identifier == feature?.navigationItem?.identifier &&
                feature.navigationItem.identifier !=
                NavigationItems.SETTINGS.identifier
            ) {
                isFound = true
                break
            } else {
                index++
            }
        }
        if (!isFound) index = 0
        index
    }
    // The index only sets where the grid starts. After that, scrolling follows the state and the
    // snap fling, which settles on item boundaries.
    val scrollState = rememberLazyGridState(initialFirstVisibleItemIndex = scrollSelectedMenuPosition)

    val fling = rememberSnapFlingBehavior(lazyGridState = scrollState)
    // Four or fewer items are centred vertically within the grid's height. Longer lists start from
    // the top so that they can scroll.
    val arrangement = if (list.size <= 4) Arrangement.Center else Arrangement.Top
    LazyVerticalGrid(columns = GridCells.Fixed(1),
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(0.772f)
            .focusGroup(),
        state = scrollState,
        verticalArrangement = arrangement,
        flingBehavior = fling
    ) {
        AvatarAndFeatureGridContent(list, feature, menuClick, alpha)(this)
    }
}

const val NAV_BAR_TEST_TAG = "NavBar"

/**
 * Top-level bar. Its menu state comes only from navBarState: focused means Expanded, visible by
 * default with a selected item means Collapsed, and anything else means Hided.
 */
@Composable
fun StbNavigationBarVertical(menuClick: KFunction1<MainFrameAction, Unit>, onNavigate: () -> Unit) {
    val appConfig = AppConfigProvider.config
    // Held in state so that the bottom part recomposes when the default profile is read again. The
    // two effects below refresh it; it is not observed directly.
    var profile: Profile? by remember { mutableStateOf(appConfig.authData.defaultProfile) }

    val manager = LocalFocusManager.current
    val navBarController = LocalNavBarController.current
    val navState = navBarController.navBarState
    val smallMenuWidthDp = appDimens.value74dp
    val configuration = LocalConfiguration.current
    val fullMenuWidthDp = configuration.screenWidthDp.dp

    val isNavBarFocusedCache = remember { mutableStateOf(false) }
    // For example, when the bar is not focused, isVisibleByDefault is true and navBarItem is null,
    // the state is Hided and the width animates to 0dp.
    val targetState = if (navState.value.isFocused) MenuState.Expanded
    else {
        if (navState.value.isVisibleByDefault && navState.value.navBarItem != null) MenuState.Collapsed
        else MenuState.Hided
    }

    val transition = updateTransition(targetState, label = "")
    // Width animates to 74dp when collapsed, the full screen width when expanded and 0dp when
    // hidden. One transition drives it, so width and text alpha move together.
    val menuWidthDp by transition.animateDp(label = "") { menuState ->
        when (menuState) {
            MenuState.Collapsed -> smallMenuWidthDp
            MenuState.Expanded -> fullMenuWidthDp
            MenuState.Hided -> 0.dp
        }
    }

    // Texts are fully opaque only when expanded. Collapsed and hidden both fade them to 0, while
    // icons stay visible in the collapsed width.
    val textsAlphaState by transition.animateFloat(label = "") { menuState ->
        when (menuState) {
            MenuState.Collapsed -> 0f
            MenuState.Expanded -> 1f
            else -> 0f
        }
    }

    val menuBackgroundColor = appColors.surface.dark1
    // The gradient runs from opaque at the left edge to 0.9 alpha at 40% and 0.1 at the right.
    // remember has no key, so a later change of the surface colour is not picked up.
    val verticalGradientToTransparent = remember {
        Brush.horizontalGradient(0f to menuBackgroundColor, 0.4f to menuBackgroundColor.copy(alpha = 0.9f),
            1f to menuBackgroundColor.copy(alpha = 0.1f)
        )
    }
    // Fully transparent brush used outside Expanded, so collapsed and hidden bars draw no
    // backdrop.
    val verticalGradientToTransparentClear = remember { Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)) }

    DisposableEffect(navState.value.isFocused) {
        // The profile is refreshed each time the bar gets focused
        if (navState.value.isFocused) {
            profile = appConfig.authData.defaultProfile
        }
        // The effect restarts whenever the focus flag changes, so the cache flag is cleared on
        // every focus change and when the bar leaves composition.
        onDispose {
            isNavBarFocusedCache.value = false
        }
    }
    // Reads the default profile again on first composition and whenever default visibility flips.
    // This covers profile changes made while the bar never gained focus.
    LaunchedEffect(key1 = navState.value.isVisibleByDefault) {
        profile = appConfig.authData.defaultProfile
    }

    // Order matters in this chain. The background spans the padded box, and focusGroup with the
    // focus hooks wraps all items. Width comes after padding, so menuWidthDp sizes the area inside
    // the 20dp horizontal padding.
    Box(modifier = Modifier
        .testTag(NAV_BAR_TEST_TAG)
        .background(brush = if (targetState == MenuState.Expanded) verticalGradientToTransparent else verticalGradientToTransparentClear)
        .padding(horizontal = appDimens.value20dp, vertical = appDimens.value24dp)
        .focusGroup()
        .onFocusEvent {
            // Focus events go to NavBarFocusCallbacks with the controller, and focus properties
            // come from NavBarFocusProperties. Keys go to StbHorizontalNavBarKeyHandler together
            // with onNavigate, the focus manager and the bar state.
            NavBarFocusCallbacks(navBarController, 0)(it)
        }
        .focusProperties { NavBarFocusProperties(navBarController, navState, 0)(this) }
        .width(menuWidthDp)
        .fillMaxHeight(1f)
        .onKeyEvent {
            StbHorizontalNavBarKeyHandler(navBarController, onNavigate, manager, navState, 1)(it)
        },
        contentAlignment = Alignment.TopStart
    ) {
        // Both parts receive the same textsAlphaState, so the centre list and the settings label
        // fade in step with the width animation.
        StbNavBarVerticalCenterPart(modifier = Modifier.align(Alignment.Center), navState.value.barItems, menuClick, navState.value.navBarItem, textsAlphaState)
        StbNavBarVerticalBottomPart(
            modifier = Modifier.align(Alignment.BottomStart), menuClick,
            navState.value.navBarItem, profile, textsAlphaState
        )
    }
}

/**
 * Single navigation row: an icon in a 74dp square, a selection underline and a title that fades
 * with alpha. Clicking runs NavItemClickAction with menuClick.
 */
@Composable
fun StbVerticalMenuItemNew(isSelected: Boolean, menuClick: KFunction1<MainFrameAction, Unit>, data: MenuItemData, alpha: Float) {
    val textRes = data.textRes
    val iconResFocused = data.icResFocused
    val iconRes = data.icRes
    val feature = data.feature
    val interactionSource = remember { MutableInteractionSource() }
    val focusState = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    val context = LocalContext.current
    // The test tag is built from the lowercased identifier, so an identifier of HOME gives
    // navigation_home_button.
    Row(modifier = Modifier
        .testTag("navigation_${feature.navigationItem.identifier.lowercase()}_button")
        .semantics { DestinationScreenNameSemantics(data, 0)(this) }
        .focusRequester(focusState)
        .height(appDimens.value74dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            NavItemClickAction(context, data, menuClick, 0)()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // Focus is requested only while the bar is focused, so selection changes from elsewhere do
        // not pull focus into a collapsed bar; the selected item takes it when the bar gets it.
        DisposableEffect(isSelected, navBarController.navBarState.value.isFocused) {
            // The selected item takes the focus while the bar is focused
            if (isSelected && navBarController.navBarState.value.isFocused) {
                focusState.requestFocus()
            }
            onDispose { }
        }
        val isFocused = interactionSource.collectIsFocusedAsState()
        run {
            // Icon and title render only when iconRes is positive. Otherwise the row is an empty
            // 74dp clickable strip.
            if (iconRes > 0) {
                Box(modifier = Modifier.size(appDimens.value74dp), contentAlignment = Alignment.TopStart) {
                    // The focused icon is used only when the row is focused and iconResFocused is
                    // non-zero. Otherwise the normal icon stays and is tinted below.
                    val imgRes = if (isFocused.value && iconResFocused != 0) {
                        painterResource(id = iconResFocused)
                    } else {
                        painterResource(id = iconRes)
                    }
                    // SrcIn keeps the icon's shape but replaces its colours: primary when focused,
                    // secondary otherwise. One drawable can therefore serve both states.
                    Image(painter = imgRes, contentDescription = null,
                        modifier = Modifier
                            .size(appDimens.value29dp)
                            .align(Alignment.Center),
                        contentScale = ContentScale.Fit,
                        colorFilter = if (isFocused.value) BlendModeColorFilter(
                            color = appColors.textAndIcons.primary,
                            blendMode = BlendMode.SrcIn
                        ) else BlendModeColorFilter(
                            color = appColors.textAndIcons.secondary,
                            blendMode = BlendMode.SrcIn
                        ))

                    if (isSelected) {
                        Box(modifier = Modifier
                            .width(appDimens.value32dp)
                            .height(appDimens.value4dp)
                            .background(color = appColors.accent.tertiary.startColor, shape = RoundedCornerShape(appDimens.value4dp))
                            .align(Alignment.BottomCenter)
                        )
                    }
                }

                // A non-zero textRes is translated through the app localizer. Otherwise the
                // feature's own title is used, or an empty string when that is null.
                val title = if (textRes != 0) {
                    LocalAppLocalizator.current.engine.translateById(textRes)
                } else {
                    feature.title ?: ""
                }
                StbTextTitle3Bold(
                    text = title,
                    color = if (isFocused.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
                    maxLines = 1,
                    overflow = TextOverflow.Visible,
                    modifier = Modifier
                        .padding(start = appDimens.value19dp)
                        .graphicsLayer { this.alpha = alpha },
                )
            }
        }
    }
}
