/*
 * Wraps one StbPLayerExtendedStateController in a no-argument callback that sets its extended
 * state, with the value chosen by classId. Branches 4, 5 and 8 open Settings with a null first
 * slot and Common settings built with a null argument. Branches 0 to 3, 6, 7 and every other
 * classId switch the extended state to Disable. The callback keeps no state between calls.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState

class MobilePipActivityLambda24(
    val playerStateController: StbPLayerExtendedStateController,
    val classId: Int,
) : Function0<Unit> {
    /**
     * Each call issues exactly one updateExtendedState, and its result is the result of invoke.
     */
    override fun invoke() = when (classId) {
        0 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        1 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        2 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        3 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        4 -> {
            // A fresh Settings value is built on every call, wrapping a new Common with a null
            // argument.
            playerStateController.updateExtendedState(
                PlayerExtendedState.Settings(
                        null,
                        PlayerSettingsState.Common(
                                null,
                        )
                )
            )
        }

        5 -> {
            playerStateController.updateExtendedState(
                PlayerExtendedState.Settings(
                        null,
                        PlayerSettingsState.Common(
                                null,
                        )
                )
            )
        }

        6 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        7 -> {
            playerStateController.updateExtendedState(PlayerExtendedState.Disable)
        }

        8 -> {
            playerStateController.updateExtendedState(
                PlayerExtendedState.Settings(
                        null,
                        PlayerSettingsState.Common(
                                null,
                        )
                )
            )
        }

        else -> playerStateController.updateExtendedState(PlayerExtendedState.Disable)
    }

}
