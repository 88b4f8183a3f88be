/*
 * Packs the bodies of four lambdas into one Function1, and the constructor used fixes its
 * behaviour. The four are a DisposableEffect start for a tablet player item, a four-digit PIN
 * handler, a login tab click and a lazy-list builder for channel rows. Each constructor puts its
 * arguments into the same five object slots and one Int slot. invoke casts the slots back
 * according to kind, so a constructor's slot order must match the casts in its branch. The
 * argument to invoke is a DisposableEffectScope, a PIN string, unused, or a LazyListScope.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.settings_ui.presentation.stb.compose.StbAppLangScreenItemsIndexed
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.StbTvPlayerCombinedInfoChannelsItemsIndexed
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

/**
 * Holds the captures of several lambdas; [kind] selects which one [invoke] runs.
 */
class TabletPlayerItemDispatchLambda private constructor(
    private val kind: Int,
    private val firstCapture: Any?,
    private val secondCapture: Any?,
    private val thirdCapture: Any?,
    private val fourthCapture: Any?,
    private val intCapture: Int,
    private val lastCapture: Any?,
) : Function1<Any?, Any?> {

    /**
     * Kind 0 is the DisposableEffect body. Position is stored in intCapture and tordanor in
     * lastCapture.
     */
    constructor(
        position: Int,
        tordanor: ApplicationTordanor,
        mediaObject: TordanorMediaObject,
        handler: MobilePlayerStateHandler,
        media: ExoPlayerMedia3,
        onRelease: (Int) -> Unit,
    ) : this(0, mediaObject, handler, media, onRelease, position, tordanor)

    /**
     * Kind 1, PIN entry: featureId goes into intCapture and attemptsState into lastCapture, while
     * onSuccess takes the fourth slot.
     */
    constructor(
        featureId: Int,
        onSuccess: (Int) -> Unit,
        pinState: MutableState<String>,
        currentPinState: State<String>,
        errorState: MutableState<Boolean>,
        attemptsState: MutableIntState,
    ) : this(1, pinState, currentPinState, errorState, onSuccess, featureId, attemptsState)

    /**
     * Kind 3, channel list: index goes into intCapture and the channel action into lastCapture;
     * invoke handles it in its else branch.
     */
    constructor(
        channels: List<*>,
        currentChannel: ChannelItem,
        index: Int,
        itemState: MutableState<*>,
        controller: StbPLayerExtendedStateController,
        onChannelAction: KFunction<*>,
    ) : this(3, channels, currentChannel, itemState, controller, index, onChannelAction)

    /**
     * Kind 2, login tab click, although declared after kind 3: tabIndex is kept in intCapture and
     * expandedState in lastCapture.
     */
    constructor(
        onClick: () -> Unit,
        keyboardController: SoftwareKeyboardController?,
        selectedTabState: MutableState<Int>,
        tabIndex: Int,
        onAction: (LoginAction) -> Unit,
        expandedState: MutableState<Boolean>,
    ) : this(2, onClick, keyboardController, selectedTabState, onAction, tabIndex, expandedState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Any kind other than 0, 1 or 2 falls to the channel-list branch.
        when (kind) {
            0 -> {
                val mediaObject = firstCapture as TordanorMediaObject
                val handler = secondCapture as MobilePlayerStateHandler
                val media = thirdCapture as ExoPlayerMedia3
                val onRelease = fourthCapture as (Int) -> Unit
                val tordanor = lastCapture as ApplicationTordanor
                // The cast checks the argument type only; the scope itself is not used.
                arg as DisposableEffectScope
                // On entering composition the resolver is reset before the handler runs the
                // object, and startNew is called last.
                mediaObject.resetEventsResolver()
                handler.run(mediaObject)
                handler.startNew()

                // The returned result reverses this setup on dispose, so it gets the same objects
                // plus the item position held in intCapture.
                return TabletPlayerItemDisposable(
                    intCapture,
                    tordanor,
                    mediaObject,
                    handler,
                    media,
                    onRelease,
                )
            }
            1 -> {
                val onSuccess = fourthCapture as (Int) -> Unit
                val pinState = firstCapture as MutableState<String>
                val currentPinState = secondCapture as State<String>
                val errorState = thirdCapture as MutableState<Boolean>
                val attemptsState = lastCapture as MutableIntState
                // The argument is the PIN text typed so far.
                val pin = arg as String
                // Exactly four characters triggers a check: for example "1234" is stored, then
                // checked with currentPinState for the feature id in intCapture.
                if (pin.length == 4) {
                    pinState.value = pin
                    if (PinCodeLockedUtils.isLockedFeatureEnableWithThisPid(currentPinState.value, intCapture)) {
                        onSuccess(intCapture)
                    } else {
                        // If the check fails, the field is cleared, the error flag is set and the
                        // attempt counter rises by one, so two failures from 0 leave it at 2.
                        pinState.value = ""
                        errorState.value = true
                        attemptsState.intValue += 1
                    }
                } else if (pin.length < 4) {
                    pinState.value = pin
                    errorState.value = false
                }
                return Unit
            }
            2 -> {
                val onClick = firstCapture as () -> Unit
                val keyboardController = secondCapture as SoftwareKeyboardController?
                val selectedTabState = thirdCapture as MutableState<Int>
                val onAction = fourthCapture as (LoginAction) -> Unit
                val expandedState = lastCapture as MutableState<Boolean>
                // The caller's click runs first, then the expanded state collapses, the keyboard
                // is hidden if present and the tapped tab is recorded.
                onClick()
                expandedState.value = false
                keyboardController?.hide()
                selectedTabState.value = intCapture
                // Tab 0 switches the login form to phone credentials with null values and tab 1 to
                // email; any other index only updates the selected tab.
                when (intCapture) {
                    0 -> onAction(LoginAction.SelectUswPasStateAction(CredentialUsPswSubState.Phone(null, null)))
                    1 -> onAction(LoginAction.SelectUswPasStateAction(CredentialUsPswSubState.Email))
                }
                return Unit
            }
            else -> {
                val channels = firstCapture as List<*>
                val currentChannel = secondCapture as ChannelItem
                val itemState = thirdCapture as MutableState<*>
                val controller = fourthCapture as StbPLayerExtendedStateController
                val onChannelAction = lastCapture as KFunction<*>
                val scope = arg as LazyListScope
                // Adds one lazy item per channel with a null key, so items keep Compose's default
                // positional keys; each row's composable also receives the captured index, current
                // channel, item state and controller.
                scope.items(
                    channels.size,
                    null,
                    StbAppLangScreenItemsIndexed(channels, 12),
                    composableLambdaInstance(
                        2039820996,
                        true,
                        StbTvPlayerCombinedInfoChannelsItemsIndexed(
                            channels,
                            currentChannel,
                            intCapture,
                            itemState,
                            controller,
                            onChannelAction,
                        ),
                    ) as @Composable LazyItemScope.(Int) -> Unit,
                )
                // Kinds 1 to 3 return Unit; only kind 0 returns a value its caller needs.
                return Unit
            }
        }
    }
}
