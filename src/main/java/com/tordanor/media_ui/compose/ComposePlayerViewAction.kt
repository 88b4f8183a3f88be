/*
 * Bundles ten unrelated callbacks behind one Function1, and the integer id decides which branch
 * runs when it is invoked. The six slots are untyped, and each branch casts them back to the types
 * it needs, so the order of constructor arguments must match what that branch reads. The branches
 * style a Media3 player view, place box children, count PIN attempts, route custom keyboard keys,
 * fill lazy lists, toggle Dolby audio, start episode playback behind payment checks, and schedule
 * picture-in-picture. Branches 2 and 9 return their own result objects, and every other branch
 * returns Unit.
 */
package com.tordanor.media_ui.compose

import android.app.PictureInPictureParams
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxMeasurePolicy
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.Lifecycle
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda1`
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PaymentsCoreUtilsKt
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.popups.LockedDialogDto
import com.tordanor.android.base_ui.compose.stb.StbBaseLockedScreenDisposable
import com.tordanor.android.base_ui.compose.stb.StbGuestPaidPopupDto
import com.tordanor.android.base_ui.compose.stb.action_helpers.StbTvShowActionHelperKt
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyClickData
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardActionNew
import com.tordanor.android.base_ui.compose.stb.keyboard.Shifted
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboardController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.epg_ui.presentation.stb.EpgScreenIndexedContentType
import com.tordanor.android.login_ui.presentation.stb.compose.LanguagePanelIndexedItemContent
import com.tordanor.android.login_ui.presentation.stb.compose.StbLanguageController
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.settings_ui.presentation.stb.compose.AppLangScreenIndexedContentType
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.media_ui.applyCustomSettings
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.android.ui_mobile.MobilePipActivity
import com.tordanor.media_ui.compose.mobile.MobilePipActivityDisposable
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsCallback
import com.tordanor.media_ui.compose.stb.settings.CustomSubsIndexedItemContent
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

/**
 * Every slot is Any?, so nothing is checked at construction; a slot of the wrong type only fails
 * inside invoke, where the `as` cast throws ClassCastException.
 */
class ComposePlayerViewAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val classId: Int
) : Function1<Any, Any> {

    /**
     * Rearranges the arguments into the slots branch 9 reads: the activity goes to first, the
     * media-object state to second, the activity entering picture-in-picture to third, the params
     * builder to fourth, the scope to fifth and the lifecycle state to sixth.
     */
    constructor(activity: MobilePipActivity, scope: CoroutineScope, mediaObjectState: MutableState<TordanorMediaObject?>, lifecycleState: MutableState<Lifecycle.State>, pipActivity: ComponentActivity, builder: PictureInPictureParams.Builder) : this(activity, mediaObjectState, pipActivity, builder, scope, lifecycleState, 9)

    /**
     * Feeds branch 6, which puts offText in third and onText in fourth, so the label becomes
     * onText when the toggle is checked and offText otherwise.
     */
    constructor(function: KFunction<*>, onText: String, offText: String, context: Context, checkedState: MutableState<Boolean>, labelState: MutableState<String>) : this(context, function, offText, onText, checkedState, labelState, 6)

    /**
     * The argument is cast differently in each branch, so passing a value of the wrong type for
     * the chosen id throws ClassCastException.
     */
    override operator fun invoke(argument: Any): Any {
        // classId selects which of the merged callbacks runs
        when (classId) {
            // The argument is a Media3PlayerView, and its resize mode is taken from the runtime
            // settings value at the moment of the call.
            0 -> {
                (argument as Media3PlayerView).setResizeMode((sixth as State<PlayerRuntimeSettings>).value.scaleMode)
                // The view may have no subtitle view, and then only the resize mode changes; false
                // and 0.7f are fixed extra arguments passed as they stand.
                argument.getSubtitleView()?.applyCustomSettings((first as Context), (second as PlayerStateHandler), (third as AppDimens), fourth as String, (fifth as CoroutineScope), false, 0.7f)
            }
            // Places each measured child in the box, and the two IntRef values are read at
            // placement time, so writes made to them after construction are still seen.
            1 -> {
                val placementScope = argument as Placeable.PlacementScope
                val measurables = second as List<Measurable>
                // Index i of the placeables array in first pairs with index i of the measurables
                // list in second, so both must list children in the same order; a shorter
                // measurables list throws IndexOutOfBoundsException.
                var measurableIndex = 0
                // Each array entry must be non-null, because the cast to Placeable throws on null.
                for (placeable in first as Array<Placeable?>) {
                    BoxKt.`_access$placeInBox`(placementScope, placeable as Placeable, measurables[measurableIndex], (third as MeasureScope).layoutDirection, (fourth as Ref.IntRef).element, (fifth as Ref.IntRef).element, (sixth as BoxMeasurePolicy).alignment)
                    measurableIndex++
                }
            }
            // The failed-attempt counter triggers the block at 5 or more: a count of 4 changes
            // nothing, while 5 stores the current time through first, sets both flags to true,
            // sets the shared spam block and calls third.
            2 -> {
                if ((fourth as MutableIntState).intValue >= 5) {
                    (first as ((Long) -> Unit)).invoke(System.currentTimeMillis())
                    (fifth as MutableState<Boolean>).value = true
                    (sixth as MutableState<Boolean>).value = true
                    // The shared flag is set before third runs, so whatever third triggers already
                    // sees the block.
                    PinCodeLockedUtils.setIsSpamBlock(true)
                    (third as Function0<*>).invoke()
                }
                // This object is returned whether or not the block fired.
                return StbBaseLockedScreenDisposable(0)
            }
            // Routes a custom keyboard key: Confirm calls first, character keys go through case
            // handling, backspace calls fourth, space sends a single space to third, clear calls
            // fifth, and any other action goes to the controller with sixth as its callback.
            3 -> {
                val keyClickData = argument as KeyClickData
                val controller = second as StbCustomKeyboardController
                val value = keyClickData.action
                if (value == KeyboardActionNew.Confirm) {
                    (first as Function0<*>).invoke()
                } else if (value is KeyboardActionNew.OnCharKeyPressed) {
                    // A symbol that is only whitespace trims to an empty string and is dropped
                    // without calling third.
                    val obj = keyClickData.symbol.toString().trim()
                    if (obj.length > 0) {
                        // Shifted.Default gives lowercase, and any other shift state gives
                        // uppercase.
                        val shifted = controller.keyboardState.value.shifted
                        val isStartedRussPair = shifted is Shifted.Default
                        // A one-time shift is used up by this character, so the next character is
                        // lowercase again.
                        if (!isStartedRussPair && (shifted is Shifted.OneTime)) {
                            controller.updateShifted(Shifted.Default)
                        }
                        val obj2: String
                        // For example, symbol "a" under OneTime becomes "A" and the state resets
                        // to Default, while under Default it stays "a".
                        if (!isStartedRussPair) {
                            // Locale.ROOT keeps the case mapping the same whatever the device
                            // locale is, so there is no Turkish dotted-i mapping, for example.
                            val locale = Locale.ROOT
                            obj2 = obj.uppercase(locale)
                        } else {
                            obj2 = obj.lowercase(Locale.ROOT)
                        }
                        (third as Function1<String, Unit>).invoke(obj2)
                    }
                } else if (value == KeyboardActionNew.OnBackspaceKeyPressed) {
                    (fourth as Function0<*>).invoke()
                } else if (value == KeyboardActionNew.OnSpaceKeyPressed) {
                    (third as Function1<String, Unit>).invoke(" ")
                } else if (value == KeyboardActionNew.OnClearKeyPressed) {
                    (fifth as Function0<*>).invoke()
                } else {
                    controller.doKeyboardAction(keyClickData, (sixth as Function1<KeyClickData?, Unit?>))
                }
            }
            // The language list is read once per invoke, so the item count only changes when the
            // lazy content is rebuilt.
            4 -> {
                val languagesState = first as MutableState<List<Any?>>
                val list = languagesState.value
                val requester = second as FocusRequester
                argument as LazyListIntervalContent
                // Keys are null, so items are identified by position; each item is composed by
                // LanguagePanelIndexedItemContent, which gets the list, focus requester,
                // controller, KFunction, login state, the list state and the int state from sixth.
                argument.items(list.size, null, EpgScreenIndexedContentType(list, 29),
                    ComposableLambdaImpl(
                        2039820996,
                        LanguagePanelIndexedItemContent(list, requester, third as StbLanguageController, fourth as KFunction<*>, fifth as LoginDomainState, languagesState, sixth as MutableIntState),
                        true
                    )
                )
            }
            // Fills the settings main screen list with one item per element of first.
            5 -> {
                val list2 = first as List<Any?>
                val screen = second as StbSettingsUiState.MainScreen
                val settingsDomainState = third as SettingsDomainState
                val onNewAction = fourth as KFunction<*>
                val onParentStateUpdate = fifth as Function1<*, *>

                argument as LazyListIntervalContent
                // Each item gets the screen, settings state, both callbacks and the extra callback
                // from sixth; keys are null, so identity is positional.
                argument.items(list2.size, null, AppLangScreenIndexedContentType(list2, 5),
                    ComposableLambdaImpl(
                        2039820996,
                        CustomSubsIndexedItemContent(list2, screen, settingsDomainState, onNewAction, onParentStateUpdate, sixth as Function1<*, *>, 2),
                        true
                    )
                )
            }
            // Handles the Dolby Atmos toggle: it sends the new value as a settings action, stores
            // it, updates the label and logs the click.
            6 -> {
                val onNewAction = second as Function1<Any, Any?>
                val string = fourth as String
                val string2 = third as String
                val context = first as Context
                val mutableStateToStop = fifth as MutableState<Boolean>
                val mutableState = sixth as MutableState<String>
                val checked = argument as Boolean
                onNewAction.invoke(SettingsAction.OnSetWifiDolbyAudioActive(checked))
                mutableStateToStop.value = checked
                // mutableStateToStop was just set to checked, so this reads checked: true gives
                // onText from fourth and false gives offText from third.
                mutableState.value = if (!mutableStateToStop.value) string2 else string
                val buttonState = if (checked) "on" else "off"
                // The logged button_state follows checked ("on" or "off") and not the label text.
                GtmAnalyticsUtils.forceLogClick("dolby_atmos_toggle", null, context, "stb_settings_video_audio_prefs", mapOf(Pair("button_state", buttonState)))
                return Unit
            }
            // Builds one lazy item per season entry and passes the season, the scatter map from
            // fourth and the optional Int from fifth into each item's content.
            7 -> {
                argument as LazyListIntervalContent
                val list = first as PersistentList<Any?>
                argument.items(list.size, null, AppLangScreenIndexedContentType(list, 15),
                    ComposableLambdaImpl(
                        2039820996,
                        CustomSubsIndexedItemContent(list, second as Function1<*, *>, third as TvShowSeason, fourth as MutableScatterMap<*, *>, fifth as Int?, sixth as Function1<*, *>),
                        true
                    )
                )
            }
            // The argument is the chosen episode: a play action is built for it, then the episode
            // is either played at once or routed through a guest popup, a kids-profile lock dialog
            // or a payment check.
            8 -> {
                val episode = argument as TvShowEpisode
                val nextShow = first as TvShow
                val stateDialogManager = third as DialogManager
                val function = fourth as KFunction<*>
                val updateUiState = function as Function1<Any, Any?>
                val season = fifth as TvShowSeason?
                val currentSeason = sixth as State<TvShowSeason?>
                // The action uses currentSeason.value as read now, while the lock and payment
                // paths below receive the season from fifth, and the two may differ.
                val playAction = StbTvShowActionHelperKt.formTvShowPlayAction(nextShow, NavigationItems.TV_SHOW_PREVIEW,
                    (second as SourceDataType), false, currentSeason.value, episode)
                // Kept as a deferred step so the same playback can run immediately or be handed to
                // the lock dialog or the payment check to run later.
                val playEpisode: () -> Unit = { updateUiState.invoke(playAction) }

                // Free or purchased episodes play at once; otherwise guest mode is checked first,
                // then the kids profile, and only then the payment check.
                if (!PaymentsCoreUtilsKt.isContentAvailable(episode.free, episode.purchaseInfo)) {
                    if (AppConfigProvider.getConfig().isGuestMode()) {
                        stateDialogManager.updateDialogDto(StbGuestPaidPopupDto(nextShow.name, PipComponentsCallback(function, 16)))
                    } else if (AppConfigProvider.getConfig().getIsKidsProfileActive()) {
                        stateDialogManager.updateDialogDto(LockedDialogDto(nextShow, `ViewEngineUtilsKt$$ExternalSyntheticLambda1`(function, nextShow, episode, season, playEpisode, 8)))
                    } else {
                        // playEpisode goes in as contentLambda, so starting playback is left to
                        // whatever handles this action.
                        updateUiState.invoke(CommonAction.CheckPaymentStateAction(currentEpisode = episode, currentSeason = season, currentTvShow = nextShow, contentLambda = playEpisode))
                    }
                } else {
                    playEpisode.invoke()
                }
            }
            // Schedules picture-in-picture only when the lifecycle state is RESUMED; in any other
            // state nothing is launched, but the disposable is still returned.
            9 -> {
                val activity = first as MobilePipActivity
                // TV content or a pending delay request waits longer before entering picture-in-picture
                val delayMillis = if ((second as MutableState<TordanorMediaObject?>).value?.mediaStatisticsType == MediaStatisticsType.TV || activity.isNeedDelay == true) 600L else 300L

                // The lifecycle state is checked once at invoke, before the delay starts.
                if ((sixth as State<Lifecycle.State?>).value == Lifecycle.State.RESUMED) {
                    val pipActivity = third as ComponentActivity
                    val builder = fourth as PictureInPictureParams.Builder
                    (fifth as CoroutineScope).launch {
                        delay(delayMillis)
                        // build() runs after the delay, so changes made to the builder during the
                        // wait are included.
                        pipActivity.enterPictureInPictureMode(builder.build())
                    }
                }
                // This object is returned whether or not the launch happened.
                return MobilePipActivityDisposable(1)
            }
            else -> {
                // Any id outside 0 to 9 lands here and builds one custom-subtitle item per
                // element, with the inner state, setting, callbacks and localizator from the
                // slots.
                argument as LazyListIntervalContent
                val list = first as PersistentList<Any?>
                argument.items(list.size, null, AppLangScreenIndexedContentType(list, 20),
                    ComposableLambdaImpl(
                        2039820996,
                        CustomSubsIndexedItemContent(list, second as InnerCustomSubsState, third as CustomSubsSetting, fourth as Function0<*>, fifth as Function1<*, *>, sixth as AppLocalizator, 0),
                        true
                    )
                )
            }
        }
        // Branches without their own return end here with Unit.
        return Unit
    }
}
