/*
 * Wraps an action callback as one Function1 whose behaviour is fixed by classId at construction.
 * invoke casts its argument to the type the chosen branch expects and turns it into an Action for
 * onAction. These actions cover smart catch-up requests, channel playback, bundle payment checks,
 * movie and show selection, and favourite toggling. Ids 0, 1, 4, 6, 8, 9, 13 and 14, and any
 * unlisted id, hand a Long and the action to m instead. Most branches cast without checking, so
 * the argument must match the id.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.runtime.DisposableEffectScope

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction

import javax.jmdns.impl.`JmDNSImpl$Operation$EnumUnboxingLocalUtility`

import kotlin.reflect.KFunction

// Shared callback: classId selects which action is sent to onAction for the given argument.
class TvScreenActionLambda(
    private val onAction: KFunction<*>,
    private val classId: Int,
) : Function1<Any?, Any> {

    /**
     * Because this is a getter, the unchecked cast runs on each access; only the Function1
     * interface is checked, not the Action parameter type.
     */
    @Suppress("UNCHECKED_CAST")
    private val action: Function1<Action, Unit>
        get() = onAction as Function1<Action, Unit>

    /**
     * Every branch returns Unit except branch 2, which returns the DisposableEffectResult from
     * onDispose.
     */
    override fun invoke(obj: Any?): Any {
        return when (classId) {
            0 -> {
                // A null or non-Long argument makes this cast throw before the action is used.
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            1 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            2 -> {
                // Branch 2 takes a DisposableEffectScope, so it fits as a DisposableEffect body:
                // it requests smart catch-up once on entering and disposes with nothing to undo.
                val scope = obj as DisposableEffectScope
                action.invoke(TvAction.RequestSmartCatchup())
                scope.onDispose { }
            }
            3 -> {
                // Plays the dto's channel with TV_LIST as the source navigation item and the dto's
                // category.
                val categoryChannelDto = obj as CategoryChannelDto
                action.invoke(
                    formTvPlayAction(
                        categoryChannelDto.channelItem,
                        NavigationItems.TV_LIST,
                        categoryChannelDto.category
                    )
                )
                Unit
            }
            4 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            5 -> {
                val item = obj as BundleItem
                // In guest mode no payment check is made, and SignRegAction is sent instead;
                // branch 7 repeats this exactly.
                if (AppConfigProvider.config.isGuestMode) {
                    action.invoke(BrainAction.SignRegAction)
                } else {
                    action.invoke(CommonAction.CheckPaymentStateAction(bundleItem = item))
                }
                Unit
            }
            6 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            7 -> {
                val item = obj as BundleItem
                if (AppConfigProvider.config.isGuestMode) {
                    action.invoke(BrainAction.SignRegAction)
                } else {
                    action.invoke(CommonAction.CheckPaymentStateAction(bundleItem = item))
                }
                Unit
            }
            8 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            9 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            10 -> {
                // Any other argument, null included, is ignored without sending an action.
                if (obj is Movie) {
                    action.invoke(MovieAction.SelectMovieAction(obj, false))
                }
                Unit
            }
            11 -> {
                // Null or a non-BaseNameEntity throws here; entities that are neither Movie nor
                // TvShow send nothing.
                val clickedItem = obj as BaseNameEntity
                if (clickedItem is Movie) {
                    action.invoke(MovieAction.SelectMovieAction(clickedItem, false))
                } else if (clickedItem is TvShow) {
                    action.invoke(TvShowAction.SelectTvShowAction(clickedItem, false))
                }
                Unit
            }
            12 -> {
                val baseNameEntity = obj as BaseNameEntity
                if (baseNameEntity is Movie) {
                    // Sends the inverse of the current flag, so a movie with isFavorite true asks
                    // for false; non-movie entities send nothing.
                    action.invoke(CommonAction.UpdateFavoriteStateAction(baseNameEntity, !baseNameEntity.isFavorite))
                }
                Unit
            }
            13 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            14 -> {
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
            15 -> {
                // Unlike branch 10, a non-TvShow argument, null included, still sends a selection,
                // with a null show.
                if (obj is TvShow) {
                    action.invoke(TvShowAction.SelectTvShowAction(obj, false))
                } else {
                    action.invoke(TvShowAction.SelectTvShowAction(null, false))
                }
                Unit
            }
            else -> {
                // Any id outside 0 to 15, such as 16 or -1, falls here and needs a Long argument.
                `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(obj as Long, action)
                Unit
            }
        }
    }
}
