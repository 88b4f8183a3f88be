/*
 * Acts as many small Compose and navigation lambdas in one Function1 class, with the classId given
 * at construction picking the body that invoke runs. Each body casts its argument to the receiver
 * type it expects, then sets test tags, focus rules, gradients drawn behind content, layer
 * clipping, fade transitions or navigation options. Some bodies build further instances, so they
 * work in pairs: 2 installs 3 and 5 installs 4 as focus-exit rules, and 8 installs 11 as an onExit
 * handler. Bodies that only set properties yield Unit, while the others yield the focus target,
 * draw result or transition their caller consumes.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusEnterExitScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.GradientDrawBehind

import kotlin.Pair
import kotlin.jvm.functions.Function1

// Shared lambda bodies of the main app screen, picked by classId.
class MobileMainAppScreenLambda9(private val classId:Int) : Function1<Any?, Any?> {
	/**
	 * An argument of the wrong type makes the cast throw ClassCastException; classId 28 and any id
	 * not listed return Unit without touching the argument.
	 */
	override fun invoke(p1: Any?): Any {
		return when (classId) {
            0 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    // UI tests find the node by this string, so renaming a tag here breaks every
                    // test that looks it up.
                    p1.testTag = "MAIN_SCREEN_ROOT"
                    
                }
            }
            1 -> {
                run {
                    p1 as FocusDirection?
                    val it = p1
                    // Only the Up direction (value 5) cancels the focus move. Any other direction, or null,
                    // keeps the default behaviour.
                    if (it == null || it != FocusDirection.Up) FocusRequester.Default else FocusRequester.Cancel
                }
            }
            2 -> {
                run {
                    p1 as FocusProperties
                    // Focus leaving this node is decided by branch 3, so only the Up direction (value 5) is
                    // blocked.
                    p1.exit = MobileMainAppScreenLambda9(3) as (FocusDirection) -> FocusRequester
                    
                }
            }
            // Exit rule installed by branch 2; branches 1, 3 and 4 hold identical bodies, so
            // changing the rule means editing each of them.
            3 -> {
                run {
                    p1 as FocusDirection?
                    val it = p1
                    if (it == null || it != FocusDirection.Up) FocusRequester.Default else FocusRequester.Cancel
                }
            }
            4 -> {
                run {
                    p1 as FocusDirection?
                    val it = p1
                    if (it == null || it != FocusDirection.Up) FocusRequester.Default else FocusRequester.Cancel
                }
            }
            // Same setup as branch 2 but pointing at branch 4; every call builds a fresh instance
            // rather than reusing one.
            5 -> {
                run {
                    p1 as FocusProperties
                    p1.exit = MobileMainAppScreenLambda9(4) as (FocusDirection) -> FocusRequester
                    
                }
            }
            6 -> {
                run {
                    val focusState = p1 as FocusState
                    // Only gaining focus is reported; losing focus sends nothing, and when no
                    // analytics engine is set the ?. call skips the event.
                    if (focusState.isFocused)
                        AnalyticsEngineProvider.analyticsEngine?.onEvent(
                            AnalyticsEvent.UiChangeEvent(
                                "button",
                                "channel_switcher",
                                "focus_on"
                            )
                        )
                    Unit
                }
            }
            7 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "stb_player_subtitles_button"
                    
                }
            }
            // Installs branch 11 as the handler that runs when focus leaves this node.
            8 -> {
                run {
                    p1 as FocusProperties
                    p1.onExit = MobileMainAppScreenLambda9(11) as FocusEnterExitScope.() -> Unit
                    
                }
            }
            9 -> {
                run {
                    p1 as CacheDrawScope
                    // The side shade starts at 0.8 alpha near the left edge, drops to 0.706 by
                    // 7.47% of the width and is transparent from about half the width; the bottom
                    // shade is clear over the top 6%, reaches 0.825 alpha at 74% and is opaque at
                    // the bottom edge, all painted under the node's content.
                    p1.onDrawBehind(GradientDrawBehind(Brush.horizontalGradient(Pair(0.0179f, Color(4279308561L).copy(alpha = 0.8f)), Pair(0.0747f, Color(4279308561L).copy(alpha = 0.706f)), Pair(0.5041f, Color.Transparent)), 
                            Brush.verticalGradient(Pair(0f, Color.Transparent), Pair(0.06f, Color.Transparent), Pair(0.74f, Color(4279308561L).copy(alpha = 0.825f)), Pair(1f, Color(4279308561L)))))
                }
            }
            // Its bottom shade reaches only 0.65 alpha at 73.64% of the height, lighter than the
            // 0.825 of branch 9, before turning opaque at the bottom edge.
            10 -> {
                run {
                    p1 as CacheDrawScope
                    // This variant has a stronger side shade, transparent only from 0.7 of the
                    // width.
                    p1.onDrawBehind(GradientDrawBehind(Brush.horizontalGradient(Pair(0f, Color(4279308561L)), Pair(0.34f, Color(4279308561L).copy(alpha = 0.7f)), Pair(0.7f, Color.Transparent)), 
                            Brush.verticalGradient(Pair(0f, Color.Transparent), Pair(0.0625f, Color.Transparent), Pair(0.7364f, Color(4279308561L).copy(alpha = 0.65f)), Pair(1f, Color(4279308561L)))))
                }
            }
            // Neither cancels nor redirects the exit, so focus leaves the node as it would by
            // default.
            11 -> {
                run {
                    p1 as CancelIndicatingFocusBoundaryScope
                    FocusRequester.Default
                    Unit
                }
            }
            12 -> {
                run {
                    p1 as ReusableGraphicsLayerScope
                    // With clipping off, children can draw outside this layer's bounds.
                    p1.clip = false
                    
                }
            }
            13 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "MAIN_SCREEN_NAV_HOST"
                    
                }
            }
            14 -> {
                run {
                    p1 as AnimatedContentTransitionScopeImpl<*>
                    // Enter fades over 450 ms, three times the 150 ms exit of branch 15, so the
                    // new screen appears more slowly than the old one leaves; branches 26 and 27
                    // repeat this pair.
                    fadeIn(
                        animationSpec = tween(450),
                    )
                }
            }
            15 -> {
                run {
                    p1 as AnimatedContentTransitionScopeImpl<*>
                    fadeOut(
                        animationSpec = tween(150),
                    )
                }
            }
            16 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "TOP_NAV_BAR"
                    
                }
            }
            17 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "BOTTOM_NAV_BAR"
                    
                }
            }
            18 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "MOBILE_NOTIFICATION"
                    
                }
            }
            19 -> {
                run {
                    p1 as SemanticsPropertyReceiver
                    p1.testTag = "MOBILE_NOTIFICATION"
                    
                }
            }
            20 -> {
                run {
                    // The navigation argument is read as a string, as it is in branch 24.
                    val navArgumentBuilder = p1 as NavArgumentBuilder
                    navArgumentBuilder.type = NavType.StringType
                }
            }
            21 -> {
                run {
                    p1 as NavOptionsBuilder
                    // Navigating to the route already on top of the back stack reuses that entry
                    // instead of pushing a copy.
                    p1.launchSingleTop = true
                    
                }
            }
            22 -> {
                run {
                    val navOptionsBuilder = p1 as NavOptionsBuilder
                    // Pops every entry from the top down to and including the CORE destination,
                    // without saving their state, before the new one is pushed. For a stack of
                    // CORE, A, B, navigating to X leaves X where CORE stood, and pressing back
                    // does not return to A or B.
                    navOptionsBuilder.popUpTo(NavigationItems.CORE.internalIdentifier, removeTillFirst@{
                        this@removeTillFirst.saveState = false
                        this@removeTillFirst.inclusive = true
                    })
                    navOptionsBuilder.launchSingleTop = true
                }
            }
            23 -> {
                run {
                    p1 as FocusProperties
                    // The node is skipped by focus search and cannot take focus through requests.
                    p1.canFocus = false
                    
                }
            }
            24 -> {
                run {
                    val navArgumentBuilder = p1 as NavArgumentBuilder
                    navArgumentBuilder.type = NavType.StringType
                }
            }
            25 -> {
                run {
                    // Holds the same pop settings as the inner block of branch 22, for a popUpTo
                    // block passed on its own.
                    p1 as PopUpToBuilder
                    p1.saveState = false
                    p1.inclusive = true
                }
            }
            26 -> {
                run {
                    p1 as AnimatedContentTransitionScopeImpl<*>
                    fadeIn(
                        animationSpec = tween(450),
                    )
                }
            }
            27 -> {
                run {
                    p1 as AnimatedContentTransitionScopeImpl<*>
                    fadeOut(
                        animationSpec = tween(150),
                    )
                }
            }
            28 -> run {}
            else -> {}
        }
		 }
}
