/*
 * Draws the phone's bottom navigation bar from the state held by LocalBottomBarController: one
 * entry for each tab in barItems, then a fixed settings entry. No entry navigates by itself. A tap
 * becomes a MainFrameAction.ColdNavigationAction handed to the caller's onAction. A tab's look
 * comes from comparing its navigation item identifier with the selected tab's, and its icon pair
 * is looked up by its iconName in getNavBarIconsByName. Test tags built from the identifiers mark
 * the bar and each entry.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.qa.TestTags
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B10Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.reflect.KFunction1

/**
 * The phone's bottom bar, shown while the controller's state is both visible on screen (the bar
 * events) and currently visible (the screens): the bar's tabs in a row and the profile entry at its
 * end. Fewer tabs get wider side padding (3: 52dp, 4: 35dp, 5: 26dp, any other count 82dp); a
 * tablet centres the row and pads each entry 26dp.
 */
@Composable
fun CustomBottomBarComponent(modifier: Modifier, onAction: KFunction1<MainFrameAction, Unit>) {
    // The state is read once here, so the visibility check, the padding choice and every entry
    // below all use the same snapshot.
    val state = LocalBottomBarController.current.bottomBarState.value
    // Both flags must be true. Returning early emits no layout at all, so the bar takes no space
    // and the modifier passed in goes unused.
    if (!state.isVisibleOnScreen || !state.isCurrentlyVisible) return
    // Only the tabs are counted, not the profile entry. Four tabs plus the profile make five
    // entries with 35dp padding. An empty barItems list falls to 82dp and shows only the profile
    // entry.
    val paddingByItem = when (state.barItems.size) {
        3 -> appDimens.value52dp
        4 -> appDimens.value35dp
        5 -> appDimens.value26dp
        else -> appDimens.value82dp
    }
    // On a phone the spacing comes from paddingByItem with SpaceBetween, which pushes the first
    // and last entries to the padded edges. On a tablet the same side padding still applies, but
    // Center groups the entries in the middle with 26dp around each.
    val tablet = isTablet()
    val itemModifier = if (tablet) Modifier.padding(horizontal = appDimens.value26dp) else Modifier
    // The background comes before the padding in the modifier chain, so the dark surface fills the
    // full width, padded sides included.
    Row(
        modifier = modifier
            .testTag(TestTags.BOTTOM_NAV_BAR)
            .fillMaxWidth()
            .height(appDimens.value64dp)
            .background(appColors.surface.dark)
            .padding(horizontal = paddingByItem),
        horizontalArrangement = if (tablet) Arrangement.Center else Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tabs are drawn left to right in barItems order, and nothing here removes duplicates.
        for (feature in state.barItems) {
            Box(itemModifier, contentAlignment = Alignment.TopStart) {
                // Each tab gets the whole selected tab and decides its own highlight, so the bar
                // itself holds no selection logic.
                CustomBottomBar(state.selectedBarItems, feature, onAction)
            }
        }
        Box(itemModifier, contentAlignment = Alignment.TopStart) {
            CustomBottomBarProfile(onAction)
        }
    }
}

/**
 * One tab: its filled icon and primary title while it is the selected tab, else the outlined icon
 * and the secondary colour. The title is the string its localizedTitleKey names, else its title.
 * A tap navigates to the tab.
 */
@Composable
fun CustomBottomBar(selected: TabFeature?, feature: TabFeature, onAction: KFunction1<MainFrameAction, Unit>) {
    // The match is by identifier, not by TabFeature equality. With no selected tab the left side
    // is null, so no tab with a non-null identifier is highlighted.
    val isSelected = selected?.navigationItem?.identifier == feature.navigationItem.identifier
    val color = if (isSelected) appColors.textAndIcons.primary else appColors.textAndIcons.secondary
    val context = LocalContext.current
    // getIdentifier returns 0 when no string of that name exists in the app package. A null or
    // empty key is mapped to 0 as well, so all three cases fall back to the plain title.
    val titleId = feature.localizedTitleKey?.takeIf { it.isNotEmpty() }
        ?.let { context.resources.getIdentifier(it, "string", context.packageName) } ?: 0
    // A resolved id is translated through the app localizator. With no id and a null title, the
    // text is empty but the tab still shows.
    val title = if (titleId != 0) LocalAppLocalizator.current.engine.translateById(titleId) else feature.title.orEmpty()
    // The tap target is the whole column, icon and title together, and it has no ripple.
    Column(
        modifier = Modifier
            .testTag(TestTags.getBottomNavBarTestTag(feature.navigationItem.identifier))
            .noRippleClickable { onAction(MainFrameAction.ColdNavigationAction(feature.navigationItem)) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An unknown or missing iconName draws no icon, leaving only the title, so that tab ends
        // up shorter than the others.
        getNavBarIconsByName(feature.iconName)?.let { icons ->
            Icon(
                painter = painterResource(if (isSelected) icons.selectedIcon else icons.notSelectedIcon),
                contentDescription = null,
                modifier = Modifier.size(appDimens.value24dp),
                tint = color,
            )
        }
        // A single line keeps long titles from growing the fixed 64dp bar.
        TextReserveR1B10Regular(text = title, color = color, maxLines = 1)
    }
}

/** The profile entry at the bar's end: the settings icon, which opens the settings. */
@Composable
fun CustomBottomBarProfile(onAction: KFunction1<MainFrameAction, Unit>) {
    // The settings entry reads no bar state. It is always tinted secondary, is never shown as
    // selected and has no title. At 32dp it is larger than the 24dp tab icons.
    Icon(
        painter = painterResource(R.drawable.ic_redesign_settings_outlined),
        contentDescription = null,
        modifier = Modifier
            .testTag(TestTags.getBottomNavBarTestTag(NavigationItems.SETTINGS.identifier))
            .size(appDimens.value32dp)
            .noRippleClickable { onAction(MainFrameAction.ColdNavigationAction(NavigationItems.SETTINGS)) },
        tint = appColors.textAndIcons.secondary,
    )
}

/**
 * Maps a tab's iconName to its icon pair: the first drawable is drawn while the tab is selected,
 * the second otherwise.
 */
internal fun getNavBarIconsByName(iconName: String?): MobileNavBarIcons? {
    // Matching is exact and case-sensitive. An unknown or null name returns null.
    return when (iconName) {
        "activity" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_activity_filled, R.drawable.redesign_ic_activity_outline)
        }

        "bookmark" -> {
            MobileNavBarIcons(R.drawable.redesign_my_list_full_ic, R.drawable.redesign_my_list_empty_ic)
        }

        "ball" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_ball_filled, R.drawable.redesign_ic_ball_outline)
        }

        "catchup" -> {
            // Catchup uses one drawable for both states.
            MobileNavBarIcons(R.drawable.redesign_catchup_mobile_ic, R.drawable.redesign_catchup_mobile_ic)
        }

        "cubes" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_cubes_filled, R.drawable.redesign_ic_cubes_outline)
        }

        "cup" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_cup_filled, R.drawable.redesign_ic_cup_outline)
        }

        "dashboard" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_dashboard_filled, R.drawable.redesign_ic_dashboard_outline)
        }

        "food" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_food_filled, R.drawable.redesign_ic_food_outline)
        }

        "game" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_game_filled, R.drawable.redesign_ic_game_outline)
        }

        "hat" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_hat_filled, R.drawable.redesign_ic_hat_outline)
        }

        "hearts" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_hearts_filled, R.drawable.redesign_ic_hearts_outline)
        }

        "home" -> {
            MobileNavBarIcons(R.drawable.redesign_home_ic, R.drawable.redesign_home_empty)
        }

        "tv" -> {
            MobileNavBarIcons(R.drawable.redesign_tv_ic, R.drawable.redesign_tv_ic_empty)
        }

        "discovery" -> {
            // use movie ic for Discovery
            MobileNavBarIcons(R.drawable.redesign_movie_ic, R.drawable.redesign_movie_ic_empty)
        }

        "list" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_ball_filled, R.drawable.redesign_ic_ball_outline)
        }

        "lock" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_lock_filled, R.drawable.redesign_ic_lock_outline)
        }

        "music" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_music_filled, R.drawable.redesign_ic_music_outline)
        }

        "podcast" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_podcast_filled, R.drawable.redesign_ic_podcast_outline)
        }

        "puzzle" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_puzzle_filled, R.drawable.redesign_ic_puzzle_outline)
        }

        "rocket" -> {
            MobileNavBarIcons(R.drawable.redesign_ic_rocket_filled, R.drawable.redesign_ic_rocket_outline)
        }

        "series" -> {
            MobileNavBarIcons(R.drawable.redesign_series_full_ic, R.drawable.ic_redesign_serious_outlined)
        }

        else -> {
            null
        }
    }
}
