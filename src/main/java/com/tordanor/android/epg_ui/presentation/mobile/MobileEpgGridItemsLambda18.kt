/*
 * Packs the arguments of one of seven composable calls into a single Function2, so the same class
 * can replay that call when Compose invokes it again. Each constructor records a variant number
 * and spreads its arguments over four untyped slots, a Boolean and the caller's changed mask.
 * invoke switches on the variant, casts the slots back in the order the target composable expects,
 * and calls it with the current Composer. Constructor and branch must agree: a slot written by one
 * constructor is read only by the branch with the same variant.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import coil3.util.DrawableUtils

import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.global_search.compose.StbSearchAutocompleteItem
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGrid
import com.tordanor.android.epg_ui.presentation.EpgCompositeUiProgram
import com.tordanor.android.login_ui.presentation.mobile.MobileCreateSubscriberScreen
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.MobileSettingsVideoQualityItem
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSubtitlesButton

import kotlin.reflect.KFunction

import kotlinx.collections.immutable.PersistentList

// Recomposition lambda shared by several composables; variant selects which one is called.
class MobileEpgGridItemsLambda18 : Function2<Composer, Int, Unit> {
    /**
     * Set once by the constructor: 0 group programs, 1 search autocomplete item, 2 catch-up dates
     * grid, 3 create-subscriber screen, 4 video quality item, 5 player on-screen action buttons, 6
     * subtitles button.
     */
    val variant: Int
    /**
     * first to fourth are typed Any? so one class can hold every variant's arguments. Which object
     * sits in which slot differs per constructor, so invoke must read each slot the way its
     * constructor filled it.
     */
    val first: Any?
    val third: Any?
    val fourth: Any?
    val second: Any?
    val flag: Boolean
    /**
     * The changed mask supplied by whoever created this lambda. invoke sets its lowest bit before
     * passing it on.
     */
    val changed: Int

    /**
     * Variant 0: the group of programs goes in first and the action in second, with the function
     * reference in third and the callback in fourth.
     */
    constructor(
        programs: EpgCompositeUiProgram.GroupPrograms,
        action: Function0<*>,
        flag: Boolean,
        reference: KFunction<*>,
        callback: Function1<*, *>,
        changed: Int,
    ) {
        this.variant = 0
        this.first = programs
        this.second = action
        this.flag = flag
        this.third = reference
        this.fourth = callback
        this.changed = changed
    }

    /**
     * Variant 1: the content lambda is stored in third and the callback in fourth, but invoke
     * passes them as text, requester, callback, flag, content.
     */
    constructor(
        text: String,
        requester: FocusRequester,
        callback: Function1<*, *>,
        flag: Boolean,
        content: Function2<*, *, *>,
        changed: Int,
    ) {
        this.variant = 1
        this.first = text
        this.second = requester
        this.fourth = callback
        this.flag = flag
        this.third = content
        this.changed = changed
    }

    /**
     * Variant 4: the two strings go to first and third, the click action to second and the
     * modifier to fourth.
     */
    constructor(name: String, currentQuality: String, isCurrent: Boolean, modifier: Modifier, action: Function0<*>, changed: Int) {
        this.variant = 4
        this.first = name
        this.third = currentQuality
        this.flag = isCurrent
        this.fourth = modifier
        this.second = action
        this.changed = changed
    }

    /**
     * Variant 3: the function reference sits in third, yet invoke passes it as the first argument,
     * ahead of the error block, the action and the domain string.
     */
    constructor(
        reference: KFunction<*>,
        errorBlock: LoginStateErrorBlock,
        action: Function0<*>,
        domain: String,
        flag: Boolean,
        changed: Int,
    ) {
        this.variant = 3
        this.third = reference
        this.first = errorBlock
        this.second = action
        this.fourth = domain
        this.flag = flag
        this.changed = changed
    }

    /**
     * Variant 6: the only constructor that stores a StbPlayerStateHandler. invoke reaches it
     * through the else branch.
     */
    constructor(
        modifier: Modifier,
        reference: KFunction<*>,
        focusRequester: FocusRequester,
        stateHandler: StbPlayerStateHandler,
        onScreen: Boolean,
        changed: Int,
    ) {
        this.variant = 6
        this.first = modifier
        this.third = reference
        this.second = focusRequester
        this.fourth = stateHandler
        this.flag = onScreen
        this.changed = changed
    }

    /**
     * Variant 5: the modifier, visibility state and MobilePlayerStateHandler go in first, third
     * and fourth, and the action in second.
     */
    constructor(
        modifier: Modifier,
        visibilityState: VisibilityState,
        mobilePlayerStateHandler: MobilePlayerStateHandler,
        action: Function0<*>,
        flag: Boolean,
        changed: Int,
    ) {
        this.variant = 5
        this.first = modifier
        this.third = visibilityState
        this.fourth = mobilePlayerStateHandler
        this.second = action
        this.flag = flag
        this.changed = changed
    }

    /**
     * Variant 2: selected may be null, which the cast to Long? in invoke accepts.
     * isStartCategories is kept in flag.
     */
    constructor(
        dates: PersistentList<*>,
        selected: Long?,
        result: KFunction<*>,
        focus: CustomFocusManager,
        isStartCategories: Boolean,
        changed: Int,
    ) {
        this.variant = 2
        this.first = dates
        this.second = selected
        this.third = result
        this.fourth = focus
        this.flag = isStartCategories
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, p2: Int) {
        // The second argument of invoke is not read. Only the stored changed value feeds the
        // flags.
        when (variant) {
            0 -> {
                // The lowest bit is set on the stored mask before Updater.updateChangedFlags
                // adjusts it: a stored 4 becomes 5, and a stored 5 stays 5. Every branch repeats
                // this step.
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                MobileEpgGroupPrograms(
                    first as EpgCompositeUiProgram.GroupPrograms,
                    second as () -> Unit,
                    flag,
                    third as KFunction<Unit>,
                    fourth as (Any?) -> Unit,
                    composer,
                    updatedFlags,
                )
            }
            1 -> {
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                StbSearchAutocompleteItem(
                    first as String,
                    second as FocusRequester,
                    fourth as (Any?) -> Unit,
                    flag,
                    third as (Composer, Int) -> Unit,
                    composer,
                    updatedFlags,
                )
            }
            2 -> {
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                StbCatchupsDatesGrid(
                    first as PersistentList<Any?>,
                    second as Long?,
                    third as KFunction<Unit>,
                    fourth as CustomFocusManager,
                    flag,
                    composer,
                    updatedFlags,
                )
            }
            3 -> {
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                MobileCreateSubscriberScreen(
                    third as KFunction<Unit>,
                    first as LoginStateErrorBlock,
                    second as () -> Unit,
                    fourth as String,
                    flag,
                    composer,
                    updatedFlags,
                )
            }
            4 -> {
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                MobileSettingsVideoQualityItem(
                    first as String,
                    third as String,
                    flag,
                    fourth as Modifier,
                    second as () -> Unit,
                    composer,
                    updatedFlags,
                )
            }
            5 -> {
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                // Unlike the other branches, this call goes through DrawableUtils.
                DrawableUtils.MobilePlayerOnScreenActionButtons(
                    first as Modifier,
                    third as VisibilityState,
                    fourth as MobilePlayerStateHandler,
                    second as () -> Unit,
                    flag,
                    composer,
                    updatedFlags,
                )
            }
            else -> {
                // Reached for variant 6 and for any variant value not matched above.
                val updatedFlags = Updater.updateChangedFlags(changed or 1)
                StbPlayerSubtitlesButton(
                    first as Modifier,
                    third as KFunction<Unit>,
                    second as FocusRequester,
                    fourth as StbPlayerStateHandler,
                    flag,
                    composer,
                    updatedFlags,
                )
            }
        }
    }
}
