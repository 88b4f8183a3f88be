/*
 * Lets one Function2 class stand for several composable calls. Each constructor stores its
 * arguments in generic slots together with a classId, and invoke later casts them back and
 * forwards them, with the composer, to the matching composable. Four constructors fix classId at 1
 * to 4, while the one taking a PlayerStateHandler lets the caller choose it, which is how 0, 5 and
 * every other value are reached. A slot's meaning therefore depends on classId, and a mismatch
 * shows up only as a ClassCastException when invoke runs.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.size.DimensionKt

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.keyboard.AdditionalRowParams
import com.tordanor.android.base_ui.compose.stb.keyboard.BaseKeyboardUiSettings
import com.tordanor.android.base_ui.compose.stb.keyboard.StbNewKeyboardHorizontalKt
import com.tordanor.android.base_ui.compose.stb.nav_bar.StbHorizontalNavBarKt
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentKt
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.extended_components.MobilePlayerExtendedComponentKt

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.reflect.KFunction

class PipComponentsLambda37 : Function2<Any?, Any?, Any?> {

    /**
     * Chooses the branch in invoke and is set once by whichever constructor ran.
     */
    val classId: Int
    /**
     * The slots have no fixed type: each branch reads back exactly what its own constructor
     * stored, in that constructor's order.
     */
    val firstArg: Any?
    val secondArg: Any?
    val flag: Boolean
    val thirdArg: Any?
    val intArg: Int


    constructor(settings: BaseKeyboardUiSettings, z: Boolean, function: Function1<*, *>, params: AdditionalRowParams, i: Int) {
        this.classId = 3
        this.firstArg = settings
        this.flag = z
        this.secondArg = function
        this.thirdArg = params
        intArg = i
    }

    /**
     * Here intArg is a plain argument of ProfileTypeItem rather than change flags, so invoke
     * passes a fixed 1 as the flags for this branch.
     */
    constructor(modifier: Modifier, function: Function0<*>, s: String, i: Int, z: Boolean, i2: Int) {
        this.classId = 1
        this.firstArg = modifier
        this.secondArg = function
        this.thirdArg = s
        intArg = i
        this.flag = z
    }


    constructor(modifier: Modifier, event: LiveEvent, z: Boolean, function: Function1<*, *>, it: Int) {
        this.classId = 2
        this.firstArg = modifier
        this.secondArg = event
        this.flag = z
        this.thirdArg = function
        intArg = it
    }

    // The type of the first two captured values depends on classId.
    constructor(first: Any?, second: Any?, playerHandler: PlayerStateHandler, isFullScreen: Boolean, it: Int, i: Int) {
        // For 0, thirdArg must be a PipPlayerHandler; for 5 or any other id it must be a
        // MobilePlayerStateHandler, or the cast in invoke fails.
        this.classId = i
        this.firstArg = first
        this.secondArg = second
        this.thirdArg = playerHandler
        this.flag = isFullScreen
        intArg = it
    }

    constructor(z: Boolean, profile: Profile, data: MenuItemData, function: KFunction<*>, i: Int) {
        this.classId = 4
        this.flag = z
        this.firstArg = profile
        this.secondArg = data
        this.thirdArg = function
        this.intArg = i
    }

    override fun invoke(o: Any?, o2: Any?): Any {
        val composer: Composer? = o as Composer?
        val intValue = (o2 as Int)
        // Every branch except 1 sets the lowest bit of intArg before passing it through
        // updateChangedFlags, so 6 becomes 7 and 7 stays 7.
        when (classId) {
            0 -> {
                PipComponentsKt.PipPlayerExternalComponent(
                    firstArg as StbPLayerExtendedStateController,
                    secondArg.uncheckedCast(),
                    thirdArg as PipPlayerHandler, flag, composer, Updater.updateChangedFlags(intArg or 1)
                )
            }
            1 -> {
                DimensionKt.ProfileTypeItem(
                    firstArg as Modifier, secondArg.uncheckedCast(),
                    thirdArg as String, intArg, flag, composer, Updater.updateChangedFlags(1)
                )
            }
            2 -> {
                MobileButtonsKt.MobileLiveEventsPreview(
                    firstArg as Modifier, secondArg as LiveEvent, flag,
                    thirdArg.uncheckedCast(), composer, Updater.updateChangedFlags(intArg or 1)
                )
            }
            3 -> {
                StbNewKeyboardHorizontalKt.StbCustomCreateAdditionalLettersRow(firstArg as BaseKeyboardUiSettings, flag, secondArg.uncheckedCast(), thirdArg as AdditionalRowParams, composer, Updater.updateChangedFlags(intArg or 1))
            }
            4 -> {
                StbHorizontalNavBarKt.ProfileMenuItemHorizontal(
                    flag,
                    firstArg as Profile,
                    secondArg as MenuItemData,
                    thirdArg.uncheckedCast(), composer, Updater.updateChangedFlags(intArg or 1)
                )
            }
            5 -> {
                // In this branch the first slot holds the generic argument and the second holds
                // the Modifier, the reverse of the layout used by branches 0 and else.
                MobilePlayerBottomComponentKt.MobilePlayerFullScreenButton(
                    firstArg.uncheckedCast(),
                    secondArg as Modifier, thirdArg as MobilePlayerStateHandler, flag, composer, Updater.updateChangedFlags(intArg or 1)
                )
            }
            else -> {
                // Reached for any classId outside 0 to 5, including negative values.
                MobilePlayerExtendedComponentKt.MobilePlayerExternalComponent(
                    firstArg as StbPLayerExtendedStateController,
                    secondArg.uncheckedCast(),
                    thirdArg as MobilePlayerStateHandler, flag, composer, Updater.updateChangedFlags(intArg or 1)
                )
            }
        }
        return Unit
    }
}

// Hands a captured value to a parameter whose generic type it already has at runtime.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T
