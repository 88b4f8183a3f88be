/*
 * Bundles zero-argument actions that each combine a callback with two state holders, with classId
 * picking which one runs. Id 0 reports a swipe direction, ids 1 and 2 send a forgot-password
 * request built from an email field, id 3 forwards a selected banner item and toggles a flag, and
 * the remaining ids send one of three video preview settings actions while setting two flags. All
 * state values are cast unchecked, so each id expects specific types in state and state1.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.Subscriber
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerButtonsParamsDto
import com.tordanor.android.settings_core.entity.SettingsAction

internal class SwipeableModifierLambda0(
    private val function: Function1<*, Unit>,
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val classId: Int,
    ) : Function0<Unit> {

    /**
     * Takes the same fields with the first two arguments swapped, so callers can pass the state
     * first.
     */
    constructor(state: MutableState<*>,
                function: Function1<*, Unit>,
                state1: MutableState<*>,
                classId: Int) : this(function, state, state1, classId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                // When state is false, the drag end is ignored. The direction is read as any
                // Number and truncated to Int, so 1.9 becomes 1.
                if (state.value as Boolean) {
                    val direction = (state1.value as Number).toInt()
                    (function as Function1<Int, Unit>).invoke(direction)
                }
            }

            1 -> {
                // Ids 1 and 2 are identical: when state is true, the current plain text of the
                // TextFieldValue, without styles, becomes the subscriber's email.
                if (state.value as Boolean) {
                (function as Function1<LoginAction, Unit>).invoke(LoginAction.ForgotPasswordAction(
                    ForgotPassword.SendAccountDataAction(
                        subscriber =  Subscriber(
                                email = (state1.value as TextFieldValue).annotatedString.text
                        )
                    ))
                )
                }
            }

            2 -> {
                if (state.value as Boolean) {
                    (function as Function1<LoginAction, Unit>).invoke(LoginAction.ForgotPasswordAction(
                        ForgotPassword.SendAccountDataAction(
                            subscriber =  Subscriber(
                                email = (state1.value as TextFieldValue).annotatedString.text
                            )
                        ))
                    )
                }
            }

            3 -> {
                // The banner item is sent before state1 is flipped. state1 must hold a Boolean, so
                // false becomes true.
                val selectedItem = (state.value as StbBannerButtonsParamsDto).item
                (function as Function1<BannersContentEntity, Unit>).invoke(selectedItem)
                (state1 as MutableState<Any?>).value = !(state1.value as Boolean)
            }

            // This id clears both flags before sending its action. Id 5 sends first and then sets
            // state to false and state1 to true, and the fallback sets those same values but sends
            // afterwards.
            4 -> {
                (state as MutableState<Any?>).value = false
                (state1 as MutableState<Any?>).value = false
                (function as Function1<SettingsAction, Unit>).invoke(SettingsAction.OnSetVideoPreviewIsDisable)
            }

            // Any id above 5 or below 0 falls into the fallback branch.
            5 -> {
                (function as Function1<SettingsAction, Unit>).invoke(SettingsAction.OnSetVideoPreviewIsEnable(true))
                (state as MutableState<Any?>).value = false
                (state1 as MutableState<Any?>).value = true
            }

            else -> {
                (state as MutableState<Any?>).value = false
                (state1 as MutableState<Any?>).value = true
                (function as Function1<SettingsAction, Unit>).invoke(SettingsAction.OnSetVideoPreviewIsEnableForWifi())
            }
        }
}
}
