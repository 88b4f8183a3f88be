/*
 * Runs one of several state updates, chosen by n, on three shared MutableState holders whose value
 * types depend on n: Booleans, TextFieldValue, a TvShowSeason, a PagingSource or a FocusRequester.
 * Branches 0 to 4 reset keyboard or search state and return Unit; any other n compares seasons and
 * returns a Boolean.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

class StbSearchStateLambda(
    private val lastFocus: MutableState<Any?>,
    private val downEvent: MutableState<Any?>,
    private val primaryKeyEvent: MutableState<Any?>,
    private val n: Int,
) :
    Function0<Any> {
    operator override fun invoke(): Any {
        if (n == 0) {
            // The casts in branches 0 to 4 are outside any try, so a holder storing another type
            // throws ClassCastException to the caller.
            if (lastFocus.value as Boolean) {
                // All three flags are cleared only when lastFocus and downEvent are both true;
                // otherwise nothing changes.
                if (downEvent.value as Boolean) {
                    lastFocus.value = false
                    downEvent.value = false
                    primaryKeyEvent.value = false
                }
            }
            return Unit
        } else {
            if (n == 1) {
                // While primaryKeyEvent is false, the text in lastFocus is emptied and downEvent
                // is cleared; when it is true this branch does nothing.
                if (!(primaryKeyEvent.value as Boolean)) {
                    lastFocus.value = TextFieldValue("")
                    downEvent.value = false
                }
                return Unit
            } else {
                if (n == 2) {
                    if (!(primaryKeyEvent.value as Boolean)) {
                        lastFocus.value = TextFieldValue("")
                        downEvent.value = false
                    }
                    return Unit
                } else {
                    if (n == 3) {
                        // Clears both flags and empties the text held in primaryKeyEvent without
                        // checking any condition.
                        downEvent.value = false
                        primaryKeyEvent.value = TextFieldValue("")
                        lastFocus.value = false
                        return Unit
                    } else {
                        if (n == 4) {
                            downEvent.value = false
                            primaryKeyEvent.value = TextFieldValue("")
                            lastFocus.value = false
                            return Unit
                        } else {
                            // Focuses the season requester once the paging source belongs to the selected season
                            val result: Boolean
                            try {
                                val season = lastFocus.value as TvShowSeason?
                                val seasonId: String? =
                                    if (season != null) season.id.toString() else null
                                val additionalKeys =
                                    (downEvent.value as PagingSource?)?.additionalKeys
                                // A null season and a missing source or key both give null, so
                                // they compare equal and take the focus path.
                                val sourceSeasonId = additionalKeys?.get("SeasonId") as String?
                                if (seasonId == sourceSeasonId) {
                                    val requester = primaryKeyEvent.value as FocusRequester?
                                    requester?.requestFocus()
                                    // Returns true when a requester was present; with season id 5
                                    // and SeasonId "5", focus is requested, and with "6" the
                                    // result is true and nothing is focused.
                                    result = (primaryKeyEvent.value as FocusRequester?) != null
                                } else {
                                    result = true
                                }
                            } catch (e: Exception) {
                                // Any exception from the casts or from requestFocus makes the
                                // result false.
                                return false
                            }
                            return result
                        }
                    }
                }
            }
        }
    }
}
