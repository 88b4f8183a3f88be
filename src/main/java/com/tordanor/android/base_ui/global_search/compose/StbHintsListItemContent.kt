/*
 * Renders one row of a lazy list as a compose function of item scope, index, composer and changed
 * flags, and picks the row kind from classId. The constructor slots are untyped and get cast
 * inside each branch, so the same slot holds focus requesters, a Context, a selected Locale or
 * settings state, or a callback, depending on classId. A combination that does not match the
 * branch fails with ClassCastException. Each branch wraps its row in its own replace group and
 * keeps its click lambdas in the composer's remembered slots so they survive recomposition. A row
 * whose scope and index are reported unchanged can be skipped whole.
 */
package com.tordanor.android.base_ui.global_search.compose

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.work.WorkManager
import coil3.ImageLoader
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.movie_night.StreamingOption
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.movie_night.mobile.StreamingOptionRowMobile
import com.tordanor.android.base_ui.compose.stb.StbSettingsItem
import com.tordanor.android.base_ui.compose.stb.voice_input.StbVoiceSearchLanguageItem
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsScreenItems
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.media_ui.compose.CustomSettingsItem
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.mobile.extended_components.settings.getSelectedValueByState
import java.util.Locale
import kotlin.reflect.KFunction

class StbHintsListItemContent(
    private val listItems: List<Any>,
    private val requesters: Any?,
    private val hintClickedAction: Any?,
    private val onExternalKeyEvents: Any?,
    private val classId: Int
) : Function4<LazyItemScopeImpl, Int, Composer, Int, Unit> {

    /**
     * 0 - search hint items
     * 1 - streaming option rows
     * 2 - voice search language items
     * 3 - about settings items
     * other - custom subtitles settings items
     */

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: LazyItemScopeImpl, index: Int, composer: Composer, changed: Int) {
        // Requires the runtime's ComposerImpl, since the cast throws for any other Composer.
        val composerImpl = composer as ComposerImpl
        var dirty = changed
        // Bits under mask 6 describe the scope, with 4 meaning changed and 2 meaning unchanged;
        // they are filled in only when the caller left them unknown.
        if (changed and 6 == 0) {
            dirty = dirty or if (composerImpl.changed(scope)) 4 else 2
        }
        // Bits under mask 48 do the same for the index: 32 means changed and 16 means unchanged.
        if (changed and 48 == 0) {
            dirty = dirty or if (composerImpl.changed(index)) 32 else 16
        }
        // Masking with 147 keeps the force bit, both parameter pairs and bit 128. The result
        // equals 146 only when the scope and index are both unchanged, for example 2 or 16 or 128,
        // and that is the only case that allows skipping.
        if (composerImpl.shouldExecute(dirty and 1, dirty and 147 != 146)) {
            when (classId) {
                0 -> {
                    // All three casts depend on this branch's contract and throw if the list does
                    // not hold SearchHintItemData.
                    val onExternalKeyEventsDelegate = (onExternalKeyEvents as Function3<KeyEvent?, Int, FocusRequester?, Unit>)
                    val hintClickedActionDelegate = hintClickedAction as Function2<SearchHintItemData?, String?, Unit>
                    val hint = listItems[index] as SearchHintItemData
                    // Every branch uses its own fixed group key, so changing classId for a slot
                    // replaces the group's content instead of reusing the slots of another row
                    // kind.
                    composerImpl.startReplaceGroup(-433546654)
                    val focusRequester =
                        (requesters as List<FocusRequester>).getOrNull(index)
                    // Only the first hint shows the cross button.
                    val isCrossBtnVisible = (index == 0)

                    val hintClickedActionChanged = composerImpl.changed(hintClickedActionDelegate)
                    var onHintClick = composerImpl.rememberedValue()
                    // The wrapper is rebuilt when a new action instance arrives, or on first
                    // composition when the slot is still Empty.
                    if (hintClickedActionChanged || onHintClick == Composer.Empty) {
                        onHintClick = { hintItem: SearchHintItemData?, content: String? ->
                            hintClickedActionDelegate(hintItem, content)
                        }
                        composerImpl.updateRememberedValue(onHintClick)
                    }

                    // the index only counts as changed when the caller did not mark it stable
                    val externalKeyEventsChanged = composerImpl.changed(onExternalKeyEventsDelegate) or
                        ((dirty and 112 xor 48 > 32 && composerImpl.changed(index)) || dirty and 48 == 32)
                    // The key lambda captures index, so it must be recreated whenever the index
                    // counts as changed, or it would report a stale position.
                    var externalKeyEventsDelegate = composerImpl.rememberedValue()
                    if (externalKeyEventsChanged || externalKeyEventsDelegate == Composer.Empty) {
                        externalKeyEventsDelegate = { keyEvent: KeyEvent?, requester: FocusRequester? ->
                            onExternalKeyEventsDelegate(keyEvent, index, requester)
                        }
                        composerImpl.updateRememberedValue(externalKeyEventsDelegate)
                    }

                    // The trailing 0 passes no changed information, so the hint item checks its
                    // own parameters.
                    StbSearchHintItem(
                        hint,
                        isCrossBtnVisible,
                        focusRequester,
                        onHintClick as Function2<SearchHintItemData?, String?, Unit>,
                        externalKeyEventsDelegate as Function2<KeyEvent?, FocusRequester?, Unit>,
                        composerImpl,
                        0
                    )
                    composerImpl.endReplaceGroup()
                }
                1 -> {
                    composerImpl.startReplaceGroup(5593479)
                    // In this branch the requester slot holds a Context and the key-event slot
                    // holds the ImageLoader for the row.
                    val streamingOption = listItems[index] as StreamingOption
                    val typedRequester = requesters as Context
                    val typedHintClickedAction = hintClickedAction as Function1<StreamingOption, Unit>

                    // The click lambda is keyed on the option instance, the Context and the
                    // callback, so a different option in this slot rebuilds it.
                    val onItemClickChanged = composerImpl.changedInstance(streamingOption) or
                        composerImpl.changedInstance(typedRequester) or
                        composerImpl.changed(typedHintClickedAction)
                    var onItemClickDelegate = composerImpl.rememberedValue()
                    if (onItemClickChanged || onItemClickDelegate == Composer.Empty) {
                        onItemClickDelegate = { typedHintClickedAction(streamingOption) }
                        composerImpl.updateRememberedValue(onItemClickDelegate)
                    }

                    StreamingOptionRowMobile(
                        streamingOption,
                        onItemClickDelegate as Function0<Unit>,
                        onExternalKeyEvents as ImageLoader,
                        composerImpl,
                        0
                    )

                    composerImpl.endReplaceGroup()
                }
                2 -> {
                    val locale = listItems[index] as Locale
                    composerImpl.startReplaceGroup(-166945261)
                    // The movable group is keyed by the locale, so the remembered click lambda
                    // follows its locale if the list is reordered.
                    composerImpl.startMovableGroup(-975216656, locale)
                    val language = locale.language
                    var onLanguageClick = composerImpl.rememberedValue()
                    // The lambda is created only the first time this group is composed; later
                    // callback instances are not picked up while the group stays.
                    if (onLanguageClick == Composer.Empty) {
                        val onLanguageSelected = onExternalKeyEvents as Function1<Locale, Unit>
                        onLanguageClick = { onLanguageSelected(locale) }
                        composerImpl.updateRememberedValue(onLanguageClick)
                    }
                    // The flags are selected when the requester slot's locale equals this one,
                    // last when the index equals the data's lastIndex (index 2 of three locales),
                    // and first at index 0.
                    StbVoiceSearchLanguageItem(
                        onLanguageClick as Function0<Unit>,
                        language,
                        requesters as Locale? == locale,
                        index == (hintClickedAction as ListDto<*>).data.lastIndex,
                        index == 0,
                        composerImpl,
                        3078
                    )
                    composerImpl.endMovableGroup()
                    composerImpl.endReplaceGroup()
                }
                3 -> {
                    // The callback arrives as a KFunction and is cast to a one-argument function
                    // when clicked.
                    val onItemClick = onExternalKeyEvents as KFunction<*>
                    val item = listItems[index] as StbSettingsScreenItems
                    composerImpl.startReplaceGroup(-1430668223)
                    val rememberedRequester = composerImpl.rememberedValue()
                    // Each settings row keeps its own FocusRequester across recompositions.
                    val focusRequester = (if (rememberedRequester == Composer.Empty) {
                        FocusRequester().also { composerImpl.updateRememberedValue(it) }
                    } else {
                        rememberedRequester
                    }) as FocusRequester
                    var rememberedAboutState = composerImpl.rememberedValue()
                    // The about state is read once on first composition. The cast throws if the
                    // item's state is not About.
                    if (rememberedAboutState == Composer.Empty) {
                        rememberedAboutState = (item.state as SettingsDomainState.About).internalAboutState
                        composerImpl.updateRememberedValue(rememberedAboutState)
                    }
                    val aboutState = rememberedAboutState as InternalAboutState?
                    val isSelected = aboutState == (requesters as StbSettingsUiState.About).previousState ||
                        aboutState == hintClickedAction as InternalAboutState?
                    val localizator = composerImpl.consume(LocalAppLocalizator) as AppLocalizator
                    // The title is translated through the localizator taken from the composition
                    // local.
                    val title = localizator.engine.translateById(item.stringRes)
                    val onClickChanged = composerImpl.changed(onItemClick) or composerImpl.changed(item)
                    var onClick = composerImpl.rememberedValue()
                    // The click wrapper is rebuilt when either the callback or the item changes.
                    if (onClickChanged || onClick == Composer.Empty) {
                        onClick = { (onItemClick as Function1<StbSettingsScreenItems, Unit>).invoke(item) }
                        composerImpl.updateRememberedValue(onClick)
                    }
                    // The integer arguments are packed changed and default flags that go with the
                    // long positional parameter list.
                    StbSettingsItem(
                        null, false, false, isSelected, onClick as Function0<Unit>, null, title, null, false,
                        focusRequester, null, null, false, composerImpl, 805306368, 0, 7591
                    )
                    composerImpl.endReplaceGroup()
                }
                else -> {
                    val item = listItems[index] as CustomSettingsItem
                    composerImpl.startReplaceGroup(-1765875623)
                    var onClick = composerImpl.rememberedValue()
                    // This lambda is built once per slot, and it branches on the item's state at
                    // click time.
                    if (onClick == Composer.Empty) {
                        val onMainClick = hintClickedAction as Function0<Unit>
                        val onStateClick = onExternalKeyEvents as Function1<InnerCustomSubsState, Unit>
                        onClick = {
                            if (item.state is InnerCustomSubsState.Main) onMainClick() else onStateClick(item.state)
                        }
                        composerImpl.updateRememberedValue(onClick)
                    }
                    // The selected value shown comes from the requester slot, cast to
                    // CustomSubsSetting, and the current localizator.
                    WorkManager.MobilePlayerSettingsCommonListItem(
                        onClick as Function0<Unit>,
                        item.nameResId,
                        null,
                        null,
                        getSelectedValueByState(
                            item,
                            requesters as CustomSubsSetting,
                            composerImpl.consume(LocalAppLocalizator) as AppLocalizator
                        ),
                        item.state !is InnerCustomSubsState.Main,
                        composerImpl,
                        3462,
                        0
                    )
                    composerImpl.endReplaceGroup()
                }
            }
        } else {
            // Keeps the previously emitted content when nothing relevant changed.
            composerImpl.skipToGroupEnd()
        }
    }
}
