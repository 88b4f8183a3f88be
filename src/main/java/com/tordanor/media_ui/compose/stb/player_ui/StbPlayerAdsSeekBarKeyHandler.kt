/*
 * Turns remote-control key events on the player's ads seek bar into requests to open the nav bar.
 * StbPlayerAdsSeekBarKeyHandler is a function object whose classId, fixed at construction, picks
 * one of four top-level handlers. Each handler returns true to consume a key and, on key down
 * only, calls NavBarController.updateNavBarState(true, focusRequester). Which direction key opens
 * the bar depends on AppConfigProvider.config.isVerticalNavBar, which is read at each event. Keys
 * no handler matches return false, so they travel on to other handlers.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController

/**
 * The controller and focus requester are shared by every call, and the focus requester is passed
 * to updateNavBarState unchanged.
 */
class StbPlayerAdsSeekBarKeyHandler(
    private val barController: NavBarController,
    private val focusRequester: FocusRequester,
    private val classId: Int,
) : (Any) -> Any {
    /**
     * The value must be a KeyEvent or the cast throws ClassCastException; the chosen handler's
     * Boolean comes back boxed as Any.
     */
    override fun invoke(value: Any): Any {
        // Ids 0, 1, 2 and 6, and any unlisted id, all use handleMenuKey; 3 adds Up and Left to
        // Menu, 4 adds Left to Menu, and 5 handles Left alone without Menu.
        return when (classId) {
            0 -> handleMenuKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            1 -> handleMenuKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            2 -> handleMenuKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            3 -> handleMenuUpLeftKeys(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            4 -> handleMenuLeftKeys(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            5 -> handleLeftKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            6 -> handleMenuKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
            else -> handleMenuKey(
                value as KeyEvent,
                barController,
                focusRequester,
            )
        }
    }
}

// The nav bar opens on key down; the key is consumed on both down and up.
fun handleMenuKey(
    event: KeyEvent,
    barController: NavBarController,
    focusRequester: FocusRequester,
): Boolean {
    return when (event.key) {
        Key.Menu -> {
            if (event.type == KeyEventType.KeyDown)
                barController.updateNavBarState(true, focusRequester)
            true
        }
        else -> false
    }
}

// Up opens a horizontal nav bar, Left opens a vertical one.
fun handleMenuUpLeftKeys(
    it: KeyEvent,
    barController: NavBarController,
    focusRequester: FocusRequester,
): Boolean {
    return when (it.key) {
        Key.Menu -> {
            if (it.type == KeyEventType.KeyDown)
                barController.updateNavBarState(true, focusRequester)
            true
        }
        Key.DirectionUp -> {
            // With a vertical bar, Up is left unconsumed so it reaches other key handlers; with a
            // horizontal bar, Left is the key left alone.
            if (!AppConfigProvider.config.isVerticalNavBar) {
                if (it.type == KeyEventType.KeyDown)
                    barController.updateNavBarState(true, focusRequester)
                true
            } else {
                false
            }
        }
        Key.DirectionLeft -> {
            if (AppConfigProvider.config.isVerticalNavBar) {
                if (it.type == KeyEventType.KeyDown)
                    barController.updateNavBarState(true, focusRequester)
                true
            } else {
                false
            }
        }
        else -> false
    }
}

/**
 * Follows the same Menu and Left rules as handleMenuUpLeftKeys, but Up is never consumed here,
 * whatever the nav bar orientation.
 */
fun handleMenuLeftKeys(
    event: KeyEvent,
    barController: NavBarController,
    focusRequester: FocusRequester,
): Boolean {
    return when (event.key) {
        Key.Menu -> {
            if (event.type == KeyEventType.KeyDown)
                barController.updateNavBarState(true, focusRequester)
            true
        }
        Key.DirectionLeft -> {
            if (AppConfigProvider.config.isVerticalNavBar) {
                if (event.type == KeyEventType.KeyDown)
                    barController.updateNavBarState(true, focusRequester)
                true
            } else {
                false
            }
        }
        else -> false
    }
}

// Left is always consumed; it opens the nav bar only when the nav bar is vertical.
fun handleLeftKey(
    it: KeyEvent,
    barController: NavBarController,
    focusRequester: FocusRequester,
): Boolean {
    return when (it.key) {
        Key.DirectionLeft -> {
            // For example, with a horizontal nav bar and Left pressed, nothing opens on key down,
            // yet true is returned for both down and up, so Left is swallowed.
            if (it.type == KeyEventType.KeyDown && AppConfigProvider.config.isVerticalNavBar)
                barController.updateNavBarState(true, focusRequester)
            true
        }
        else -> false
    }
}
