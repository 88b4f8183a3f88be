/*
 * Holds the arguments for one of seven composable calls in five generic slots and, when Compose
 * invokes it with a composer and a change mask, casts the slots back and renders. Each public
 * constructor fixes classId and decides which argument lands in which slot, so each case in invoke
 * must read the slots in the layout its constructor wrote; f2 always carries the Boolean. Cases 0,
 * 2, 3, 5 and 6 forward to a named composable and ignore the mask. Cases 1 and 4 run a composable
 * body directly, caching values in the composer through rememberedValue with Composer.Empty
 * marking a slot that is not yet stored.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.lazy.grid.LazyGridStateKt
import androidx.compose.material.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.sqlite.SQLite
import com.moengage.core.internal.utils.`CoreUtils$$ExternalSyntheticLambda19`
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsLambda1
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchComponentsKt
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsDatesGridKt
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.`StbCatchupsDatesGridKt$StbCatchupsDatesGrid$1$1$1`
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenLambda7
import com.tordanor.android.tv_ui.presentation.stb.compose.player.StbTvPlayerInfoContentKt
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPagerKt
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import kotlinx.collections.immutable.PersistentList
import coil3.decode.ImageSourceKt
import kotlin.reflect.KFunction

/**
 * The slots are untyped so one class can serve every case, and a mismatched cast only surfaces as
 * a ClassCastException when invoke runs during composition.
 */
class StbComponentsLambda10 private constructor(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Boolean,
    private val f3: Any?,
    private val f4: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Case 2 puts s1 in f0 and s in f1, the reverse of parameter order, and invoke swaps them back
     * before calling MobileLockedProfileCentralContent.
     */
    constructor(
        modifier: Modifier,
        requester: FocusRequester,
        s: String,
        z: Boolean,
        s1: String,
        i: Int,
    ) : this(2, s1, s, z, requester, modifier)

    /**
     * Case 3 puts the first function in f1 and the second in f4, and invoke passes them to
     * StbSearchHintItem in that same order.
     */
    constructor(
        data: SearchHintItemData,
        z: Boolean,
        requester: FocusRequester,
        function: Function2<*, *, *>,
        function1: Function2<*, *, *>,
        i: Int,
    ) : this(3, data, function, z, requester, function1)

    /**
     * Case 6 has no branch of its own and is read by the else branch of invoke.
     */
    constructor(
        controller: StbPLayerExtendedStateController,
        function: Function4<*, *, *, *, *>,
        function1: Function3<*, *, *, *>,
        params: TvShowPlayerParams,
        z: Boolean,
        i: Int,
    ) : this(6, controller, function, z, function1, params)

    /**
     * Case 5 keeps the controller in f1 and the requester in f3, yet invoke passes handler,
     * requester, controller, modifier in that order.
     */
    constructor(
        handler: StbPlayerStateHandler,
        requester: FocusRequester,
        controller: StbPLayerExtendedStateController,
        modifier: Modifier,
        z: Boolean,
        i: Int,
    ) : this(5, handler, controller, z, requester, modifier)

    /**
     * Case 4 allows a null l, which the body replaces with the list's first entry when it seeds
     * the selection state.
     */
    constructor(
        l: Long?,
        manager: CustomFocusManager,
        list: PersistentList<Long>,
        z: Boolean,
        function: KFunction<*>,
    ) : this(4, l, manager, z, list, function)

    /**
     * Case 0 stores the slots in parameter order, and the Boolean becomes StbSettingsCheckItem's
     * third argument.
     */
    constructor(
        function: () -> Unit,
        s: String,
        z: Boolean,
        requester: FocusRequester,
        modifier: Modifier,
        i: Int,
    ) : this(0, function, s, z, requester, modifier)

    /**
     * Case 1 stores the MutableState only to hand it to the click lambda, while the icon's
     * visibility depends on value and f2.
     */
    constructor(
        function: () -> Unit,
        z: Boolean,
        value: TextFieldValue,
        vector: ImageVector,
        state: MutableState<*>,
    ) : this(1, function, value, z, vector, state)

    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (classId) {
            0 -> {
                val function = f0 as () -> Unit
                val s = f1 as String
                val requester = f3 as FocusRequester
                val modifier = f4 as Modifier
                val composer = o as Composer
                // The incoming o1 mask is ignored, and the call is re-run with the fixed flags
                // from updateChangedFlags(1).
                StbTypeKt.StbSettingsCheckItem(function, s, f2, requester, modifier, composer, Updater.updateChangedFlags(1))
                Unit
            }
            1 -> {
                val function = f0 as () -> Unit
                val value = f1 as TextFieldValue
                val vector = f3 as ImageVector
                val state = f4 as MutableState<*>
                val impl = o as ComposerImpl
                val changed = o1 as Int
                // The body runs unless the low two bits of changed equal 2. For changed = 0 or 3
                // it executes; for changed = 2 the composer may skip, and the else branch calls
                // skipToGroupEnd.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val empty = Composer.Empty
                    // rememberedValue reads the composer's slots by position, so the remember
                    // reads in this case must keep the same order on every composition. Reordering
                    // them would hand one cached value to another's cast.
                    var rememberedSemantics = impl.rememberedValue()
                    if (rememberedSemantics === empty) {
                        rememberedSemantics = MobileButtonsLambda1(12)
                        impl.updateRememberedValue(rememberedSemantics)
                    }
                    val onSemantics = rememberedSemantics as SemanticsPropertyReceiver.() -> Unit
                    val modifier = Modifier.semantics(false, onSemantics)
                    // Only a new function instance, or an empty slot on first composition,
                    // rebuilds the click lambda, and state is captured without being compared.
                    val clickChanged = impl.changed(false) or impl.changed(function)
                    var rememberedClick = impl.rememberedValue()
                    if (clickChanged || rememberedClick === empty) {
                        rememberedClick = `CoreUtils$$ExternalSyntheticLambda19`(state, function)
                        impl.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as () -> Unit
                    // Icon is hidden while the field is empty and f2 is set
                    IconKt.Icon(
                        vector,
                        null,
                        EventTimerKt.noRippleClickable(modifier, onClick).alpha(
                            if (f2 && value.annotatedString.text.length <= 0) 0.0F else 1.0F
                        ),
                        StbTypeKt.getAppColors(impl).textAndIcons.secondary,
                        impl,
                        0
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val modifier = f4 as Modifier
                val requester = f3 as FocusRequester
                val s = f1 as String
                val s1 = f0 as String
                val composer = o as Composer
                SQLite.MobileLockedProfileCentralContent(modifier, requester, s, f2, s1, composer, Updater.updateChangedFlags(49))
                Unit
            }
            3 -> {
                val data = f0 as SearchHintItemData
                val requester = f3 as FocusRequester
                val function = f1 as Function2<*, *, *>
                val function1 = f4 as Function2<*, *, *>
                val composer = o as Composer
                StbGlobalSearchComponentsKt.StbSearchHintItem(data, f2, requester, function, function1, composer, Updater.updateChangedFlags(1))
                Unit
            }
            4 -> {
                val l = f0 as Long?
                val manager = f1 as CustomFocusManager
                val list = f3 as PersistentList<Long>
                val function = f4 as KFunction<*>
                val impl = o as ComposerImpl
                val changed = o1 as Int
                // The same skip rule as case 1 applies: the body runs unless the low two bits of
                // changed equal 2.
                if (impl.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val empty = Composer.Empty
                    var rememberedState = impl.rememberedValue()
                    if (rememberedState === empty) {
                        // The initial selection is l, or the list's first entry when l is null;
                        // with l null and an empty list it starts as null. It is remembered
                        // without a key, so it is computed once and only code holding the state
                        // can change it afterwards.
                        rememberedState = mutableStateOf(l ?: list.firstOrNull())
                        impl.updateRememberedValue(rememberedState)
                    }
                    val state = rememberedState as MutableState<Long?>
                    // A changed l rebuilds the effect lambda, and LaunchedEffect keyed on l
                    // restarts, cancelling the previous run.
                    val keyChanged = impl.changed(l)
                    var rememberedEffect = impl.rememberedValue()
                    if (keyChanged || rememberedEffect === empty) {
                        rememberedEffect = `StbCatchupsDatesGridKt$StbCatchupsDatesGrid$1$1$1`(l, state, null)
                        impl.updateRememberedValue(rememberedEffect)
                    }
                    Updater.LaunchedEffect(impl, l, rememberedEffect as Function2<*, *, *>)
                    var rememberedIndex = impl.rememberedValue()
                    if (rememberedIndex === empty) {
                        // The initial scroll index is l's position, or 0 when l is absent. With
                        // list [10, 20, 30], l = 20 gives 1, while l = 40 or null gives 0. It is
                        // stored once, like the grid state's own initial index.
                        val indexOf = list.indexOf(l)
                        rememberedIndex = if (indexOf == -1) 0 else indexOf
                        impl.updateRememberedValue(rememberedIndex)
                    }
                    val index = (rememberedIndex as Number).toInt()
                    val state1 = LazyGridStateKt.rememberLazyGridState(index, impl, 54, 0)
                    val listener = ImageSourceKt.rememberedListScreenState(index, manager, impl, 0)
                    var rememberedSelection = impl.rememberedValue()
                    if (rememberedSelection === empty) {
                        // This wrapper is remembered without a key, so it keeps the function from
                        // the first composition.
                        rememberedSelection = StbEpgScreenLambda7(function, 8)
                        impl.updateRememberedValue(rememberedSelection)
                    }
                    val onItemSelected = rememberedSelection as Function1<*, *>
                    // The grid receives state.value, so the highlighted date follows the
                    // remembered state rather than l directly.
                    StbCatchupsDatesGridKt.StbCatchupsDatesGridContent(
                        list,
                        state.value,
                        state1,
                        onItemSelected,
                        listener,
                        f2,
                        impl,
                        3072
                    )
                } else {
                    // Skipping leaves the previously emitted grid in place.
                    impl.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val handler = f0 as StbPlayerStateHandler
                val requester = f3 as FocusRequester
                val controller = f1 as StbPLayerExtendedStateController
                val modifier = f4 as Modifier
                val composer = o as Composer
                StbTvPlayerInfoContentKt.StbTvPlayerTopInfoContent(handler, requester, controller, modifier, f2, composer, Updater.updateChangedFlags(1))
                Unit
            }
            else -> {
                val controller = f0 as StbPLayerExtendedStateController
                val function = f1 as Function4<*, *, *, *, *>
                val function1 = f3 as Function3<*, *, *, *>
                val params = f4 as TvShowPlayerParams
                val composer = o as Composer
                // Here the Boolean is passed fifth, after params, unlike the slot order.
                TabletPlayerItemsPagerKt.TabletPlayerItemsUi(controller, function, function1, params, f2, composer, Updater.updateChangedFlags(1))
                Unit
            }
        }
    }
}
