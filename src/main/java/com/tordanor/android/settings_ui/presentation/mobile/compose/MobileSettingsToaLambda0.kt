/*
 * Turns one shared (Any?) -> Unit callback into many separate no-argument click handlers, each
 * tied to a fixed argument chosen by classId. The arguments include settings navigation states,
 * plain booleans, null, and player or details states, so the receiving function must accept
 * whichever type its classId produces. One case also schedules a second call on the main thread.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.os.Handler
import android.os.Looper
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.InternalProfileStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedState

/**
 * Shared click callback: [classId] selects which value is passed to [function].
 */
class MobileSettingsToaLambda0(
    val classId: Int,
    val function: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> function.invoke(SettingsDomainState.About())
            1 -> function.invoke(SettingsDomainState.MainScreen)
            2 -> function.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
            3 -> function.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
            4 -> function.invoke(SettingsDomainState.AccountInfoScreen())
            5 -> function.invoke(SettingsDomainState.AccountInfoScreen())
            6 -> function.invoke(SettingsDomainState.About())
            7 -> function.invoke(
                SettingsDomainState.ProfileScreen(
                    InternalProfileStates.MainProfile
                )
            )
            8 -> function.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
            9 -> function.invoke(
                SettingsDomainState.ProfileScreen(
                    InternalProfileStates.MainProfile
                )
            )
            10 -> function.invoke(SettingsDomainState.MainScreen)
            // Cases 11 through 22 pass booleans instead of states, so function must handle Boolean
            // arguments as well.
            11 -> function.invoke(false)
            12 -> function.invoke(true)
            13 -> function.invoke(SettingsDomainState.MainScreen)
            14 -> function.invoke(SettingsDomainState.MainScreen)
            15 -> function.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
            16 -> function.invoke(SettingsDomainState.GlobalScreen(InternalGlobalStates.Main))
            // Sends true at once, then false 1500 ms later from a Handler on the main Looper, so
            // the reset always runs on the main thread even if invoke ran elsewhere. A second
            // click within that window schedules another reset without cancelling the first one.
            17 -> {
                function.invoke(true)

                // Reset the flag after a short delay on the main thread
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        {
                            function.invoke(false)
                        },
                        1500
                    )
            }
            18 -> function.invoke(true)
            19 -> function.invoke(true)
            20 -> function.invoke(true)
            21 -> function.invoke(true)
            22 -> function.invoke(false)
            // Cases 23 and 24 pass null, so function must accept a null argument.
            23 -> function.invoke(null)
            24 -> function.invoke(null)
            // From 25 on, the values are player and details states; any classId above 28, or below
            // 0, falls to else and sends StbDetailsContentUiState.Top.
            25 -> function.invoke(PlayerExtendedState.Disable)
            26 -> function.invoke(StbTvShowsExtendedState.Common)
            27 -> function.invoke(StbVodDetailsExpandedState.Description)
            28 -> function.invoke(StbVodDetailsExpandedState.Description)
            else -> function.invoke(StbDetailsContentUiState.Top)
        }
    }
}
