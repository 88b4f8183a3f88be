/*
 * Draws the set-top-box horizontal navigation bar: a centred, scrollable single-row grid of tabs
 * plus a profile circle on the right that stands for the settings tab. The top composable reads
 * the shared bar state from the controller in LocalNavBarController, slides the bar up out of view
 * while it is unfocused, and passes the current tab down so each item knows whether it is the
 * current one. Every item gets its MenuItemData from generateNavigationItemData, which resolves
 * string and drawable ids by name and falls back to stub icons. The current item registers its
 * FocusRequester with the controller, so focusing the bar can return focus to that item. Key and
 * focus events go to handler objects built from the controller.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppDimens.Companion.getPxByDpDensity
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.provideStubIconByOrder
import com.tordanor.android.base_ui.compose.stb.StbTextCaption2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.getDrawableIdByName
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.base_ui.utils.getAvatarByName

import java.util.Locale

import kotlin.reflect.KFunction1

import kotlinx.collections.immutable.PersistentList

/**
 * Builds the whole bar from the controller state. menuClick receives the MainFrameAction of a
 * clicked item, and closeMenu, which may be null, is passed on unchanged to the key handler.
 */
@Composable
internal fun StbNavigationBarHorizontal(
    menuClick: KFunction1<MainFrameAction, Unit>,
    closeMenu: (() -> Unit)?
) {
    val appConfig: AppConfig = AppConfigProvider.config
    // The profile is local state seeded from the config and refreshed only by the effect below, so
    // a profile change made elsewhere shows only after the focus flag flips.
    var profile by remember { mutableStateOf(appConfig.authData.defaultProfile) }
    val navBarController = LocalNavBarController.current
    val focusManager: FocusManager = LocalFocusManager.current

    // navBarState is read through .value during composition, so any change to it recomposes the
    // bar and its children.
    val navBarState = navBarController.navBarState

    // Target is 0 while the bar is focused and minus the bar's 80dp height in pixels otherwise,
    // which lifts the bar its full height upwards. For example, a value of 160 gives a target of
    // -160f, and the change is animated rather than jumped.
    val offsetY = animateFloatAsState(
        targetValue = if (navBarState.value.isFocused) 0f else -with(appDimens) { appDimens.value80dp.getPxByDpDensity() },
        label = ""
    )

    // Runs only when the focus flag flips. The profile is re-read from the config when the bar
    // loses focus, or when the focused tab is the expired-subscription stub. This keeps the avatar
    // in line with changes made elsewhere. A bar that gets focused hands the focus to its selected item.
    DisposableEffect(navBarState.value.isFocused) {
        if (navBarState.value.isFocused) navBarState.value.barItemSelectedRequester?.get()?.saveRequest()
        if (!navBarState.value.isFocused || navBarState.value.navBarItem == TabFeature.Stubs(TabFeature.Stubs.STUB_EXPIRED_SUBSCRIPTION)) {
            if (appConfig.authData.defaultProfile != profile) {
                profile = appConfig.authData.defaultProfile
            }
        }
        // There is nothing to release, so the effect serves only to re-run its body when its key
        // changes.
        onDispose {}
    }

    // The outer box reserves the full 80dp in layout. The graphics-layer translation only moves
    // what is drawn, so content below does not shift while the bar hides.
    Box(
        Modifier
            .fillMaxWidth(1f)
            .height(appDimens.value80dp)
            .graphicsLayer {
                // The offset is read inside the graphicsLayer block, so each animation frame
                // updates only the layer and does not recompose the bar.
                translationY = offsetY.value
            }
    ) {
        Box(
            modifier = Modifier
                .testTag("NavBar")
                .fillMaxSize(1f)
                .background(
                    color = appColors.surface.opacityDark90,
                    shape = RectangleShape
                )
                .focusGroup()
                .onFocusEvent {
                    // Fires for every focus event in the subtree; while the subtree holds focus,
                    // a pending collapse of the bar is cancelled.
                    NavBarFocusCallbacks(navBarController, 0)(it)
                }
                .focusProperties {
                    // The container itself never takes focus; focus can only land on the tab and
                    // profile items inside it.
                    this.canFocus = false
                    // Moving right out of the bar is cancelled, so focus stays in the bar.
                    right = FocusRequester.Cancel
                }
                .padding(horizontal = appDimens.value56dp)
                .onKeyEvent { keyEvent ->
                    StbHorizontalNavBarKeyHandler(navBarController, closeMenu, focusManager, navBarState, 0)(keyEvent)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The tabs come from the controller state, and the current tab decides which item
            // shows the selector.
            StbNavBarHorizontalCenterPart(
                menuItemsList = navBarState.value.barItems,
                menuClick = menuClick,
                focusedItem = navBarState.value.navBarItem,
            )
            // The profile passed here is the local state above, not a fresh read of the config.
            StbNavBarHorizontalRightPart(
                menuClick = menuClick,
                focusedItem = navBarState.value.navBarItem,
                profile = profile
            )
        }
    }
}

/**
 * The right-hand tenth of the bar holds the profile circle. Left moves focus out of it, and other
 * keys are left unconsumed for the bar-level handler.
 */
@Composable
internal fun BoxScope.StbNavBarHorizontalRightPart(
    menuClick: KFunction1<MainFrameAction, Unit>,
    focusedItem: TabFeature?,
    profile: Profile?,
) {
    val focusManager = LocalFocusManager.current

    Row(
        modifier = Modifier
            .align(alignment = Alignment.CenterEnd)
            .fillMaxWidth(0.1f)
            .onKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
                    // moveFocus returns whether focus actually moved. When nothing lies to the
                    // left, the key down stays unconsumed and reaches the outer handlers.
                    focusManager.moveFocus(FocusDirection.Left)
                } else {
                    false
                }
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End,
    ) {
        Spacer(modifier = Modifier.width(appDimens.value32dp))
        // Keying on the profile rebuilds the item when the profile changes, so its remembered
        // requester and interaction source are new and its focus effect is disposed and run again.
        key(profile) {
            // The circle counts as current when the current tab's identifier equals the SETTINGS
            // one. Its data uses order 10, which only matters when a stub icon is needed.
            ProfileMenuItemHorizontal(
                isFocusItem = focusedItem?.navigationItem?.identifier == NavigationItems.SETTINGS.identifier,
                profile = profile,
                menuItemData = generateNavigationItemData(TabFeature.Settings, 10),
                menuClick = menuClick
            )
        }
    }
}

/**
 * Lays out the tab titles in one fixed row. Each item's index in the list is passed on as its
 * order for stub icon selection.
 */
@Composable
internal fun BoxScope.StbNavBarHorizontalCenterPart(
    menuItemsList: PersistentList<TabFeature>,
    menuClick: KFunction1<MainFrameAction, Unit>,
    focusedItem: TabFeature?
) {
    // The starting scroll position is computed once, at first composition, because remember has no
    // keys. For the tabs Home, Movies, Series with Series current it starts at 2; with Settings
    // current or no match the index is -1, which becomes 0.
    val gridHorizontalState = rememberLazyGridState(initialFirstVisibleItemIndex = remember {
        val index =
            menuItemsList.indexOfFirst { it.navigationItem.identifier == focusedItem?.navigationItem?.identifier && focusedItem?.navigationItem?.identifier != NavigationItems.SETTINGS.identifier }
        if (index < 0) 0 else index
    })
    // Snap fling settles the grid on an item boundary after a fling.
    val flingBehavior = rememberSnapFlingBehavior(lazyGridState = gridHorizontalState)

    // The grid takes 73% of the width and 38dp of height. The grid itself never takes focus, while
    // focusGroup keeps its items together for focus search.
    LazyHorizontalGrid(modifier = Modifier
        .fillMaxWidth(0.73f)
        .height(appDimens.value38dp)
        .focusable(enabled = false, interactionSource = null)
        .align(alignment = Alignment.Center)
        .focusGroup()
        // Left and Right move along the bar and are consumed in both phases, so the key up does
        // not reach a screen below the bar (the player takes the keys nothing consumed).
        .onKeyEvent(StbNavBarRightPartKeyHandler(LocalFocusManager.current, 5)),
        state = gridHorizontalState,
        verticalArrangement = Arrangement.Center,
        horizontalArrangement = Arrangement.spacedBy(appDimens.value44dp, Alignment.CenterHorizontally),
        flingBehavior = flingBehavior,
        rows = GridCells.Fixed(1),
        content = {
            itemsIndexed(menuItemsList) { index, item ->
                MenuItemHorizontal(
                    isFocusItem = item.navigationItem.identifier == focusedItem?.navigationItem?.identifier,
                    menuClick = menuClick,
                    menuItemData = generateNavigationItemData(item, index),
                )
            }
        }
    )
}

/**
 * Draws one tab: an icon for global search and a text title for every other tab, with an underline
 * when it is the current tab.
 */
@Composable
private fun MenuItemHorizontal(
    isFocusItem: Boolean,
    menuClick: KFunction1<MainFrameAction, Unit>,
    menuItemData: MenuItemData,
) {
    // This holds the focused-icon drawable id, where 0 means no focused icon. Only the search tab
    // uses it.
    val focusTabRequester = menuItemData.icResFocused
    val navigationItem = menuItemData.feature
    val navigationItemTitleId = menuItemData.textRes
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester: FocusRequester = remember { FocusRequester() }
    val navBarController = LocalNavBarController.current
    val localTextMeasurer = rememberTextMeasurer()
    // A nonzero string id is translated through the app localizator. An id of 0, from an empty key
    // or a name getIdentifier could not find, falls back to the feature title or an empty string.
    val title = if (navigationItemTitleId != 0) {
        val localizator = LocalAppLocalizator.current
        localizator.engine.translateById(navigationItemTitleId)
    } else {
        navigationItem.title.orEmpty()
    }
    val labelTextStyle = MaterialTheme.typography.headlineSmall
    val localDensity = LocalDensity.current
    // The title is measured once in composition, so a width already exists on the first frame
    // before the effect below can run.
    val textLayoutResultState = remember {
        mutableStateOf(
            localTextMeasurer.measure(
                text = title,
                style = labelTextStyle,
                maxLines = 1,
                density = localDensity
            )
        )
    }
    // The title is measured again whenever menuItemData changes. The update to the state
    // recomposes the item with the new width.
    LaunchedEffect(menuItemData) {
        textLayoutResultState.value = localTextMeasurer.measure(
            text = title,
            style = labelTextStyle,
            maxLines = 1,
            density = localDensity
        )
    }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val context = LocalContext.current

    // This is the pixel width of the title laid out on one line in the headlineSmall style.
    val itemWidth: Int = textLayoutResultState.value.size.width
    val dimens = appDimens
    val density: Density = LocalDensity.current
    // Width of the item follows the measured width of its title
    val logoSize = with(dimens) {
        AppDimens.getDpByPxForNavBar(itemWidth.toFloat(), density)
    }

    // Only the current tab registers its requester, as the bar's selected-item requester; it
    // takes focus when no item had registered yet and the bar is focused.
    DisposableEffect(isFocusItem) {
        // The shared handler receives this DisposableEffectScope, and the result it returns is
        // what ends the effect.
        NavBarFocusDisposableEffect(isFocusItem, navBarController, focusRequester, 0)(this)
    }
    // The test tag uses the lower-cased identifier, so an identifier HOME gives
    // navigation_home_button.
    Box(modifier = Modifier
        .fillMaxHeight(1f)
        .testTag("navigation_${navigationItem.navigationItem.identifier.lowercase()}_button")
        .semantics(mergeDescendants = false) { DestinationScreenNameSemantics(menuItemData, 0)(this) }
        .focusRequester(focusRequester = focusRequester)
        .clickable(interactionSource = interactionSource, indication = null) {
            // Clicks pass through NavItemClickAction with this item's data. The trailing 0 here
            // differs from the 1 the profile circle uses.
            NavItemClickAction(context, menuItemData, menuClick, 0)()
        },
        contentAlignment = Alignment.Center,
        content = {
            if (navigationItem.navigationItem.identifier == NavigationItems.GLOBAL_SEARCH.identifier) {
                // The search tab draws a 22dp icon. It uses the focused drawable only while
                // focused and when that id is nonzero, and the tint switches between primary and
                // secondary with focus.
                Image(
                    modifier = Modifier
                        .size(appDimens.value22dp),
                    painter = if (isFocused && focusTabRequester != 0) painterResource(
                        id = focusTabRequester
                    ) else painterResource(id = menuItemData.icRes),
                    contentDescription = null,
                    colorFilter = if (isFocused) ColorFilter.tint(appColors.textAndIcons.primary) else ColorFilter.tint(
                        appColors.textAndIcons.secondary
                    )
                )
            } else {
                // The box width is fixed at the measured title width whichever text style focus
                // selects, so the item's width does not depend on its focus state.
                Box(
                    modifier = Modifier.width(logoSize),
                    contentAlignment = Alignment.Center,
                    content = {
                        if (isFocused) StbTextTitle1Bold(
                            text = title,
                            maxLines = 1,
                            color = appColors.textAndIcons.primary
                        ) else StbTextTitle2Regular(
                            text = title,
                            color = appColors.textAndIcons.secondary,
                            maxLines = 1
                        )
                    }
                )
            }
            if (isFocusItem) {
                // The selector underline is 90% of the title width, for example 90dp under a 100dp
                // title, and is pinned to the bottom of the item.
                StbBarSelectorStable(modifier = Modifier
                    .width(logoSize * 0.9f)
                    .align(Alignment.BottomCenter))
            }
        }
    )
}

/**
 * Draws the settings entry as a 40dp yellow circle showing the profile avatar, or the profile
 * initials when there is no avatar name.
 */
@Composable
private fun ProfileMenuItemHorizontal(
    isFocusItem: Boolean,
    profile: Profile?,
    menuItemData: MenuItemData,
    menuClick: KFunction1<MainFrameAction, Unit>,
) {
    val colorYellow: Color = appColors.additional.yellow
    // Initials: the first two non-whitespace characters of the name, upper-cased
    val name = profile?.name ?: ""
    // Trace: "Anna Maria" has 10 characters, loses its space to become "AnnaMaria", and ends as
    // "AN". A one-character "x" becomes "X", and a null profile gives null, which is shown as
    // empty text.
    val profileString: String? = if (name.length >= 2) {
        profile?.name?.filterNot { it.isWhitespace() }
            ?.uppercase(Locale.ROOT)
            ?.take(2)
    } else {
        profile?.name?.uppercase(Locale.ROOT)
    }
    val interactionSource = remember { MutableInteractionSource() }
    val focusRequester = remember { FocusRequester() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val navBarController = LocalNavBarController.current

    // Same registration rule as the tabs: the requester is registered only while this item is the
    // current one.
    DisposableEffect(isFocusItem) {
        NavBarFocusDisposableEffect(isFocusItem, navBarController, focusRequester, 0)(this)
    }
    // The ring colour shows the state: primary border while focused, the tertiary accent when it
    // is the current tab but unfocused, and transparent otherwise.
    val stroke = if (isFocused) {
        appColors.border.primary
    } else {
        if (isFocusItem) {
            appColors.accent.tertiary.startColor
        } else {
            Color.Transparent
        }
    }
    val context = LocalContext.current
    // The fill and ring are added after clickable in the chain, and both use CircleShape so they
    // match the 40dp size.
    Box(modifier = Modifier
        .testTag("navigation_settings_button")
        .semantics(mergeDescendants = false) { DestinationScreenNameSemantics(menuItemData, 1)(this) }
        .size(appDimens.value40dp)
        .focusRequester(focusRequester = focusRequester)
        .focusGroup()
        .clickable(
            interactionSource = interactionSource,
            indication = null
        ) {
            NavItemClickAction(context, menuItemData, menuClick, 1)()
        }
        .background(color = colorYellow, shape = CircleShape)
        .border(width = appDimens.value3dp, color = stroke, shape = CircleShape),
        contentAlignment = Alignment.Center,
        content = {
            profile?.avatarName?.let { avatarName ->
                val logo: ProfileAvatar = avatarName.getAvatarByName(true)!!
                // The avatar image fills the circle and is scaled to its width.
                Image(
                    modifier = Modifier
                        .fillMaxSize(1f),
                    painter = painterResource(id = logo.resId),
                    contentScale = ContentScale.FillWidth,
                    contentDescription = ""
                )
            } ?: run {
                // Without an avatar name, the initials computed above are shown in the constant
                // dark text colour.
                StbTextCaption2Regular(
                    modifier = Modifier,
                    text = if (profileString != null) profileString else "",
                    color = appColors.textAndIcons.constantDark,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

/**
 * This is composable only because it reads LocalContext. It turns a feature into resource ids,
 * with 0 meaning a title id that was not found.
 */
@Composable
internal fun generateNavigationItemData(feature: TabFeature, order: Int): MenuItemData {
    val context = LocalContext.current
    val titleId = run {
        val localizedTitleKey = feature.localizedTitleKey
        if (!localizedTitleKey.isNullOrEmpty()) {
            // getIdentifier looks the key up as a string resource in the app's own package and
            // returns 0 when no such resource exists.
            context.resources.getIdentifier(localizedTitleKey, "string", context.packageName)
        } else {
            0
        }
    }
    val iconId = run {
        val drawableIdByName = getDrawableIdByName(context, feature.iconName)
        // When no drawable matches the icon name, the stub icon chosen by order is used. The
        // focused variant below passes true here instead of false.
        if (drawableIdByName == 0) provideStubIconByOrder(order, false) else drawableIdByName
    }
    val iconFocusedId = run {
        val drawableIdByName = getDrawableIdByName(context, feature.iconFilledName)
        if (drawableIdByName == 0) provideStubIconByOrder(order, true) else drawableIdByName
    }
    // The arguments are in the order feature, icon, focused icon, title id, and MenuItemHorizontal
    // reads them back as icRes, icResFocused and textRes.
    return MenuItemData(feature, iconId, iconFocusedId, titleId)
}
