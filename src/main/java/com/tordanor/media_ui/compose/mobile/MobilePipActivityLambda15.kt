/*
 * Bundles six unrelated one-argument callbacks for the player screens into one Function1 whose
 * classId picks the branch, with four captured values whose meaning and cast type depend on that
 * branch. Branch 0 and the final else branch are DisposableEffect bodies that return a dispose
 * result. Branch 1 reacts to a float offset, branch 2 turns MediaAction values into movie and
 * common actions, branch 3 fills a LazyListScope, and branch 4 reacts to focus changes. The
 * branches share nothing but the captured objects, so each instance must be built with arguments
 * that match its classId.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.sse.SseDataDtoLambda0
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.base_ui.global_search.compose.StbHintsListComponentItemsIndexed
import com.tordanor.android.settings_ui.presentation.stb.compose.StbAppLangScreenItemsIndexed
import com.tordanor.android.vod_core.movies.MoviesUseCaseLambda2
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.player.getNewItemForSelect
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerRuntimeSettings
import com.tordanor.media_ui.compose.PlayerStateHandlerUpdateMediaObject1
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.InnerCustomSubsState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.StbPlayerSettingsButtonAction
import com.tordanor.media_ui.compose.stb.settings.StbSettingsSubtitleComponentOnDispose
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction

// Several one-argument lambdas sharing one class; classId selects the body.
class MobilePipActivityLambda15(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function1<Any?, Any?> {

    /**
     * The secondary constructor takes the same values in another order and requires second to be a
     * MutableState. It forwards them to the primary constructor as classId, first, second, third,
     * fourth.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: MutableState<*>, classId: Int) :
        this(classId, first, second, third, fourth)

    /**
     * Every branch casts the captured fields and the argument to fixed types. An instance built
     * with a mismatched classId, or given the wrong argument, fails with ClassCastException at the
     * first cast that does not fit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Any classId outside 0 to 4, including negatives, runs the final else branch.
        when (classId) {
            0 -> {
                val activity = first as MobilePipActivity
                val mediaObjectState = second as MutableState<TordanorMediaObject?>
                val mediaItemState = third as MutableState<Any?>
                val handler = fourth as PipPlayerHandler
                value as DisposableEffectScope
                // The media item model is rebuilt from the current media object on every run of
                // the effect, even when that object is null or unchanged.
                mediaItemState.value = activity.formMediaItemModel(mediaObjectState.value)
                val responseObject: TordanorMediaObject? = mediaObjectState.value
                if (responseObject != null) {
                    // Objects with the same mediaAnalyticId count as the same item, so running the
                    // effect again for that item does not stop, restart or republish anything.
                    if (responseObject.mediaAnalyticId != handler.currentTordanorMediaObject.mediaAnalyticId) {
                        handler.updateSeekStateController(responseObject.streamType)
                        handler.currentTordanorMediaObject.stop()

                        // The elapsed time is taken before lastItemChangedTime is reset on the
                        // next line; swapping the two lines would pass roughly zero. For example,
                        // with the last change at 10000 ms and now at 25000 ms, start receives
                        // 15000 and the stamp becomes 25000.
                        responseObject.start(System.currentTimeMillis() - handler.lastItemChangedTime)
                        handler.lastItemChangedTime = System.currentTimeMillis()

                        // The new object is published through the backing state only after the old
                        // one is stopped and the new one started. Then a coroutine built from the
                        // new object and the handler is launched on the handler scope.
                        handler._currentTordanorMediaObject.value = responseObject
                        handler.scope.launch(block = PlayerStateHandlerUpdateMediaObject1(responseObject, handler, null))
                    }
                }
                // The returned object is the effect's dispose result.
                return PipScreenContentOnDispose(2)
            }

            1 -> {
                val contentState = first as StbDetailsContentUiState
                val focusRequester = second as FocusRequester
                val targetRequester = third as FocusRequester?
                val fallbackRequester = fourth as FocusRequester
                // The argument is a float offset, and nothing happens unless the content state is
                // Mid.
                val offset = value as Float
                if (contentState == StbDetailsContentUiState.Mid) {
                    // This is exact float equality: only an offset of exactly -0.43f requests
                    // focus directly, and any other value falls through to one of the saveRequest
                    // calls.
                    if (offset == -0.43f) {
                        focusRequester.requestFocus()
                    } else if (targetRequester == null) {
                        // saveRequest is called on the fallback requester without the extra
                        // argument that the target requester receives below.
                        fallbackRequester.saveRequest()
                    } else {
                        targetRequester.saveRequest(SseDataDtoLambda0(13))
                    }
                }
                return Unit
            }

            2 -> {
                val onAction = first as KFunction<*>
                val content = third as MoviePlayerUiState.Content
                val controller = fourth as StbPLayerExtendedStateController
                val uiState = second as MutableState<MoviePlayerUiState.Content>
                val action = value as MediaAction
                // onAction is called as a one-argument function, and each handled branch hands it
                // a single action object.
                val dispatch = onAction as (Any?) -> Any?
                if (action == MediaAction.Next) {
                    // Next and Prev differ only in the direction flag, true for Next and false for
                    // Prev. Both read the current uiState rather than the captured content.
                    val newItemForSelect = getNewItemForSelect(uiState.value.selectedItem, true, uiState.value.pagingSourceItems)
                    if (newItemForSelect != null) {
                        val selectedItem = uiState.value.selectedItem
                        // A candidate is dispatched when nothing is selected yet or when its id
                        // differs from the selected one. Landing on the item that is already
                        // selected sends nothing.
                        if (selectedItem == null || newItemForSelect.id != selectedItem.id) {
                            dispatch(MovieAction.SelectMovieAction(newItemForSelect, true))
                        }
                    }
                } else if (action == MediaAction.Prev) {
                    val newItemForSelect = getNewItemForSelect(uiState.value.selectedItem, false, uiState.value.pagingSourceItems)
                    if (newItemForSelect != null) {
                        val selectedItem = uiState.value.selectedItem
                        if (selectedItem == null || newItemForSelect.id != selectedItem.id) {
                            dispatch(MovieAction.SelectMovieAction(newItemForSelect, true))
                        }
                    }
                } else if (action == MediaAction.ClickPaid) {
                    // ClickPaid reads the captured content, not uiState.value. The callback built
                    // here from content and onAction is used only in the non-guest path below.
                    val onPaymentChecked = MoviesUseCaseLambda2(12, content, onAction)
                    // Guest mode skips the payment check entirely.
                    if (AppConfigProvider.config.isGuestMode) {
                        dispatch(BrainAction.SignRegAction)
                    } else {
                        // Only the selected item and the callback are filled in; every other
                        // parameter of the payment check action is null.
                        dispatch(
                            CommonAction.CheckPaymentStateAction(
                                content.selectedItem, null, null, null, null, null, null, null, onPaymentChecked
                            )
                        )
                    }
                } else if (action == MediaAction.Back) {
                    dispatch(MovieAction.OnBackAction(uiState.value.selectedItem))
                } else if (action is MediaAction.Ended) {
                    // Ended is matched by type rather than by equality, so any Ended instance
                    // switches the extended state. Actions not listed here are ignored, and the
                    // branch still returns Unit.
                    controller.updateExtendedState(PlayerExtendedState.Ended)
                }
                return Unit
            }

            3 -> {
                val items: List<*> = first as PersistentList<*>
                val setting = second as CustomSubsSetting
                val onBack = third as Function0<*>
                val onSelect = fourth as Function1<*, *>
                val scope = value as LazyListScope
                val size = items.size
                // The content type and the row content are both built from the same list; the row
                // content also captures the setting and the two callbacks.
                val contentType = StbAppLangScreenItemsIndexed(items, 19)
                val itemContent = StbHintsListComponentItemsIndexed(items, setting, onBack, onSelect, 4)
                // One list entry is emitted per element of items, with a null key, so entries are
                // keyed by position.
                scope.items(size, null, contentType, composableLambdaInstance(2039820996, true, itemContent))
                return Unit
            }

            4 -> {
                val scope = first as CoroutineScope
                val focusedState = second as MutableState<Boolean>
                val handler = third as StbPlayerStateHandler
                val intState = fourth as MutableIntState
                // value is the new focus flag.
                val focused = value as Boolean
                // react only when focus is newly gained
                if (focused && !focusedState.value) {
                    scope.launch(block = StbPlayerSettingsButtonAction(handler, intState, null))
                }
                // The stored flag is updated after the check, so the comparison above always sees
                // the previous value. A sequence of false, true, true launches once.
                focusedState.value = focused
                return Unit
            }

            else -> {
                val settingsState = first as State<PlayerRuntimeSettings>
                val handler = third as StbPlayerStateHandler
                val onStateChange = fourth as Function1<Any?, Any?>
                val subsState = second as MutableState<InnerCustomSubsState>
                value as DisposableEffectScope
                // Preview visibility is changed only while subtitles are hidden in the runtime
                // settings: a Main subs state turns the preview on, and any other state turns it
                // off. While subtitles are visible, no action is sent.
                if (!settingsState.value.subsSettings.isSubtitlesVisible) {
                    if (subsState.value is InnerCustomSubsState.Main) {
                        handler.doMediaAction(MediaAction.ChangeSubtitlesPreviewVisibility(true), null)
                    } else {
                        handler.doMediaAction(MediaAction.ChangeSubtitlesPreviewVisibility(false), null)
                    }
                }
                // The current subs state is reported to onStateChange on every run, whatever the
                // visibility.
                onStateChange(PlayerSettingsState.Subs(subsState.value))
                // The returned object is the effect's dispose result.
                return StbSettingsSubtitleComponentOnDispose()
            }
        }
    }
}
