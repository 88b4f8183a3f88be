/*
 * Runs one of many small bodies picked by the integer id, each taking four untyped arguments. Some
 * bodies build selection action objects from a source type, a clicked item, an action and a
 * navigation target. The Compose bodies treat the third argument as the composer and the fourth as
 * its change-flag bitmask. They use those flags to decide whether to run or skip, open a replace
 * group with a fixed key for each branch, and pass masked flags on to the composable they call.
 * Two bodies build a Box layout node by hand around a card, and several only cast their arguments
 * and return Unit.
 */
package com.tordanor.android.base_ui.global_search.compose

import android.content.Context
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviorsImpl
import androidx.compose.foundation.text.selection.SelectedTextType
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.global_search.mobile.divSentence
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.custom_module.CustomModuleAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold_gJ8yZaw
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileEventCard_YuIfr8w
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold_R7mKsgU
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.voice_input.OptimizedDotsText_3f6hBDE
import com.tordanor.android.base_ui.global_search.mobile.MobileSearchHintItemPhone
import com.tordanor.android.base_ui.global_search.mobile.MobileSearchHintItemTablet
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import kotlin.coroutines.CoroutineContext

/**
 * Shared [Function4] body for several action factories, card item renderers and player overlays;
 * [id] selects which body runs.
 */
class StbGlobalSearchScreenLambda(
    val id: Int
) : Function4<Any?, Any?, Any?, Any?, Any> {

    /**
     * Returns the action object for action-building ids and Unit for every other id. Each argument
     * is cast to the type its id expects. A wrong type, or null where the target type is non-null,
     * throws right here. A mismatched id and argument list therefore fails at this call and not
     * later inside the called composable.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        // Ids 0 through 28 each have a branch. Any other id falls through to the else branch.
        return when (id) {
            0 -> {
                // actionType must still be a SourceDataType for the cast to succeed, but this
                // branch does not pass it to the action it builds.
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                // Only clickedItem, action and selectAction go into
                // GlobalSearchAction.SelectAction. The first two may be null; selectAction may
                // not.
                GlobalSearchAction.SelectAction(
                    clickedItem,
                    action,
                    selectAction
                )
            }

            // Builds a PlatformSelectionBehaviorsImpl from the four arguments in the order
            // received. Only the fourth argument, serverSupportedKeyevents, may be null.
            1 -> {
                val coroutineContext: CoroutineContext = p1 as CoroutineContext
                val context: Context = p2 as Context
                val selectedTextType: SelectedTextType = p3 as SelectedTextType
                val serverSupportedKeyevents: LocaleList? = p4 as LocaleList?
                PlatformSelectionBehaviorsImpl(
                    coroutineContext,
                    context,
                    selectedTextType,
                    serverSupportedKeyevents
                )
            }

            // Casts item, color, composer and flags and returns Unit without composing anything.
            // Ids 18, 19, 21, 23, 24, 26 and the else branch behave the same way.
            2 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            // Composes nothing and only decides whether to skip its group. Ids 4, 10, 11 and 14
            // follow the same pattern.
            3 -> {
                val modifier: Modifier = p1 as Modifier
                val localFocusRequester: FocusRequester = p2 as FocusRequester
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                // Throws if the composer is null or is not a ComposerImpl.
                val composerImpl = composer as ComposerImpl
                // 0x81 keeps bit 0 and bit 7 of changed, and the condition passed is false only
                // when the result is exactly 128. For example, changed = 128 allows a skip, while
                // 129 (bit 0 set) and 0 do not.
                if (!composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    // skipToGroupEnd moves the composer past this group's slots and keeps them as
                    // they were composed before.
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            4 -> {
                val modifier: Modifier = p1 as Modifier
                val localFocusRequester: FocusRequester = p2 as FocusRequester
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Shows a hint line. When hintText equals query it uses OptimizedDotsText with
            // headlineSmall from LocalTypography; otherwise it uses StbTextTitle1Bold. The flags
            // for hintText sit in bits 1-3 (4 changed, 2 unchanged) and those for query in bits
            // 4-6 (32 changed, 16 unchanged).
            5 -> {
                val hintText: String = p1 as String
                val query: String = p2 as String
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                // i starts as the caller's flags. The code then adds a definite changed or
                // unchanged bit for each parameter whose slot the caller left at zero.
                var i: Int = changed
                // Zero in bits 1-2 means the caller did not say whether hintText changed. In that
                // case the composer compares hintText with the value it stored last time.
                if ((changed and 6) == 0) {
                    i = changed or (if (composerImpl.changed(hintText)) 4 else 2)
                }
                // The same rule applies to query in bits 4-5, with 32 for changed and 16 for
                // unchanged.
                if ((changed and 48) == 0) {
                    i = i or (if (composerImpl.changed(query)) 32 else 16)
                }
                // 147 keeps bit 0 plus the unchanged bits 2, 16 and 128. Only the exact value 146
                // lets the body be skipped. Example: changed = 128 gives i = 128 | 2 | 16 = 146,
                // which can skip; changed = 0 gives i = 18, so the body runs.
                if (composerImpl.shouldExecute(i and 1, (i and 147) != 146)) {
                    // Compares the string contents, not object identity.
                    if (hintText == query) {
                        // Each branch opens a replace group under its own fixed key. Switching
                        // between the equal and unequal cases therefore replaces the other
                        // branch's slots instead of reusing them.
                        composerImpl.startReplaceGroup(549676155)
                        // The flag argument shifts hintText's bits 1-3 left by three into bits 4-6
                        // (mask 112), the slot of the second argument where hintText is passed,
                        // and then ORs in a fixed constant. For example, i = 4 becomes 32 before
                        // the OR.
                        OptimizedDotsText_3f6hBDE(
                            null,
                            hintText,
                            0,
                            0,
                            getAppColors(composerImpl).textAndIcons.primary,
                            composerImpl.consume(LocalTypography).headlineSmall,
                            FontWeight.Bold,
                            composerImpl,
                            i.shl(3).and(112).or(1572864)
                        )
                        // Closes the group opened above. Every startReplaceGroup here must be
                        // closed before the lambda returns, or the composer's group structure goes
                        // out of balance.
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(550045737)
                        // i and 14 keeps only hintText's bits 1-3, because hintText is the first
                        // argument of this call.
                        StbTextTitle1Bold_R7mKsgU(
                            hintText,
                            getAppColors(composerImpl).textAndIcons.primary,
                            0,
                            0,
                            null,
                            null,
                            null,
                            composerImpl,
                            i.and(14),
                            124
                        )
                        composerImpl.end(false)
                    }
                } else {
                    // Reached only when the body is skipped. No replace group was opened, so none
                    // is closed.
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Calls the phone hint item. changed and 0x7e keeps bits 1-6, the flag slots of the
            // first two arguments, and drops bit 0 and every bit above 6.
            6 -> {
                val modifier: SearchHintItemData = p1 as SearchHintItemData
                @Suppress("UNCHECKED_CAST")
                val localFocusRequester: Function1<Any?, Unit> = p2 as Function1<Any?, Unit>
                // This cast has no question mark, so a null composer throws here rather than
                // inside the hint item.
                val composer: Composer = p3 as Composer
                val changed: Int = p4 as Int
                MobileSearchHintItemPhone(modifier, localFocusRequester, composer, changed and 0x7e)
                Unit
            }

            // Same as id 6, but it calls the tablet hint item.
            7 -> {
                val modifier: SearchHintItemData = p1 as SearchHintItemData
                @Suppress("UNCHECKED_CAST")
                val localFocusRequester: Function1<Any?, Unit> = p2 as Function1<Any?, Unit>
                val composer: Composer = p3 as Composer
                val changed: Int = p4 as Int
                MobileSearchHintItemTablet(modifier, localFocusRequester, composer, changed and 0x7e)
                Unit
            }

            // Same structure, flag computation and 146 skip rule as id 5. The equal case uses the
            // l1b16Bold label style from getMobileAppTypography. The unequal case shows a centered
            // TextLabel1B16Bold over divSentence(hintText).
            8 -> {
                val hintText: String = p1 as String
                val query: String = p2 as String
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                var i: Int = changed
                if ((changed and 6) == 0) {
                    i = changed or (if (composerImpl.changed(hintText)) 4 else 2)
                }
                if ((changed and 48) == 0) {
                    i = i or (if (composerImpl.changed(query)) 32 else 16)
                }
                if (composerImpl.shouldExecute(i and 1, (i and 147) != 146)) {
                    if (hintText == query) {
                        // These group keys differ from those in id 5, so the two bodies never
                        // share slot contents.
                        composerImpl.startReplaceGroup(1148310730)
                        OptimizedDotsText_3f6hBDE(
                            null,
                            hintText,
                            0,
                            0,
                            getAppColors(composerImpl).textAndIcons.primary,
                            getMobileAppTypography(composerImpl).labels.l1b16Bold,
                            FontWeight.Bold,
                            composerImpl,
                            i.shl(3).and(112).or(1572864)
                        )
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(1148634215)
                        // Passes 0 as the flag argument instead of forwarding hintText's bits. The
                        // text it shows is divSentence(hintText), not hintText itself, so the
                        // flags computed for hintText do not describe it.
                        TextLabel1B16Bold_gJ8yZaw(
                            null,
                            divSentence(hintText),
                            getAppColors(composerImpl).textAndIcons.primary,
                            0,
                            0,
                            TextAlign.Center,
                            null,
                            composerImpl,
                            0,
                            89
                        )
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Identical to id 0: it builds a GlobalSearchAction.SelectAction and does not pass on
            // actionType after casting it.
            9 -> {
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                GlobalSearchAction.SelectAction(
                    clickedItem,
                    action,
                    selectAction
                )
            }

            10 -> {
                val modifier: Modifier = p1 as Modifier
                val localFocusRequester: FocusRequester = p2 as FocusRequester
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Skip-only body like id 3. The first two arguments must cast to PlayerExtendedState
            // and MobilePlayerStateHandler, or the call throws.
            11 -> {
                val modifier: PlayerExtendedState = p1 as PlayerExtendedState
                val item: MobilePlayerStateHandler = p2 as MobilePlayerStateHandler
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Shows StbPlayerBaseInfoNew for the handler's current media object only while the
            // state is PlayerExtendedState.InfoExtended. Any other state leaves an empty replace
            // group under a different key.
            12 -> {
                val modifier: PlayerExtendedState = p1 as PlayerExtendedState
                // The cast requires an StbPlayerStateHandler, so a MobilePlayerStateHandler passed
                // here throws.
                val localFocusRequester: PlayerStateHandler = p2 as StbPlayerStateHandler
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                var i: Int = changed
                if ((changed and 6) == 0) {
                    // Bit 3 (value 8) in changed selects identity comparison through
                    // changedInstance. Without that bit, the state is compared with changed.
                    val stateChanged: Boolean = if ((changed and 8) == 0) {
                        composerImpl.changed(modifier)
                    } else {
                        composerImpl.changedInstance(modifier)
                    }
                    i = changed or (if (stateChanged) 4 else 2)
                }
                // The handler's flags use bits 4-6: 32 when changed reports a difference, 16
                // otherwise.
                if ((changed and 48) == 0) {
                    i = i or (if (composerImpl.changed(localFocusRequester)) 32 else 16)
                }
                if (composerImpl.shouldExecute(i and 1, (i and 147) != 146)) {
                    // Both branches open a group here and share the single end(false) below, so
                    // each path opens and closes exactly one group.
                    if (modifier is PlayerExtendedState.InfoExtended) {
                        composerImpl.startReplaceGroup(1792861744)
                        // The media object is read from the handler each time this branch
                        // executes, and StbPlayerBaseInfoNew receives 0 as its flags.
                        StbPlayerBaseInfoNew(
                            localFocusRequester.getCurrentTordanorMediaObject(),
                            composerImpl,
                            0
                        )
                    } else {
                        composerImpl.startReplaceGroup(1788582039)
                    }
                    composerImpl.end(false)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            13 -> {
                // Draws an event card at the size from getSmallHorizontalCardSize. changed and 0xe
                // forwards only the event's flag bits. itemCompl is cast to a Function0 but not
                // passed to the card.
                val event: LiveEvent = p1 as LiveEvent
                val itemCompl: Function0<*> = p2 as Function0<*>
                val composer: Composer = p3 as Composer
                val changed: Int = p4 as Int
                MobileEventCard_YuIfr8w(
                    event,
                    getSmallHorizontalCardSize(composer),
                    null,
                    composer,
                    changed and 0xe,
                    4
                )
                Unit
            }

            14 -> {
                val modifier: Modifier = p1 as Modifier
                val localFocusRequester: FocusRequester = p2 as FocusRequester
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(changed and 1, (changed and 0x81) != 128)) {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Same behaviour as id 12, but with different group keys, and each branch closes its
            // own group.
            15 -> {
                val modifier: PlayerExtendedState = p1 as PlayerExtendedState
                val localFocusRequester: PlayerStateHandler = p2 as StbPlayerStateHandler
                val composer: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = composer as ComposerImpl
                var i: Int = changed
                if ((changed and 6) == 0) {
                    val stateChanged: Boolean = if ((changed and 8) == 0) {
                        composerImpl.changed(modifier)
                    } else {
                        composerImpl.changedInstance(modifier)
                    }
                    i = changed or (if (stateChanged) 4 else 2)
                }
                if ((changed and 48) == 0) {
                    i = i or (if (composerImpl.changed(localFocusRequester)) 32 else 16)
                }
                if (composerImpl.shouldExecute(i and 1, (i and 147) != 146)) {
                    if (modifier is PlayerExtendedState.InfoExtended) {
                        composerImpl.startReplaceGroup(-1277083729)
                        StbPlayerBaseInfoNew(
                            localFocusRequester.getCurrentTordanorMediaObject(),
                            composerImpl,
                            0
                        )
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-1276954242)
                        composerImpl.end(false)
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
                Unit
            }

            // Builds a MainScreenAction.SelectAction. Unlike ids 0 and 9, this branch passes
            // actionType through as the first argument.
            16 -> {
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                MainScreenAction.SelectAction(
                    actionType,
                    clickedItem,
                    action,
                    selectAction
                )
            }

            // Builds a CustomModuleAction.SelectAction with all four arguments in order,
            // actionType included.
            17 -> {
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                CustomModuleAction.SelectAction(
                    actionType,
                    clickedItem,
                    action,
                    selectAction
                )
            }

            18 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            19 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            // When the item is a BundleItem, draws a bundle card inside a Box node that carries a
            // test tag. Any other item produces an empty replace group under a separate key.
            20 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = rememberedValue as ComposerImpl
                if (item is BundleItem) {
                    composerImpl.startReplaceGroup(1660844775)
                    // The tag embeds the color argument, so color = 3 gives the tag bundle_item_3.
                    val modifier: Modifier = Modifier.testTag("bundle_item_$color")
                    // Box layout node wrapping the bundle card
                    val boxMeasurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(
                        Alignment.TopStart,
                        false
                    )
                    // Marks this node's position in the composition. It is written to the node
                    // only when the node is created, through init below.
                    val compositeKeyHash: Int = composerImpl.compositeKeyHashCode.hashCode()
                    val localMap: PersistentCompositionLocalMap =
                        composerImpl.currentCompositionLocalScope()
                    // Resolves composed modifier elements against this composer before the result
                    // is set on the node.
                    val materialized: Modifier = composerImpl.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Opens the node group. The first insertion creates a new node, and later
                    // recompositions reuse the existing one through useNode.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    // These Updater calls write the Box measure policy, the current composition
                    // locals, the key hash, the deactivation check and the modifier onto the
                    // current node. set writes only when the value differs from the previous one,
                    // and init runs once at creation.
                    Updater<ComposeUiNode>(composerImpl).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composerImpl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composerImpl).init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composerImpl).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composerImpl).set(materialized, ComposeUiNode.SetModifier)
                    // The card becomes the Box's child because it is composed between
                    // startReusableNode and end(true).
                    MobileBundleCard(
                        item,
                        color,
                        composerImpl,
                        changed and 0x7e
                    )
                    // end(true) closes the node group. The end(false) below then closes the
                    // replace group, so the two must stay in this order.
                    composerImpl.end(true)
                } else {
                    // Keeps the slot layout distinct for non-bundle items, so a later switch to a
                    // BundleItem inserts the Box instead of reusing this group.
                    composerImpl.startReplaceGroup(1628273602)
                }
                composerImpl.end(false)
                Unit
            }

            21 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            22 -> {
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                // Same as id 16: builds a MainScreenAction.SelectAction that includes actionType.
                MainScreenAction.SelectAction(
                    actionType,
                    clickedItem,
                    action,
                    selectAction
                )
            }

            23 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            24 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            // Like id 20, but the bundle card is composed directly into the replace group, with no
            // tagged Box node around it.
            25 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = rememberedValue as ComposerImpl
                if (item is BundleItem) {
                    composerImpl.startReplaceGroup(2078566093)
                    MobileBundleCard(
                        item,
                        color,
                        composerImpl,
                        changed and 0x7e
                    )
                } else {
                    composerImpl.startReplaceGroup(2044487049)
                }
                composerImpl.end(false)
                Unit
            }

            26 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }

            27 -> {
                val actionType: SourceDataType = p1 as SourceDataType
                val clickedItem: BaseNameEntity? = p2 as BaseNameEntity?
                val action: Action? = p3 as Action?
                val selectAction: NavigationItems = p4 as NavigationItems
                // Same as id 17: builds a CustomModuleAction.SelectAction that includes
                // actionType.
                CustomModuleAction.SelectAction(
                    actionType,
                    clickedItem,
                    action,
                    selectAction
                )
            }

            // Uses the same node-building sequence as id 20, but for a ChannelItem with a featured
            // channel card. Any other item produces an empty group.
            28 -> {
                val item: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                val composerImpl = rememberedValue as ComposerImpl
                if (item is ChannelItem) {
                    composerImpl.startReplaceGroup(1803381854)
                    // The tag uses the channel's id, so id 42 gives my_list_channel_42.
                    val modifier: Modifier = Modifier.testTag("my_list_channel_${item.id}")
                    // Box layout node wrapping the featured channel card
                    val boxMeasurePolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(
                        Alignment.TopStart,
                        false
                    )
                    val compositeKeyHash: Int = composerImpl.compositeKeyHashCode.hashCode()
                    val localMap: PersistentCompositionLocalMap =
                        composerImpl.currentCompositionLocalScope()
                    val materialized: Modifier = composerImpl.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater<ComposeUiNode>(composerImpl).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composerImpl).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composerImpl).init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composerImpl).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composerImpl).set(materialized, ComposeUiNode.SetModifier)
                    // 0xe keeps only bits 1-3, the flags of the first argument, which is the item
                    // itself.
                    MobileChannelCardFeatured(
                        item,
                        composerImpl,
                        changed and 0xe
                    )
                    // Closes the Box node before the replace group is closed below, as in id 20.
                    composerImpl.end(true)
                } else {
                    composerImpl.startReplaceGroup(1793195657)
                }
                composerImpl.end(false)
                Unit
            }

            else -> {
                // Fallback for any id outside 0 to 28. It casts its arguments like id 2 and
                // returns Unit, so an unexpected id still throws if the arguments have other
                // types.
                val select: BaseNameEntity = p1 as BaseNameEntity
                val color: Int = p2 as Int
                val rememberedValue: Composer? = p3 as Composer?
                val changed: Int = p4 as Int
                Unit
            }
        }
    }
}
