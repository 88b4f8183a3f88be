/*
 * Runs one of five composable bodies chosen by classId, with the five constructor values cast to
 * different types in each case. Case 0 shows a navigation back stack entry inside an animated
 * transition and wraps its content with that entry's owners and saved state. The other cases are
 * lazy list item bodies: a catch-up programme tile, two language choice rows and a settings menu
 * row. Every list case reads its item from transitionState by the index in p2, compares scope and
 * index to build dirty flags, and skips to the group end when nothing relevant changed. The
 * callers must pass arguments in the order and types each case casts to, or a ClassCastException
 * follows.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.navigation.compose.*

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.`ButtonKt$Button$2$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavBackStackEntry
import androidx.room.util.`TableInfo$$ExternalSyntheticOutline0`

import com.bumptech.glide.RegistryFactory
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.localization.getLangDisplayName
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.profiles.`StbProfilesScreenKt$StbSettingsTextButton$2$1`
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgOneProgramExternal
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.compose.`StbAppLangScreenKt$StbAppLangScreen$2$3$1$1$1$1`
import com.tordanor.android.settings_ui.presentation.stb.compose.`StbSettingsGuestScreenKt$StbSettingsGuestScreen$2$1$1$1$1$1`
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.ui_stb.mainframe.compose.`ActivityScreenKt$MainAppScreen$1$4$2$1`

import java.util.Locale

import kotlin.reflect.KFunction

import kotlinx.coroutines.channels.`ProduceKt$awaitClose$4$1`
import kotlinx.serialization.internal.`ClassValueCache$get$$inlined$getOrSet$1`

/**
 * Several composable lambdas sharing one class; [classId] selects which body runs.
 */
class NavHostLambda32(
    val transitionState: Any?,
    val backStackEntry: Any?,
    val saveableStateHolder: Any?,
    val inPredictiveBackDelegate: Any?,
    val visibleEntriesDelegate: Any?,
    val classId: Int
) : Any(), Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * The field names fit only case 0; cases 1 to 4 read transitionState as the item List and
     * reuse the other four fields as callbacks, focus requesters, dimensions or state holders. p1
     * is the scope, p2 the entry or index, p3 the composer and p4 the caller's changed flags; case
     * 0 ignores p4.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (classId) {
        // Case 0 renders the entry passed as p2, unless the navigation state says it should be
        // replaced or dropped.
        0 -> {
            val scope = p1 as AnimatedContentScopeImpl
            var entry: NavBackStackEntry? = p2 as NavBackStackEntry
            val composer = p3 as ComposerImpl
            // This compares the transition's current state with backStackEntry, not with p2, so it
            // tells whether the host's own entry is the one currently settled.
            val areEqual = (transitionState as SeekableTransitionState<*>).currentState == backStackEntry as NavBackStackEntry
            // The entry is looked up again only outside a predictive back gesture and while the
            // transition has not settled on backStackEntry; during a back gesture p2 is always
            // rendered as passed.
            if (!((inPredictiveBackDelegate as MutableState<*>).value as Boolean) && !areEqual) {
                // Use the last visible entry equal to the animated one, or nothing if it is gone
                entry = ((visibleEntriesDelegate as State<*>).value as List<*>).lastOrNull { it == p2 } as NavBackStackEntry?
            }
            // A null entry opens an empty replace group, so the closing end call below still pairs
            // with a start in both branches.
            if (entry == null) {
                composer.startReplaceGroup(105930796)
            } else {
                composer.startReplaceGroup(-1520603531)
                // The entry's content is remembered as a composable lambda and given both the
                // entry and the animated scope.
                RegistryFactory.LocalOwnersProvider(
                    entry,
                    saveableStateHolder as SaveableStateHolder,
                    rememberComposableLambda(-1263531443, `ButtonKt$Button$2$1`(7, entry, scope), composer),
                    composer,
                    384
                )
            }
            composer.end(false)
            Unit
        }
        // Case 1 renders one catch-up programme tile at position index of the list in
        // transitionState.
        1 -> {
            val scope = p1 as LazyItemScopeImpl
            val index = (p2 as Number).toInt()
            val composer = p3 as ComposerImpl
            val changedFlags = (p4 as Number).toInt()
            // Mark which parameters changed since the last composition
            var dirty = if ((changedFlags and 6) == 0) {
                (if (composer.changed(scope)) 4 else 2) or changedFlags
            } else {
                changedFlags
            }
            if ((changedFlags and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            // The body is skipped only when the masked flags equal 146, that is scope unchanged
            // (2), index unchanged (16) and the 128 bit set. With changedFlags 0 and no change,
            // dirty is 18, 18 and 0x93 is 18, so the body still runs.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val item = (transitionState as List<*>)[index] as SmartCatchUpProgrammeItem
                composer.startReplaceGroup(-1858009144)
                // The movable group is keyed by the item, so a tile keeps its remembered values
                // when the list reorders.
                composer.startMovableGroup(2018274203, item)
                val value240dp = getAppDimens(composer).value240dp
                // The tile box is sized from app dimensions to 240dp by 120dp.
                val modifier = Modifier.width(value240dp).height(getAppDimens(composer).value120dp)
                val changedInstance = composer.changedInstance(item)
                var semanticsBlock = composer.rememberedValue()
                // The semantics block is rebuilt whenever a different item instance arrives, so
                // the description follows the data shown.
                if (changedInstance || semanticsBlock == Composer.Empty) {
                    semanticsBlock = `ProduceKt$awaitClose$4$1`(item, 6)
                    composer.updateRememberedValue(semanticsBlock)
                }
                val semanticsModifier = modifier.semantics(false, semanticsBlock as (SemanticsPropertyReceiver) -> Unit)
                val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                // This block emits the layout node directly: create on first insertion, reuse
                // otherwise, then apply the measure policy, composition locals, key hash and
                // modifier.
                val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                val localMap = composer.currentCompositionLocalScope()
                val materializedModifier = composer.materializeModifier(semanticsModifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                var onClick = composer.rememberedValue()
                // Unlike the semantics block, the click callback is built only when the slot is
                // empty, from the function in visibleEntriesDelegate and this item.
                if (onClick == Composer.Empty) {
                    onClick = `ClassValueCache$get$$inlined$getOrSet$1`(8, visibleEntriesDelegate as Function1<*, *>, item)
                    composer.updateRememberedValue(onClick)
                }
                val dimensions = inPredictiveBackDelegate as ProgramGuidePxDimensions
                MobileEpgOneProgramExternal(
                    item,
                    onClick as () -> Unit,
                    backStackEntry as KFunction<*>,
                    saveableStateHolder as (SmartCatchUpProgrammeItem) -> Unit,
                    (dimensions.intervals.first() as TimeIntervalParams).timeRange.first,
                    dimensions,
                    composer,
                    432
                )
                `TableInfo$$ExternalSyntheticOutline0`.m(composer, true, false, false)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Case 2 renders one app language row with a check mark for the selected index.
        2 -> {
            val scope = p1 as LazyItemScopeImpl
            val index = (p2 as Number).toInt()
            val composer = p3 as ComposerImpl
            val changedFlags = (p4 as Number).toInt()
            val onLanguageSelected = saveableStateHolder as KFunction<*>
            val languages = inPredictiveBackDelegate as MutableState<*>
            val selectedIndex = visibleEntriesDelegate as MutableIntState
            // The dirty flags are built as in case 1: 4 or 32 mark a changed scope or index, 2 or
            // 16 an unchanged one.
            var dirty = if ((changedFlags and 6) == 0) {
                (if (composer.changed(scope)) 4 else 2) or changedFlags
            } else {
                changedFlags
            }
            if ((changedFlags and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                (transitionState as List<*>)[index] as String
                composer.startReplaceGroup(1153806448)
                // The language code comes from languages.value at the same index, so that list
                // must be at least as long as the item list; the first letter of the display name
                // is titlecased, so "english" becomes "English".
                val langDisplayName = getLangDisplayName(Locale((languages.value as List<*>)[index] as String))
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                // Only the selected row receives the focus requester from backStackEntry, so focus
                // lands on the current choice.
                val focusRequester = if (selectedIndex.intValue == index) backStackEntry as FocusRequester else null
                val isSelected = selectedIndex.intValue == index
                // The index counts as changed when its bits are 32, or when they hold another
                // value that is neither 16 nor 48 and the composer reports a change. Bits 16 give
                // 16 xor 48 = 32, which is not above 32, so the composer is not asked.
                val indexChanged = (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32
                val invalid = composer.changed(onLanguageSelected) or indexChanged
                var onClick = composer.rememberedValue()
                // The click callback is rebuilt when the selection callback or the index changes,
                // so it never keeps a stale index.
                if (invalid || onClick == Composer.Empty) {
                    onClick = `StbAppLangScreenKt$StbAppLangScreen$2$3$1$1$1$1`(index, onLanguageSelected, selectedIndex, languages)
                    composer.updateRememberedValue(onClick)
                }
                StbSettingsCheckItem(onClick as () -> Unit, langDisplayName, isSelected, focusRequester, null, composer, 0)
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Case 3 renders a language row whose label combines the display name and the code.
        3 -> {
            val scope = p1 as LazyItemScopeImpl
            val index = (p2 as Number).toInt()
            val composer = p3 as ComposerImpl
            val changedFlags = (p4 as Number).toInt()
            val onLanguageSelected = inPredictiveBackDelegate as KFunction<*>
            val selectedIndex = visibleEntriesDelegate as MutableIntState
            // Language codes are read from backStackEntry here, not from a MutableState as in case
            // 2.
            val languageCodes = backStackEntry as List<*>
            var dirty = if ((changedFlags and 6) == 0) {
                (if (composer.changed(scope)) 4 else 2) or changedFlags
            } else {
                changedFlags
            }
            if ((changedFlags and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                (transitionState as List<*>)[index] as String
                composer.startReplaceGroup(711992948)
                val displayLanguage = Locale(languageCodes[index] as String).displayLanguage
                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                // Locale("en") gives "English (en)" when the default locale is English, because
                // displayLanguage is localized to the default locale.
                val label = displayLanguage + " (" + Locale(languageCodes[index] as String).language + ")"
                // As in case 2, only the selected row gets the focus requester, here taken from
                // saveableStateHolder.
                val focusRequester = if (selectedIndex.intValue == index) saveableStateHolder as FocusRequester else null
                val isSelected = selectedIndex.intValue == index
                val indexChanged = (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32
                // The callback is also rebuilt when another list instance of codes arrives, since
                // it captures languageCodes.
                val invalid = composer.changed(onLanguageSelected) or indexChanged or composer.changedInstance(languageCodes)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = `StbAppLangScreenKt$StbAppLangScreen$2$3$1$1$1$1`(index, onLanguageSelected, languageCodes, selectedIndex)
                    composer.updateRememberedValue(onClick)
                }
                StbSettingsCheckItem(onClick as () -> Unit, label, isSelected, focusRequester, null, composer, 0)
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // The last branch runs for any classId other than 0 to 3 and renders one row of the
            // settings menu.
            val scope = p1 as LazyItemScopeImpl
            val index = (p2 as Number).toInt()
            val composer = p3 as ComposerImpl
            val changedFlags = (p4 as Number).toInt()
            val onItemSelected = saveableStateHolder as KFunction<*>
            val onFocusAction = inPredictiveBackDelegate as Function1<*, *>
            var dirty = if ((changedFlags and 6) == 0) {
                (if (composer.changed(scope)) 4 else 2) or changedFlags
            } else {
                changedFlags
            }
            if ((changedFlags and 0x30) == 0) {
                dirty = dirty or if (composer.changed(index)) 32 else 16
            }
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val item = (transitionState as List<*>)[index] as StbSettingsScreenItems
                composer.startReplaceGroup(1089316844)
                val rememberedRequester = composer.rememberedValue()
                // A FocusRequester already in the slot is reused; otherwise one comes from the
                // helper, so each row keeps its own requester across recompositions.
                val focusRequester = (if (rememberedRequester == Composer.Empty) {
                    `Colors$$ExternalSyntheticOutline0`.m_2(composer)
                } else {
                    rememberedRequester
                }) as FocusRequester
                val state = item.state
                // A row is highlighted when its state equals the guest screen's previous state, or
                // when its state is the main screen state.
                val isHighlighted = state == (backStackEntry as StbSettingsUiState.GuestScreen).previousState ||
                    state is SettingsDomainState.MainScreen
                val localizator: AppLocalizator = composer.consume(LocalAppLocalizator)
                // The title is translated by the item's string id through the localizator from the
                // composition locals.
                val title = localizator.engine.translateById(item.stringRes)
                val clickChanged = composer.changed(item) or composer.changed(onItemSelected)
                var onClick = composer.rememberedValue()
                // The click callback captures the item and onItemSelected, so a change in either
                // one rebuilds it.
                if (clickChanged || onClick == Composer.Empty) {
                    onClick = `StbSettingsGuestScreenKt$StbSettingsGuestScreen$2$1$1$1$1$1`(item, onItemSelected)
                    composer.updateRememberedValue(onClick)
                }
                val clickAction = onClick as () -> Unit
                val focusChanged = composer.changed(onFocusAction)
                var onFocus = composer.rememberedValue()
                // The focus callback captures the focus action together with this row's requester.
                if (focusChanged || onFocus == Composer.Empty) {
                    onFocus = `StbProfilesScreenKt$StbSettingsTextButton$2$1`(onFocusAction, focusRequester, 2)
                    composer.updateRememberedValue(onFocus)
                }
                val focusAction = onFocus as Function1<Any?, Unit>
                val onKeyAction = visibleEntriesDelegate as Function1<Any?, Unit>
                val keyChanged = composer.changed(onKeyAction) or composer.changed(onFocusAction)
                var onKey = composer.rememberedValue()
                // The key callback is rebuilt when the key or focus action changes; it also
                // captures the requester.
                if (keyChanged || onKey == Composer.Empty) {
                    onKey = `ActivityScreenKt$MainAppScreen$1$4$2$1`(visibleEntriesDelegate as Function1<*, *>, 3, focusRequester, onFocusAction)
                    composer.updateRememberedValue(onKey)
                }
                StbSettingsItem(
                    null, false, false, isHighlighted, clickAction, focusAction, title, null, false,
                    focusRequester, onKeyAction, onKey as Function1<Any?, Unit>, false, composer, 805306368, 0, 4487
                )
                // Only the SignIn item adds a group that passes the 40dp dimension and Modifier to
                // a helper. Other items open and close an empty group, so both branches keep the
                // same group structure.
                if (item == StbSettingsScreenItems.SignIn.INSTANCE) {
                    composer.startReplaceGroup(1090762187)
                    val value40dp = getAppDimens(composer).value40dp
                    `ViewBuilder$$ExternalSyntheticOutline0`.m(Modifier, value40dp, composer, false)
                } else {
                    composer.startReplaceGroup(1086248680)
                    composer.end(false)
                }
                // This closes the replace group opened for the row, after the SignIn group has
                // been closed.
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
