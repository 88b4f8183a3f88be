/*
 * Builds TV composables for the EPG screen: a preview card for the currently selected channel, and
 * a dialog that runs continuous speech recognition. The preview card reads the selected item and
 * current programme from the global EPG state of LocalStbEpgController and checks it against
 * PinCodeLockedUtils.lastEnabledId. It shows either live video from the media engine's one-time
 * player or the channel logo, next to a programme description. Pressing the card sends
 * StbEpgAction.OpenChannel, and left or down keys move focus to the category list or the grid. The
 * voice dialog starts the listener when it is shown, stops it when the effect is cancelled or the
 * dialog is dismissed, and reports the listener's state to onDismiss.
 */
package com.tordanor.android.base_ui.compose

import android.speech.SpeechRecognizer
import android.widget.FrameLayout
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.CardScale
import androidx.tv.material3.Text
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.common.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.voice_input.StbInputAction
import com.tordanor.android.base_ui.compose.voice_input.ContinuousRecognitionListener
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.stb.CurrentProgramData
import com.tordanor.android.epg_ui.presentation.stb.LocalStbEpgController
import com.tordanor.android.epg_ui.presentation.stb.StbEpgAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

abstract class DeepLinkProvider {

    companion object {

        /**
         * Recomposes whenever globalEpgState or the PIN unlock id emits, so the preview follows
         * the EPG selection without being passed the item directly.
         */
        @JvmStatic
        @Composable
        fun StbEpgChannelPreview(
            modifier: Modifier,
            playerItemStateFlow: KFunction0<StateFlow<*>>,
            onTvAction: KFunction1<TvAction, Unit>,
            onLockedClick: (channel: ChannelItem) -> Unit,
            previewRequester: FocusRequester,
            gridRequester: FocusRequester,
            categoryFocusRequester: FocusRequester,
            onEpgAction: KFunction1<StbEpgAction, Boolean>,
            type: SourceDataType,
        ) {

            val stbEpgController = LocalStbEpgController.current

            val lastSelectedEpgItemState = stbEpgController.globalEpgState.collectAsState()

            // A locked channel stays locked unless its PIN was the last one entered
            val isChannelLocked: Boolean =
                lastSelectedEpgItemState.value.lastSelectedEpgItem?.tvChannel?.channel?.locked == true &&
                        PinCodeLockedUtils.lastEnabledId.collectAsState().value != lastSelectedEpgItemState.value.lastSelectedEpgItem?.tvChannel?.channel?.id

            // The application object must implement MediaEngineProvider and the engine must be a
            // MediaEngineImpl, otherwise these casts throw ClassCastException during composition.
            val mediaEngine: MediaEngine = (LocalContext.current.applicationContext as MediaEngineProvider).provideMediaEngine()
            // Remembered without keys, so the same player instance is kept for as long as this
            // composable stays in the composition, even if a later call to provideMediaEngine
            // would return another engine.
            val playerForPreview: ExoPlayerMedia3 = remember { (mediaEngine as MediaEngineImpl).oneTimePlayer }
            // Only KeyDown is handled, so a single press moves focus once rather than again on key
            // up. Returning true consumes the event, while other keys return false so the Card's
            // own handling, such as the click on the centre key, still runs.
            val onKeyHandler: (KeyEvent) -> Boolean = remember(gridRequester, categoryFocusRequester) {
                { event ->
                    if (event.type != KeyEventType.KeyDown) {
                        false
                    } else when (event.key) {
                        Key.DirectionLeft -> {
                            categoryFocusRequester.requestFocus()
                            true
                        }

                        Key.DirectionDown -> {
                            gridRequester.requestFocus()
                            true
                        }

                        else -> false
                    }
                }
            }
            // The item is read from the state when the click happens, not when the lambda was
            // built, so a click opens whatever is selected at that moment. With no selected item
            // the click does nothing.
            val onPreviewClick: () -> Unit = remember(type, lastSelectedEpgItemState, onEpgAction) {
                {
                    val item = lastSelectedEpgItemState.value.lastSelectedEpgItem
                    if (item != null) onEpgAction(StbEpgAction.OpenChannel(item, type))
                }
            }

            // Borders are disabled and scale is None, so focus shows only through the container
            // colour changing from dark3 to dark2.
            Card(
                colors = CardDefaults.colors(
                    containerColor = getAppColors().surface.dark3,
                    focusedContainerColor = getAppColors().surface.dark2
                ),
                border = CardDefaults.border(
                    border = Border.None,
                    focusedBorder = Border.None,
                    pressedBorder = Border.None
                ),
                glow = CardDefaults.glow(),
                scale = CardScale.None,
                shape = CardDefaults.shape(
                    shape = RoundedCornerShape(getAppDimens().value4dp),
                    focusedShape = RoundedCornerShape(getAppDimens().value4dp),
                    pressedShape = RoundedCornerShape(getAppDimens().value4dp)
                ),
                onClick = onPreviewClick,
                modifier = modifier
                    .focusRequester(previewRequester)
                    .onKeyEvent(onKeyHandler)
            ) {

                val lastSelectedEpgItem = lastSelectedEpgItemState.value.lastSelectedEpgItem
                // While nothing is selected the card is drawn empty but stays focusable and
                // clickable.
                if (lastSelectedEpgItem != null) {
                    Row(Modifier.fillMaxSize()) {
                        // The fade is keyed on the channel id, so changing programmes within the
                        // same channel does not restart the video view. Moving from channel 5 to
                        // channel 7 runs a 1000 ms crossfade. An item with no tvChannel or channel
                        // maps to -11, which the branch below treats as logo only.
                        Crossfade(
                            targetState = lastSelectedEpgItem.tvChannel?.channel?.id ?: -11, animationSpec = tween(1000),
                            label = "",
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(start = getAppDimens().value4dp),
                        ) {
                            // Locked channels and items without a channel show only the logo
                            if (it == -11 || isChannelLocked) {
                                StbEpgChannelPreviewLogo(lastSelectedEpgItem)
                            } else {
                                // The fixed 300 dp width keeps the video area the same size
                                // whatever the description holds. The factory runs each time this
                                // branch creates a new view, for example after each channel
                                // change, and each run attaches the shared preview player's screen
                                // to a fresh FrameLayout.
                                Box(Modifier.fillMaxHeight().width(300.dp)) {
                                    AndroidView(factory = { viewContext ->
                                        FrameLayout(viewContext).also { frame ->
                                            playerForPreview.attachPlayerScreen(frame)
                                        }
                                    })
                                }
                            }
                        }
                        // The description is drawn only when current programme data exists, and
                        // weight(1f) gives it all the width the preview leaves in the row.
                        lastSelectedEpgItemState.value.lastCurrentData?.let { data ->
                            StbEpgChannelPreviewDescription(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .weight(1f),
                                data = data
                            )
                        }
                    }
                }
            }
        }

        /**
         * Fades between programme items with the default animation whenever data.programmeItem
         * changes.
         */
        @JvmStatic
        @Composable
        fun StbEpgChannelPreviewDescription(modifier: Modifier, data: CurrentProgramData) {
            val context = LocalContext.current

            Crossfade(
                targetState = data.programmeItem, modifier = modifier,
                label = "",
            ) {

                // Only a programme whose id is exactly -1 gets the "no guide" message. A null item
                // does not match, because null is not equal to -1, so it falls through to the
                // normal layout with "-" placeholders.
                if (it?.programme?.id == -1) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "No TV guide information available for this program",
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            color = getAppColors().textColor,
                            modifier = Modifier.padding(4.dp)
                        )
                    }
                    // Leaves the Crossfade content lambda early so the normal title and
                    // description column is not drawn under the message.
                    return@Crossfade
                }

                // The background is the dark2 surface colour at 30% alpha with the same 4 dp
                // corners as the card.
                Column(
                    modifier = Modifier
                        .background(
                            getAppColors().surface.dark2.copy(0.3f),
                            RoundedCornerShape(getAppDimens().value4dp)
                        )
                        .fillMaxWidth()
                        .padding(start = getAppDimens().value4dp)
                ) {
                    // The title is limited to one ellipsized line, and the 20 dp top padding
                    // pushes it down from the card edge.
                    Text(
                        text = it?.programme?.name ?: "-",
                        maxLines = 1,
                        color = getAppColors().textColor,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .padding(end = getAppDimens().value4dp)
                    )
                    Text(
                        text = it?.programme?.description ?: "-",
                        overflow = TextOverflow.Ellipsis,
                        color = getAppColors().textColorInactive,
                        modifier = Modifier.padding(top = 4.dp),
                        maxLines = 3
                    )
                }

            }
        }

        /**
         * Used by the preview for locked channels and for items without a channel.
         */
        @JvmStatic
        @Composable
        fun StbEpgChannelPreviewLogo(item: EpgItem) {
            // When the item has no channel or no logo URL, an empty string is passed to
            // GlideHelper.getUrlForSize.
            ImageGlideComponentNoOptimizing(
                modifier = Modifier.size(getAppDimens().value88dp),
                data = LogoUrlDto(GlideHelper.getUrlForSize(item.tvChannel?.channel?.logoUrl ?: "")),
                contentScale = ContentScale.Fit
            )
        }

        //--------------- VOICE DIALOG -----------------------------------------------------------

        @JvmStatic
        @Composable
        fun StbInputComponentWithVoiceDialog(
            langCode: String,
            mode: Int,
            showError: () -> Unit,
            onAction: (action: StbInputAction) -> Unit,
            onSubmitAction: (text: String, mode: Int) -> Unit,
            onDismiss: (voiceState: Any?) -> Unit,
        ) {

            // The dialog owns one ContinuousRecognitionListener for as long as it stays composed,
            // because remember has no keys.
            val context = LocalContext.current

            val listener = remember {
                ContinuousRecognitionListener(context)
            }
            // Keeps a reference to the listener's state holder, so onDismiss receives its value at
            // the moment of dismissal rather than a copy taken at composition.
            val listenerState = remember {
                listener.voiceStateParams
            }
            // Listening is stopped before onDismiss is called, so the reported state is the state
            // after the listener has been told to stop.
            val onDismissRequest: () -> Unit = remember {
                {
                    listener.stopListening()
                    onDismiss(listenerState.value)
                }
            }

            // Tapping outside does not close the dialog, but the back key still calls
            // onDismissRequest, because dismissOnBackPress keeps its default. With
            // usePlatformDefaultWidth off, the content is not limited to the platform's dialog
            // width.
            Dialog(
                onDismissRequest = onDismissRequest,
                properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
                content = {
                    LaunchedEffect(langCode) {
                        // The effect restarts when langCode changes. Cancelling the previous run
                        // executes its finally block, so the old session is stopped before
                        // startListening is called with the new language.
                        if (SpeechRecognizer.isRecognitionAvailable(context)) {
                            listener.startListening(langCode)
                            try {
                                // Suspends until the dialog leaves the composition or langCode
                                // changes, keeping recognition running for the whole time the
                                // dialog is shown.
                                awaitCancellation()
                            } finally {
                                listener.stopListening()
                            }
                        } else {
                            // Without a recognition service the dialog reports an error and
                            // dismisses itself at once with the listener's current state, and
                            // startListening is never called.
                            showError()
                            onDismiss(listenerState.value)
                        }
                    }
                }
            )

        }
    }
}
