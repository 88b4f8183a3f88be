/*
 * Holds a function reference and, when invoked with no arguments, calls it with a fixed action
 * value chosen by classId. The reference is cast to a Function1 over the action type each branch
 * expects: PlayerExtendedState, MovieAction, TvShowAction, CommonAction or BrainAction. Because
 * the type argument is erased, only arity is checked at the cast; a function expecting a different
 * parameter type fails with ClassCastException when it is called. The caller therefore has to pair
 * each classId with a function of the matching parameter type.
 */
package com.tordanor.media_ui.compose.mobile.pip

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import kotlin.reflect.KFunction

@Suppress("UNCHECKED_CAST")
class PipComponentsLambda31(
    val function: KFunction<*>,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            // Ids 0, 18 to 23 and every other unlisted id all send PlayerExtendedState.Disable.
            0 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            // OnBackAction() relies on the constructor's default argument, while ids 3 and 12 pass
            // null explicitly; the two behave alike only if that default is null.
            1 -> {
                (function as Function1<MovieAction, Unit>).invoke(
                    MovieAction.OnBackAction(),
                )
            }

            // Moves the movie screen state to the movie list.
            2 -> {
                (function as Function1<MovieAction, Unit>).invoke(
                    MovieAction.UpdateScreenState(
                        NavigationItems.MOVIE_LIST,
                    ),
                )
            }

            3 -> {
                (function as Function1<MovieAction, Unit>).invoke(
                    MovieAction.OnBackAction(
                        null,
                    ),
                )
            }

            // TvShowAction.OnBackAction is a single object with no arguments, sent unchanged by
            // ids 4, 5, 6, 8, 10, 11 and 14.
            4 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            5 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            6 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            // This branch sends a CommonAction, not a TvShowAction, so the stored function must
            // accept CommonAction; it targets the episodes list, and id 9 the show list.
            7 -> {
                (function as Function1<CommonAction, Unit>).invoke(
                    CommonAction.UpdateScreenState(
                        NavigationItems.TV_SHOW_EPISODES_LIST,
                    ),
                )
            }

            8 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            9 -> {
                (function as Function1<CommonAction, Unit>).invoke(
                    CommonAction.UpdateScreenState(
                        NavigationItems.TV_SHOW_LIST,
                    ),
                )
            }

            10 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            11 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            12 -> {
                (function as Function1<MovieAction, Unit>).invoke(
                    MovieAction.OnBackAction(
                        null,
                    ),
                )
            }

            // Ids 13, 15, 16 and 17 all send BrainAction.SignRegAction to a function taking
            // BrainAction.
            13 -> {
                (function as Function1<BrainAction, Unit>).invoke(BrainAction.SignRegAction)
            }

            14 -> {
                (function as Function1<TvShowAction, Unit>).invoke(
                    TvShowAction.OnBackAction,
                )
            }

            15 -> {
                (function as Function1<BrainAction, Unit>).invoke(BrainAction.SignRegAction)
            }

            16 -> {
                (function as Function1<BrainAction, Unit>).invoke(BrainAction.SignRegAction)
            }

            17 -> {
                (function as Function1<BrainAction, Unit>).invoke(BrainAction.SignRegAction)
            }

            // From here to the else branch every id sends the same Disable value as id 0, so any
            // id above 23 or below 0 behaves like id 0.
            18 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            19 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            20 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            21 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            22 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            23 -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }

            else -> {
                (function as Function1<PlayerExtendedState, Unit>).invoke(PlayerExtendedState.Disable)
            }
        }
    }
}
