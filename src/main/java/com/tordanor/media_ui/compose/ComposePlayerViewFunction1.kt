/*
 * Groups five callbacks behind one Function1 with three untyped slots, and the id picks the
 * branch. The branches build a Media3PlayerView from a Context, place a dialog according to its
 * position, register a receiver for volume changes, install a volume key listener, react to next,
 * previous and back media actions, and register a picture-in-picture control receiver. The
 * key-listener branch returns a ComposeTordanorVideoDisposable with id 10, whose dispose removes
 * the listener again. Both receiver branches return an object that holds the context and the
 * receiver.
 */
package com.tordanor.media_ui.compose

import android.app.PictureInPictureParams
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.`BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.cast.CustomDialogPosition
import com.tordanor.android.ui_mobile.MobilePipActivity
import com.tordanor.media_ui.compose.mobile.MobilePipBroadcastReceiver
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.`Instant$$ExternalSyntheticApiModelOutline0`
import tv.zenmetor.smartlib.`SmartLib$$ExternalSyntheticLambda7`

/**
 * classId is the second constructor parameter, sitting between first and the other two slots.
 */
class ComposePlayerViewFunction1(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
    private val third: Any?
) : Function1<Any, Any> {

    override operator fun invoke(argument: Any): Any {
        // classId selects which of the merged callbacks runs
        when (classId) {
            0 -> {
                val stateHandler = first as PlayerStateHandler
                val store = third as ComposePlayerViewStore
                val castPlayerSurfaceView = Media3PlayerView(argument as Context, stateHandler.player, second as CoroutineScope)
                // On TV boxes the view is not put into store, so the ON_RESUME reattach in
                // ComposePlayerViewFunction2 cannot reach this view through store.
                if (!AppConfigProvider.getConfig().isTvBox()) {
                    store.view = WeakReference(castPlayerSurfaceView)
                }
                castPlayerSurfaceView.setAspectRatioListener(`SmartLib$$ExternalSyntheticLambda7`(castPlayerSurfaceView, 4))
                return castPlayerSurfaceView
            }
            1 -> {
                val position = first as CustomDialogPosition
                val placeable = second as Placeable
                val constraints = third as Constraints
                val innerPlacementScope = argument as Placeable.PlacementScope
                // Every position uses zIndex 10f, so the dialog draws above siblings with a lower
                // z.
                with(innerPlacementScope) {
                    // Branches follow the declaration order of CustomDialogPosition
                    when (position.ordinal) {
                        0 -> {
                            // Bottom-left: y = maxHeight − height, for example 800 − 200 = 600.
                            placeable.place(
                                0,
                                constraints.maxHeight - placeable.height,
                                10.0f
                            )
                        }
                        1 -> {
                            placeable.place(
                                0,
                                0,
                                10.0f
                            )
                        }
                        // Bottom-right with an 8 dp inset: at density 3, 1080 − 300 − 24 gives x =
                        // 756.
                        2 -> {
                            placeable.place(
                                (constraints.maxWidth - placeable.width) - (8 * density).toInt(),
                                constraints.maxHeight - placeable.height,
                                10.0f
                            )
                        }
                        // Top-right with a 60 dp inset from the right and from the top: at density
                        // 2 a 300-wide placeable gets x = 1080 − 300 − 120 = 660 and y = 120.
                        3 -> {
                            placeable.place(
                                (constraints.maxWidth - placeable.width) - (60 * density).toInt(),
                                (60 * density).toInt(),
                                10.0f
                            )
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
            // Listens for the system volume-changed broadcast and passes the stream volume through
            // stateListener using the given AudioManager.
            2 -> {
                val context = first as Context
                val stateListener = second as (Float) -> Unit
                val receiver = OnDeviceVolumeListenerReceiver(stateListener, third as AudioManager)
                context.registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
                return `BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1`(21, context, receiver)
            }
            3 -> {
                val view = first as View
                view.setOnKeyListener(OnDeviceVolumeKeyListener(second as AudioManager, third as Function2<Boolean, Float, Unit>))
                // The view must hold focus to receive key events, so it is made focusable in touch
                // mode and asks for focus right after the listener is set.
                view.setFocusableInTouchMode(true)
                view.requestFocus()
                return ComposeTordanorVideoDisposable(view, 10)
            }
            4 -> {
                val obj = third as MutableState<TordanorMediaObject?>
                // Next and Prev replace the current media object only when a neighbour exists, so
                // at either end of the chain the state stays unchanged; any other action does
                // nothing.
                if (argument == MediaAction.Next) {
                    val netxMediaObject = obj.value?.nextMediaObject
                    if (netxMediaObject != null) {
                        obj.value = netxMediaObject
                    }
                } else if (argument == MediaAction.Prev) {
                    val prevMediaObject = obj.value?.previousMediaObject
                    if (prevMediaObject != null) {
                        obj.value = prevMediaObject
                    }
                } else if (argument == MediaAction.Back) {
                    // Back passes the activity and freshly built params to the helper.
                    `Instant$$ExternalSyntheticApiModelOutline0`.`m$1`(first as ComponentActivity, (second as PictureInPictureParams.Builder).build())
                }
                return Unit
            }
            else -> {
                val activity = first as MobilePipActivity
                val receiver = MobilePipBroadcastReceiver(second as PipPlayerHandler, third as Function1<Any?, Unit>)
                // The helper is called with the application context, receiver and filter only on
                // API 26 and above; on lower versions nothing is registered, but a disposal object
                // is still returned.
                if (Build.VERSION.SDK_INT >= 26) {
                    `Instant$$ExternalSyntheticApiModelOutline0`.m(activity.applicationContext, receiver, IntentFilter("ACTION_BROADCAST_CONTROL"))
                }
                return `BackHandlerKt$BackHandler$lambda$5$0$$inlined$onDispose$1`(22, activity, receiver)
            }
        }
    }
}
