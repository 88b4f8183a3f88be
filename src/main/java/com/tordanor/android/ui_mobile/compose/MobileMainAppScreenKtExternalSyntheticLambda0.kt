/*
 * Runs one of many small updates against a single shared Compose MutableState, chosen by the
 * integer id given at construction. Most branches cast the argument and write it into the state,
 * some only when a key field differs so that equal values cause no new write. Ids 17, 19 and 22
 * install a focus onEnter handler that is a new instance of this class with the next id (18, 20,
 * 23) on the same state, so each such id pair must stay in step. Every branch returns Unit except
 * the fallback, which returns a list size or null.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.CancelIndicatingFocusBoundaryScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.sse.SseDataDtoLambda
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.dividePidOid
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.ChannelContentDto
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.EpgInfoData
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.SelectedParam

/**
 * Shared state-updating callback; [classId] selects which of the bundled lambdas runs on [state].
 */
class MobileMainAppScreenStateLambda(
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int,
) : (Any?) -> Any? {

    /**
     * The casts below rely on each caller pairing its id with a state and argument of matching
     * types; a mismatch only fails, with a ClassCastException, when invoke runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (classId) {
            0 -> {
                // Stores the inverse of the incoming flag, so true stores false, and the config
                // call runs on every invocation whatever the value.
                state.value = !(o as Boolean)
                AppConfigProvider.config.disableNotificationPermissionAsk()
                return Unit
            }
            // Ids 1 to 6, 8, 10 and 11 all replace the listener on the timer held in state; a null
            // state or argument fails the cast.
            1 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            2 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            3 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            4 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            5 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            6 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            7 -> {
                // Only the first element of the pair from dividePidOid is checked, and the state
                // receives the Boolean result rather than the string.
                val first = dividePidOid(o as String).first
                state.value = MagicDevicesUtilsProvider.utils.isPidInBlackList(first)
                return Unit
            }
            8 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            9 -> {
                state.value = o as String
                return Unit
            }
            10 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            11 -> {
                (state.value as AppCountDownTimer).eventListener = o as AppCountDownTimer.TimerEvent
                return Unit
            }
            12 -> {
                val it = o as TopBarItem
                val name = it.name
                // Compares by name only, so an item with the same name but other differing fields
                // is not stored.
                if (name != (state.value as TopBarItem).name) {
                    state.value = it
                }
                return Unit
            }
            13 -> {
                state.value = o as Boolean
                return Unit
            }
            14 -> {
                state.value = o as ProfileAvatar
                return Unit
            }
            15 -> {
                val dto = o as ProgramActionDto
                val value = state.value as ProgramActionDto?
                value?.finishAction?.invoke(false)
                state.value = dto
                return Unit
            }
            16 -> {
                val longValue = o as Long
                // Copies only on a real change, so selecting the already selected date keeps the
                // same instance.
                if (longValue != (state.value as ChannelContentDto).selectedDate) {
                    state.value = (state.value as ChannelContentDto).copy(selectedDate = longValue)
                }
                return Unit
            }
            17 -> {
                val properties = o as FocusProperties
                // The handler shares this state, so it reads the SelectedParam present when focus
                // enters, not the one present now.
                properties.onEnter =
                    MobileMainAppScreenStateLambda(state, 18) as CancelIndicatingFocusBoundaryScope.() -> Unit
                return Unit
            }
            18 -> {
                val value = state.value as SelectedParam?
                if (value != null) {
                    val focusRequester = value.focusRequester
                    if (focusRequester != null) {
                        saveRequest(focusRequester, SseDataDtoLambda(13))
                    }
                }
                return Unit
            }
            19 -> {
                val properties = o as FocusProperties
                properties.onEnter =
                    MobileMainAppScreenStateLambda(state, 20) as CancelIndicatingFocusBoundaryScope.() -> Unit
                return Unit
            }
            20 -> {
                val focusRequester = state.value as FocusRequester?
                if (focusRequester != null) {
                    saveRequest(focusRequester, SseDataDtoLambda(13))
                }
                return Unit
            }
            21 -> {
                val item = o as SmartCatchUpProgrammeItem
                val utils = DateFormatUtilsProvider.utils
                val epgProgramme = item.epgProgramme
                // A missing programme or start time falls back to 0L before being reduced to the
                // start of its day, so two programmes on the same day give the same value and the
                // second causes no write.
                val startOfDay = utils.formatMillisToMillisOfStartDay(epgProgramme?.startMillis ?: 0L)
                if (startOfDay != (state.value as EpgInfoData).focusedDate) {
                    state.value = (state.value as EpgInfoData).copy(focusedDate = startOfDay)
                }
                return Unit
            }
            22 -> {
                val properties = o as FocusProperties
                properties.onEnter =
                    MobileMainAppScreenStateLambda(state, 23) as CancelIndicatingFocusBoundaryScope.() -> Unit
                return Unit
            }
            23 -> {
                val focusRequester = state.value as FocusRequester?
                if (focusRequester != null) {
                    saveRequest(focusRequester, SseDataDtoLambda(13))
                }
                return Unit
            }
            24 -> {
                // Clears the state whatever argument is passed.
                state.value = null
                return Unit
            }
            25 -> {
                val entity = o as BaseNameEntity?
                val value = state.value as BaseNameEntity?
                if (value?.id != entity?.id) {
                    state.value = entity
                }
                return Unit
            }
            26 -> {
                // The nullable cast accepts null here, unlike the Boolean branches, where a null
                // argument fails the cast.
                state.value = o as TvShowEpisode?
                return Unit
            }
            27 -> {
                state.value = o as Boolean
                return Unit
            }
            28 -> {
                state.value = o as Boolean
                return Unit
            }
            else -> {
                // Item count of the loaded season, or null when another season is loaded
                val intValue = o as Int
                // Reached for any id not listed above; the Int is matched against the string key
                // by its text, so 5 matches "5", and a null state or missing key yields null.
                val seasonId = (state.value as PagingSource<*>?)?.additionalKeys?.get("SeasonId") as String?
                if (intValue.toString() == seasonId) {
                    // The result is also null when the paging source holds no list.
                    return (state.value as PagingSource<*>?)?.dataList?.size
                }
                return null
            }
        }
    }
}
