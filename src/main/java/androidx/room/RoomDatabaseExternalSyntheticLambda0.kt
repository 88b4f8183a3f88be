/*
 * Dispatches a no-argument call to one of twenty-nine numbered bodies, chosen by the classId fixed
 * at construction, plus a fallback for any other classId that treats the receiver as a Callable.
 * Each body casts the captured receiver to the one type it expects, so a receiver of another type
 * fails at that cast. The bodies share no state with each other. Each one reads or changes only
 * its receiver and what the receiver reaches, and yields a computed value, null, true or Unit.
 */
package androidx.room

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.activity.`BackEventCompat$$ExternalSyntheticApiModelOutline0`
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.AndroidEdgeEffectOverscrollFactory
import androidx.compose.foundation.CombinedClickableNode
import androidx.compose.foundation.MarqueeModifierNode
import androidx.compose.foundation.OverscrollKt
import androidx.compose.foundation.ScrollableAreaNode
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.selection.ToggleableNode
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldScrollerPosition
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material3.internal.TextFieldImplKt
import androidx.compose.material3.internal.`TextFieldImplKt$sam$androidx_compose_material3_internal_FloatProducer$0`
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.node.HitTestResultKt
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelKt
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.`NavController$NavControllerNavigatorState$$ExternalSyntheticLambda0`
import androidx.navigation.internal.NavBackStackEntryImpl

import coil3.util.BitmapsKt
import coil3.util.DrawableUtils

import com.moengage.pushbase.MoEPushHelper

import java.util.concurrent.Callable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult

import okhttp3.FormBody

/** Runs one of several merged lambda bodies, chosen by [classId], against the captured [receiver]. */
class `RoomDatabase$$ExternalSyntheticLambda0`(
    @JvmField val receiver: Any?,
    @JvmField val classId: Int,
) : Function0<Any?> {

    /**
     * The unchecked casts this allows are the generic ones in branch 22, SaveableHolder<Any> and
     * Saver<Any, Any>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch is an expression, so the value of the when is the value of the chosen
        // branch.
        return when (classId) {
            0 -> {
                (receiver as Runnable).run()
                // Side-effect-only branches end in Unit so that the when always yields an Any?
                // value.
                Unit
            }
            // The duration scale is read from the receiver scope's coroutine context, not from the
            // caller's.
            1 -> SuspendAnimationKt.getDurationScale((receiver as CoroutineScope).coroutineContext)
            2 -> {
                val state = receiver as SeekableTransitionState<*>
                val transition = state.transition
                // With no transition attached, the total duration is reset to 0 rather than left
                // at its previous value.
                state.totalDurationNanos = if (transition != null) {
                    (transition.`totalDurationNanos$delegate`.value as Number).toLong()
                } else {
                    0L
                }
                Unit
            }
            3 -> {
                val onLongClick = (receiver as CombinedClickableNode).onLongClick
                if (onLongClick != null) {
                    onLongClick.invoke()
                }
                // Yields true whether or not a long-click handler was set and run.
                true
            }
            4 -> {
                val node = receiver as MarqueeModifierNode
                var result: Any? = null
                // A value is produced only when the content is wider than its container and the
                // node has focus; otherwise the result is null. For example, contentWidth 300,
                // containerWidth 200, spacingPx 40 and focus give 340f.
                if (node.`contentWidth$delegate`.intValue > node.`containerWidth$delegate`.intValue) {
                    if (node.`hasFocus$delegate`.value as Boolean) {
                        val contentWidth = node.`contentWidth$delegate`.intValue
                        result = (node.spacingPx + contentWidth).toFloat()
                    }
                }
                result
            }
            5 -> {
                val node = receiver as ScrollableAreaNode
                // The current overscroll factory is stored on the node even when it is null, so
                // the stored factory and the effect built from it stay in step.
                val factory = HitTestResultKt.currentValueOf(
                    node,
                    OverscrollKt.LocalOverscrollFactory,
                ) as AndroidEdgeEffectOverscrollFactory?
                node.localOverscrollFactory = factory
                var effect: AndroidEdgeEffectOverscrollEffect? = null
                if (factory != null) {
                    // A new effect is built from the factory's context, density, glow colour and
                    // padding each time this branch runs, and the effect field is cleared when no
                    // factory is present.
                    effect = AndroidEdgeEffectOverscrollEffect(
                        factory.context,
                        factory.density,
                        factory.glowColor,
                        factory.glowDrawPadding,
                    )
                }
                node.localOverscrollFactoryCreatedOverscrollEffect = effect
                Unit
            }
            // tryReceive does not suspend, so this yields null when the channel has no delta
            // waiting or has failed.
            6 -> ChannelResult.getOrNull_impl(
                (receiver as Channel<*>).tryReceive_PtdJZtk(),
            ) as MouseWheelScrollingLogic.MouseWheelScrollDelta?
            7 -> receiver as Rect?
            8 -> {
                val node = receiver as ToggleableNode
                // Requests the opposite of the current value through the callback and does not set
                // value itself.
                node.onValueChange.invoke(!node.value)
                Unit
            }
            9 -> receiver as AnnotatedString?
            10 -> (receiver as LegacyTextFieldState).layoutResult
            // A new scroller position for the given orientation always starts at offset 0.
            11 -> TextFieldScrollerPosition(receiver as Orientation, 0.0f)
            12 -> {
                val topLeft = (receiver as IntRect).getTopLeft_nOcc_ac()
                // Converts the rectangle's top-left corner into an IntOffset.
                IntOffset(topLeft)
            }
            13 -> (receiver as TextContextMenuDataProvider).data()
            14 -> {
                (receiver as TextContextMenuSession).close()
                Unit
            }
            15 -> {
                val pendingIntent = (receiver as RemoteAction).actionIntent
                // On API 34 and later the intent is sent with an options bundle. On every level a
                // CanceledException is logged.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(
                            `BackEventCompat$$ExternalSyntheticApiModelOutline0`.m(ActivityOptions.makeBasic()).toBundle(),
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        // The cancellation is logged under the TextClassification tag and not
                        // rethrown, so the branch still returns Unit.
                        Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e)
                    }
                } else {
                    try {
                        pendingIntent.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: " + pendingIntent + " error: " + e)
                    }
                }
                Unit
            }
            16 -> {
                val node = receiver as TextContextMenuToolbarHandlerNode
                // A detached node contributes TextContextMenuData.Empty instead of collecting
                // data.
                if (node.isAttached) {
                    TextContextMenuModifierKt.collectTextContextMenuData(node)
                } else {
                    TextContextMenuData.Empty
                }
            }
            17 -> {
                val systemService = ((receiver as FormBody.Builder).names as View).context
                    .getSystemService("input_method")
                systemService as InputMethodManager
            }
            // The connection is created for the request's view, with false passed as the second
            // constructor argument.
            18 -> BaseInputConnection((receiver as LegacyTextInputMethodRequest).view, false)
            19 -> {
                val node = receiver as TextAnnotatedStringNode
                // After the substitution is cleared, semantics, measurement and drawing are each
                // invalidated so that the original text is laid out and shown again.
                node.textSubstitution = null
                HitTestResultKt.invalidateSemantics(node)
                HitTestResultKt.invalidateMeasurement(node)
                HitTestResultKt.invalidateDraw(node)
                true
            }
            20 -> {
                val node = receiver as TextStringSimpleNode
                // Same steps as branch 19, applied to the plain-string text node.
                node.textSubstitution = null
                HitTestResultKt.invalidateSemantics(node)
                HitTestResultKt.invalidateMeasurement(node)
                HitTestResultKt.invalidateDraw(node)
                true
            }
            21 -> {
                val producer = receiver as `TextFieldImplKt$sam$androidx_compose_material3_internal_FloatProducer$0`
                val lerp = DrawableUtils.lerp(
                    TextFieldImplKt.MinTextLineHeight,
                    TextFieldImplKt.MinFocusedLabelLineHeight,
                    producer.invoke(),
                )
                // The interpolated value from the two minimum line heights and the producer's
                // current value is wrapped as a Dp.
                Dp(lerp)
            }
            22 -> {
                val saveableHolder = receiver as SaveableHolder<Any>
                val saver = saveableHolder.saver as Saver<Any, Any>
                val value = saveableHolder.value
                // A holder whose value is still null fails with IllegalArgumentException before
                // the saver is called.
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                saver.save(saveableHolder, value)
            }
            23 -> {
                val savedStateRegistryController = (receiver as SaveableStateRegistryWrapper)._controller
                var result: Any? = null
                // With no controller the result is null. Otherwise the state is saved into a fresh
                // bundle, and an empty bundle is also reported as null.
                if (savedStateRegistryController != null) {
                    val bundle = BitmapsKt.bundleOf()
                    savedStateRegistryController.performSave(bundle)
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                result
            }
            24 -> {
                val observer = receiver as SnapshotStateObserver
                // The notify pass repeats for as long as drainChanges returns true, so changes
                // that arrive while callbacks run are sent in a later pass.
                do {
                    synchronized(observer.observedScopeMapsLock) {
                        // The flag stops a re-entrant call from notifying again while a pass is
                        // already running. That call still drains changes in the loop.
                        if (!observer.sendingNotifications) {
                            observer.sendingNotifications = true
                            try {
                                val observedScopeMaps = observer.observedScopeMaps
                                val content = observedScopeMaps.content
                                val size = observedScopeMaps.size
                                for (mapIndex in 0 until size) {
                                    val map = content[mapIndex] as SnapshotStateObserver.ObservedScopeMap
                                    val invalidated = map.invalidated
                                    val onChanged = map.onChanged
                                    val elements = invalidated.elements
                                    val metadata = invalidated.metadata
                                    // Groups run from 0 to lastGroup. A metadata array of size 3
                                    // gives lastGroup 1, and one of size 1 gives -1, so no group
                                    // is walked.
                                    val lastGroup = metadata.size - 2
                                    if (lastGroup >= 0) {
                                        var group = 0
                                        // Walk the hash set's metadata groups and notify for every full slot
                                        while (true) {
                                            var slots = metadata[group]
                                            // Groups that the mask test rejects are skipped as a
                                            // whole, without checking their slots one by one.
                                            if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // Yields 8 for every group before lastGroup and 7
                                                // for lastGroup itself. For metadata size 3, group 0
                                                // checks 8 slots and group 1 checks 7.
                                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                                for (slot in 0 until slotCount) {
                                                    // Each slot is tested by the low byte of the shifted
                                                    // word, and only a byte below 128 triggers a
                                                    // callback.
                                                    if ((slots and 0xffL) < 128L) {
                                                        // Slot s of group g maps to element g * 8 + s, so
                                                        // group 1, slot 2 reads elements[10].
                                                        onChanged.invoke(elements[(group shl 3) + slot])
                                                    }
                                                    slots = slots shr 8
                                                }
                                                // Only lastGroup has fewer than 8 slots, so this
                                                // break ends the walk after the final group.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (group == lastGroup) {
                                                break
                                            }
                                            group++
                                        }
                                    }
                                    // Each map's invalidated set is emptied after it is walked, so
                                    // the same scopes are not notified again in the next pass.
                                    invalidated.clear()
                                }
                            } finally {
                                // The flag is reset even when a callback throws, so later calls
                                // can still send notifications.
                                observer.sendingNotifications = false
                            }
                        }
                    }
                } while (observer.drainChanges())
                Unit
            }
            25 -> {
                val span = receiver as ShaderBrushSpan
                val state = span.`size$delegate`
                // 9205357640488583168L is the packed value of Size.Unspecified
                if ((state.value as Size).packedValue != 9205357640488583168L &&
                    !Size.isEmpty_impl((state.value as Size).packedValue)
                ) {
                    // A shader is created only for a specified, non-empty size; otherwise the
                    // branch yields null.
                    span.shaderBrush.createShader_uvyYCjk((state.value as Size).packedValue)
                } else {
                    null
                }
            }
            // Obtains the saved-state-handles view model for the given store owner.
            26 -> ViewModelKt.getSavedStateHandlesVM(receiver as ViewModelStoreOwner)
            27 -> {
                val navBackStackEntryImpl = (receiver as NavBackStackEntry).impl
                // The attachment check runs first, so an entry that is not attached reports that
                // error even if it is also destroyed.
                if (!navBackStackEntryImpl.savedStateRegistryAttached) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                // Access is refused once the entry's lifecycle has reached DESTROYED.
                if (navBackStackEntryImpl.lifecycle.state == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                (
                    MoEPushHelper.`create$default`(
                        navBackStackEntryImpl.entry,
                        navBackStackEntryImpl.`navResultSavedStateFactory$delegate`.value as ViewModelProvider.Factory,
                        4,
                    ).get(NavBackStackEntryImpl.SavedStateViewModel::class) as NavBackStackEntryImpl.SavedStateViewModel
                    ).handle
            }
            // Calls the captured navigator-state callback and discards its result.
            28 -> {
                (receiver as `NavController$NavControllerNavigatorState$$ExternalSyntheticLambda0`).invoke()
                Unit
            }
            else -> (receiver as Callable<*>).call()
        }
    }
}
