/*
 * Routes two-argument callbacks to one of fifteen behaviours picked by the integer id. Each branch
 * casts the captured target and both arguments to the types it expects. Branch 0 stores a manifest
 * string on the player, where the CdnData branch of ExoPlayerMedia3Callbacks later reads it.
 * Branch 2 opens the on-screen keyboard, and most other branches call a composable with the
 * composer given as the first argument. Branches 6 and 7 emit their UI straight through
 * ComposerImpl. Any id above 13 checks a coroutine context element against a flow collector's
 * context and returns an updated count.
 */
package com.tordanor.media_ui.players.exo_media3

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.room.Room
import androidx.tracing.Trace
import coil3.decode.ImageSourceKt
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.BaseMediaInfoEngine
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenCallback
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.TabletTvPlayerUnderVideoProgramComponent
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ChannelData
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialog
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverWarningDialogCallback
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.StbTvShowsScreen
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.mobile.MobilePlayerChromeCastComponent
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerDefaultStateHint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

/**
 * Only id selects the branch, and target is cast inside that branch, so a wrong pairing of id and
 * target fails with ClassCastException on the first invoke, not at construction.
 */
class ExoPlayerMedia3BiCallbacks(val target: Any?, val id: Int) : (Any?, Any?) -> Any? {

    /**
     * The middle argument is discarded, so both constructors give the same callback for the same
     * target and id.
     */
    constructor(target: Any?, ignored: Int, id: Int) : this(target, id)

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (id) {
            0 -> {
                val media = target as ExoPlayerMedia3
                // A null manifest is stored as null, which later sends the CdnData callback down
                // its path without a manifest.
                val manifest = o as String?
                media.manifestAsText = manifest
                return Unit
            }
            1 -> {
                val model = target as StbSettingsViewModel
                val composer = o as Composer
                // This branch, like branches 3, 4, 5 and 8 to 13, ignores the second argument. It
                // passes changed flags built by updateChangedFlags(1), so the callee gets the same
                // flags on every call.
                StbSettingsScreen(model, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val controller = target as StbKeyboardController
                val type = o as KeyboardFieldType
                val intValue = o1 as Int
                // Opens the full keyboard for the given field type, using the enter_password
                // string resource. The int argument is forwarded unchanged, and
                // MyListScreenCallback captures both the controller and the field type.
                StbKeyboardController.`setupAndShowKeyboard$default`(
                    controller,
                    KeyboardType.FULL,
                    type,
                    intValue,
                    R.string.enter_password,
                    MyListScreenCallback(24, controller, type),
                    80
                )
                return Unit
            }
            3 -> {
                val dto = target as SettingsDataDTO
                val composer = o as Composer
                ImageSourceKt.StbSettingsDeviceInfoScreen(dto, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            4 -> {
                val engine = target as BaseMediaInfoEngine
                val composer = o as Composer
                TabletTvPlayerUnderVideoProgramComponent(engine, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            5 -> {
                val model = target as StbTvViewModel
                val composer = o as Composer
                StbTvScreen(model, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            6 -> {
                val state = target as State<*>
                val composer = o as Composer
                val intValue = o1 as Int
                // The low two bits of the flags feed shouldExecute. Flags 2 give changed false and
                // skipFlag 0, flags 3 give changed true and skipFlag 1, and flags 0 give changed
                // true and skipFlag 0.
                val changed = (intValue and 3) != 2
                val skipFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipFlag, changed)) {
                    // Full-size centered box holding the channel logo placeholder
                    val modifier = Modifier.fillMaxSize(1.0f)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val map = impl.currentCompositionLocalScope()
                    val materialized = materializeModifier(impl, modifier)
                    val nodeFactory = ComposeUiNode.Constructor
                    // startReusableNode opens the node group. A new node is created only while the
                    // composer is inserting; otherwise the existing node is reused. The Updater
                    // calls below then write the measure policy, composition locals, key hash and
                    // modifier into that node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeFactory)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(impl, map, ComposeUiNode.SetResolvedCompositionLocals)
                    // init_impl writes the key hash only when the node is first inserted, while
                    // set_impl writes whenever its value differs from the one already applied.
                    Updater.init_impl(impl, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.SetModifier)
                    val value = state.value as ChannelData?
                    val logoUrl: Any? = value?.logoUrlDto?.logoUrl
                    if (logoUrl != "STUB") {
                        // Each branch opens a replace group with its own key, so the text case and
                        // the empty case stay separate groups when the logo URL switches between
                        // them.
                        impl.startReplaceGroup(-666049560)
                        val text = localizator(R.string.no_logo)
                        val primary = getAppColors(impl).textAndIcons.primary
                        StbTextTitle3Bold(text, primary, 0, 0, null, null, 0, null, impl, 0, 252)
                    } else {
                        impl.startReplaceGroup(-678128059)
                    }
                    // end(false) closes the replace group opened in either branch, and end(true)
                    // closes the node started by startReusableNode. Both calls are needed, in this
                    // order, to keep the group structure balanced.
                    impl.end(false)
                    impl.end(true)
                } else {
                    // When execution is not needed, the whole group is skipped and the node
                    // emitted earlier stays as it was.
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val dialog = target as ScreenSaverWarningDialog
                val composer = o as Composer
                val intValue = o1 as Int
                val changed = (intValue and 3) != 2
                val skipFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipFlag, changed)) {
                    // Remembered values are read in call order, so primaryAction has to be read
                    // before secondaryAction. Each callback is rebuilt only when the dialog
                    // instance changed or its slot still holds Composer.Empty on first
                    // composition.
                    val changedInstance = impl.changedInstance(dialog)
                    var primaryAction = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (changedInstance || primaryAction === empty) {
                        primaryAction = ScreenSaverWarningDialogCallback(dialog, 1)
                        impl.updateRememberedValue(primaryAction)
                    }
                    val function = primaryAction as () -> Unit
                    val changedInstance1 = impl.changedInstance(dialog)
                    var secondaryAction = impl.rememberedValue()
                    if (changedInstance1 || secondaryAction === empty) {
                        secondaryAction = ScreenSaverWarningDialogCallback(dialog, 2)
                        impl.updateRememberedValue(secondaryAction)
                    }
                    Room.ScreenSaverDialog(function, secondaryAction as () -> Unit, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val model = target as StbMoviesViewModel
                val composer = o as Composer
                StbMoviesScreen(model, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            9 -> {
                val model = target as StbTvShowViewModel
                val composer = o as Composer
                StbTvShowsScreen(model, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                val state = target as VisibilityState
                val composer = o as Composer
                MobilePlayerChromeCastComponent(state, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            11 -> {
                val mediaObject = target as TordanorMediaObject
                val composer = o as Composer
                StbPlayerBaseInfoNew(mediaObject, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            12 -> {
                val handler = target as PlayerStateHandler
                val composer = o as Composer
                StbPlayerDefaultStateHint(handler, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            13 -> {
                val state = target as PlayerSettingsState
                val composer = o as Composer
                Trace.SettingsHeaderComponent(state, composer, Updater.updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Counts context elements while checking that emission happens in the collector's coroutine
                val collector = target as SafeCollector<*>
                // The count comes in as o and the updated count is returned. Feeding each result
                // back as o over the elements of a context builds a running total.
                var count = o as Int
                val element = o1 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.collectContext[key]
                // For the Job key, the emitter's job may be a scope coroutine nested inside the
                // collector's coroutine. It is compared only after walking up to either the
                // collector's job or the first job that is not a ScopeCoroutine.
                if (key === Job.Key) {
                    val job = collectElement as Job?
                    var emitterJob: Job? = element as Job
                    while (true) {
                        if (emitterJob == null) {
                            emitterJob = null
                            break
                        }
                        if (emitterJob === job || emitterJob !is ScopeCoroutine<*>) {
                            break
                        }
                        val coroutine = emitterJob
                        // Following parentHandle climbs through nested scope coroutines. A scope
                        // coroutine without a parent handle ends the walk with null.
                        val handle = coroutine.parentHandle
                        if (handle != null) {
                            emitterJob = handle.parent
                            continue
                        }
                        emitterJob = null
                    }
                    // A mismatch throws because the emission comes from a different coroutine than
                    // the collection. This includes a walk that ended at null while the collector
                    // does have a job.
                    if (emitterJob !== job) {
                        throw IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + emitterJob + ", expected child of " + job
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString())
                    }
                    // If the collector has no job, the check passed only because the walk reached
                    // null. The job is then not counted, matching a collector context that holds
                    // no job.
                    if (job != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    // Int.MIN_VALUE marks an element that differs by reference. Later increments
                    // leave the result far below zero, so it cannot equal a real element count.
                    count = Int.MIN_VALUE
                } else {
                    // Elements identical by reference to the collector's element add one.
                    count++
                }
                return count
            }
        }
    }
}
