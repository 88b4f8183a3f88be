/*
 * Emits the contents of the player's extended area directly against a ComposerImpl, so change
 * tracking, remembered callbacks, groups and the layout node are all written out by hand. invoke
 * takes the extended state, a player state handler, the composer and a changed bit mask. It
 * decides whether to run, emits one Box node, and fills it by state type: info for InfoExtended,
 * item rows for Items, and an empty group otherwise. classId 0 is the set-top box layout with a
 * StbPlayerStateHandler and a focus listener. classId 1 is the mobile layout with a
 * MobilePlayerStateHandler.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import android.content.Context

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.sqlite.SQLite

import com.bumptech.glide.RegistryFactory
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.common.ContentPreviewHelperKt
import com.tordanor.android.ui_mobile.MobileSingleActivityOnCreateLambda23
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTshowPlayerItemsComponentKt
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.content.StbTvShowPlayerRowsContentKt
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.MobilePipActivityLambda24
import com.tordanor.media_ui.compose.mobile.MobilePreviewVideoBoxKtLambda11
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbLockedComponentKtLambda9
import com.tordanor.media_ui.compose.stb.StbPlayerCompositionHelpersKt
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBarKtLambda8

import kotlin.Unit
import kotlin.collections.`AbstractMap$$ExternalSyntheticLambda0`
import kotlin.reflect.KFunction

/**
 * The constructor used fixes which layout runs. The selection is read from uiStateResult during
 * composition, so changes to it recompose this content.
 */
class StbTvShowsPlayerScreenLambda7 private constructor(
    private val classId: Int,
    private val controller: StbPLayerExtendedStateController,
    private val onActionFunc: KFunction<*>,
    private val environmentStateFlow: KFunction<*>,
    private val uiStateResult: MutableState<TvShowPlayerUiState.Content>
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * This argument order, starting with uiStateResult, selects classId 1, the mobile branch.
     */
    constructor(
        uiStateResult: MutableState<TvShowPlayerUiState.Content>,
        onActionFunc: KFunction<*>,
        controller: StbPLayerExtendedStateController,
        environmentStateFlow: KFunction<*>
    ) : this(1, controller, onActionFunc, environmentStateFlow, uiStateResult)

    /**
     * This argument order, starting with controller, selects classId 0, the set-top box branch.
     */
    constructor(
        controller: StbPLayerExtendedStateController,
        onActionFunc: KFunction<*>,
        environmentStateFlow: KFunction<*>,
        uiStateResult: MutableState<TvShowPlayerUiState.Content>
    ) : this(0, controller, onActionFunc, environmentStateFlow, uiStateResult)

    /**
     * Each argument is cast on entry, so a handler of the wrong type for the chosen classId throws
     * ClassCastException before anything is emitted.
     */
    override fun invoke(extendedState: Any?, stateHandler: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val state = extendedState as PlayerExtendedState
                val handler = stateHandler as StbPlayerStateHandler
                val impl = composerArg as ComposerImpl
                val changed = changedArg as Int
                var dirty = changed
                // The low bits of changed say what the caller already knows about each argument.
                // When the bits under mask 6 are clear, nothing is known about the state, so the
                // composer is asked: by instance when bit 8 is set, by equality otherwise. The
                // result is 4 for changed and 2 for unchanged.
                if ((changed and 6) == 0) {
                    dirty = (if (if ((changed and 8) == 0) impl.changed(state) else impl.changedInstance(state)) 4 else 2) or changed
                }
                // The handler is checked the same way in the bits under mask 0x30: 32 if the
                // composer reports a change, 16 if not.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (impl.changed(handler)) 32 else 16
                }
                // 0x93 keeps bits 0, 1, 4 and 7. The masked value equals 146 only when state and
                // handler are both flagged unchanged (2 and 16), bit 7 is set and bit 0 is clear.
                // Any other mix passes true. When the composer declines to run, skipToGroupEnd in
                // the else branch keeps the previous output.
                if (impl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val empty = Composer.Companion.Empty
                    var controllerCallback = impl.rememberedValue()
                    // Created only when the slot is empty, on the first composition, and reused as
                    // is afterwards.
                    if (controllerCallback === empty) {
                        controllerCallback = `AbstractMap$$ExternalSyntheticLambda0`(controller, 6)
                        impl.updateRememberedValue(controllerCallback)
                    }
                    // The focus helper is read from the composition local, and the cast requires
                    // an StbFocusHelper there.
                    val helper = impl.consume(StbPlayerCompositionHelpersKt.getLocalFocusHelper()) as StbFocusHelper
                    val modifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f)
                    val helperChanged = impl.changedInstance(helper)
                    var focusCallback = impl.rememberedValue()
                    // Rebuilt whenever a different helper instance is provided, so the focus
                    // listener always uses the current helper.
                    if (helperChanged || focusCallback === empty) {
                        focusCallback = StbLockedComponentKtLambda9(helper, 3)
                        impl.updateRememberedValue(focusCallback)
                    }
                    // The listener goes on the full-screen modifier that the Box below uses.
                    val focusModifier = FocusRestorerKt.onFocusChanged(modifier, focusCallback as Function1<*, *>)

                    // Box node filling the screen
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val compositeKeyHash = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(impl, focusModifier)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    // Node emission follows a fixed order: open a reusable node, create it on
                    // first insertion or reuse the existing one, then write the measure policy,
                    // composition locals, key hash and modifier. impl.end(true) closes it.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materializedModifier, ComposeUiNode.Companion.SetModifier)

                    // Each state type opens a replace group with its own key, so switching from
                    // InfoExtended to Items replaces the slot contents instead of matching them
                    // against the old ones.
                    if (state is PlayerExtendedState.InfoExtended) {
                        impl.startReplaceGroup(-607084249)
                        val selectedEpisode: TvShowEpisode? = uiStateResult.value.selectedEpisode
                        if (selectedEpisode != null) {
                            impl.startReplaceGroup(-606972618)
                            RegistryFactory.StbOnDemandPlayerInfoExtended(selectedEpisode,
                                ContentPreviewHelperKt.formLabelStringForEpisode(selectedEpisode,
                                    impl.consume(
                                        AndroidCompositionLocals_androidKt.getLocalContext()) as Context,
                                    uiStateResult.value.selectedItem), impl, 0)
                        } else {
                            // With no episode, an empty inner group is still opened, so the two
                            // end(false) calls below always match two starts.
                            impl.startReplaceGroup(-626666701)
                        }
                        impl.end(false)
                        impl.end(false)
                    } else if (state is PlayerExtendedState.Items) {
                        impl.startReplaceGroup(-606487096)
                        // True only when the handler was flagged changed (32 in the bits under
                        // mask 0x30). The two handler callbacks are rebuilt only then or on first
                        // use.
                        val handlerChanged = (dirty and 0x70) == 32
                        var itemsEffect = impl.rememberedValue()
                        if (handlerChanged || itemsEffect === empty) {
                            itemsEffect = StbPlayerSeekBarKtLambda8(handler, 1)
                            impl.updateRememberedValue(itemsEffect)
                        }
                        // Keyed on Unit, this effect starts when the Items branch enters
                        // composition and is disposed when it leaves. A rebuilt itemsEffect does
                        // not restart it.
                        Updater.DisposableEffect(Unit, itemsEffect as Function1<*, *>, impl)
                        val selectedItem: TvShow = uiStateResult.value.selectedItem
                        val selectedSeason: TvShowSeason? = uiStateResult.value.selectedSeason
                        val selectedEpisodeItems: TvShowEpisode? = uiStateResult.value.selectedEpisode
                        var handlerCallback = impl.rememberedValue()
                        if (handlerChanged || handlerCallback === empty) {
                            handlerCallback = StbPlayerSeekBarKtLambda8(handler, 2)
                            impl.updateRememberedValue(handlerCallback)
                        }
                        // The rows get the current episode, season and show plus both callbacks.
                        // Because they are read from uiStateResult in this composition, a new
                        // selection recomposes the rows.
                        StbTvShowPlayerRowsContentKt.StbTvShowPlayerRowsContentComponent(
                            selectedEpisodeItems, selectedSeason, onActionFunc, selectedItem, environmentStateFlow,
                            controllerCallback as Function1<*, *>, handlerCallback as Function1<*, *>,
                            impl, 196608)
                        impl.end(false)
                    } else {
                        // Any other extended state emits an empty group and leaves the Box empty.
                        impl.startReplaceGroup(-605334857)
                        impl.end(false)
                    }
                    // Closes the node opened by startReusableNode.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val state = extendedState as PlayerExtendedState
                val handler = stateHandler as MobilePlayerStateHandler
                val impl = composerArg as ComposerImpl
                val changed = changedArg as Int
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (if ((changed and 8) == 0) impl.changed(state) else impl.changedInstance(state)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or if (impl.changed(handler)) 32 else 16
                }
                if (impl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    // The show is read as nullable here. Both content branches emit only an empty
                    // inner group when it is null.
                    val selectedItem: TvShow? = uiStateResult.value.selectedItem
                    // Only full width, unlike the full-screen, focus-listening Box of the set-top
                    // box branch.
                    val modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f)

                    // Box node over the full width
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val compositeKeyHash = impl.compositeKeyHashCode.hashCode()
                    val localMap = impl.currentCompositionLocalScope()
                    val materializedModifier = ZIndexModifierKt.materializeModifier(impl, modifier)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materializedModifier, ComposeUiNode.Companion.SetModifier)

                    val empty = Composer.Companion.Empty
                    if (state is PlayerExtendedState.InfoExtended) {
                        impl.startReplaceGroup(-982578786)
                        if (selectedItem != null) {
                            impl.startReplaceGroup(-982533464)
                            val fullSizeModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0f)
                            val label = ContentPreviewHelperKt.formLabelStringTvShow(selectedItem,
                                impl.consume(
                                    AndroidCompositionLocals_androidKt.getLocalContext()) as Context)
                            // Created on first composition only, from the controller captured in
                            // this object.
                            var descriptionCallback = impl.rememberedValue()
                            if (descriptionCallback === empty) {
                                descriptionCallback = MobilePipActivityLambda24(controller, 3)
                                impl.updateRememberedValue(descriptionCallback)
                            }
                            val selectedSeason: TvShowSeason? = uiStateResult.value.selectedSeason
                            val seasonName: String? = selectedSeason?.name
                            // Null description, directors, stars and season name become empty
                            // strings, so the description component always receives non-null text.
                            SQLite.MobilePlayerFullDescription(fullSizeModifier, selectedItem.name,
                                label,
                                selectedItem.description ?: "",
                                selectedItem.directors ?: "",
                                selectedItem.stars ?: "",
                                descriptionCallback as Function0<*>, seasonName ?: "", impl,
                                1572870)
                        } else {
                            impl.startReplaceGroup(-992273757)
                        }
                        impl.end(false)
                        impl.end(false)
                    } else if (state is PlayerExtendedState.Items) {
                        impl.startReplaceGroup(-981410923)
                        if (selectedItem != null) {
                            impl.startReplaceGroup(-981365601)
                            val selectedSeason: TvShowSeason? = uiStateResult.value.selectedSeason
                            // Unlike the description callback, this one is rebuilt whenever the
                            // composer reports the controller as changed.
                            val controllerChanged = impl.changed(controller)
                            var controllerCallback = impl.rememberedValue()
                            if (controllerChanged || controllerCallback === empty) {
                                controllerCallback = MobileSingleActivityOnCreateLambda23(controller, 23)
                                impl.updateRememberedValue(controllerCallback)
                            }
                            val selectedEpisode: TvShowEpisode? = uiStateResult.value.selectedEpisode
                            val selectedShowEnvironment: TvShowEnvironmentStateValue? =
                                uiStateResult.value.selectedShowEnvironment
                            var handlerCallback = impl.rememberedValue()
                            // Rebuilt when the handler was flagged changed, as in the set-top box
                            // branch.
                            if ((dirty and 0x70) == 32 || handlerCallback === empty) {
                                handlerCallback = MobilePreviewVideoBoxKtLambda11(handler, 1)
                                impl.updateRememberedValue(handlerCallback)
                            }
                            // The items component receives the environment state value as well as
                            // environmentStateFlow.
                            MobileTshowPlayerItemsComponentKt.MobileTvShowPlayerItemsComponent(
                                selectedSeason, onActionFunc, selectedItem,
                                controllerCallback as Function1<*, *>, selectedEpisode,
                                environmentStateFlow, selectedShowEnvironment,
                                handlerCallback as Function1<*, *>, impl, 0)
                        } else {
                            impl.startReplaceGroup(-992273757)
                        }
                        impl.end(false)
                        impl.end(false)
                    } else {
                        // Any other extended state emits an empty group here too.
                        impl.startReplaceGroup(-980471065)
                        impl.end(false)
                    }
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
