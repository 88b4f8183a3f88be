/*
 * Wraps one captured callback in a no-argument function that calls it with a fixed argument chosen
 * by `$r8$classId`. The fixed arguments are null, true or false, the catchup Live action, an empty
 * text field, the login back and spam-block-finished actions, and the main settings screen. One
 * branch instead calls the capture with false and wraps its numeric result as a current-time guide
 * item. Only the single capture `f$0` exists, and each branch casts it, so an id must be paired
 * with a function that accepts that branch's argument.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuideItem
import com.tordanor.android.settings_core.SettingsDomainState

// Shared lambda holder: the class id selects which fixed argument is passed to the captured callback.
class `StbEpgGridKt$$ExternalSyntheticLambda5`(
    @JvmField
    val `$r8$classId`: Int,
    @JvmField
    val `f$0`: Function1<*, *>
) : () -> Any? {
    /**
     * Branch 0 returns a ProgramGuideItem.CurrentTime; every other branch returns Unit after
     * calling the capture.
     */
    override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                val intervals = `f$0` as Function1<Boolean, Any?>
                // Calls the capture with false and expects a Number back, which becomes the x
                // offset of the current-time marker. A result that is not a Number throws
                // ClassCastException.
                val xOffset = (intervals.invoke(false) as Number).toFloat()
                return ProgramGuideItem.CurrentTime(xOffset)
            }
            1 -> {
                // Branches 1 to 7 all pass null, so the capture must accept a nullable argument.
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            2 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            3 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            4 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            5 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            6 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            7 -> {
                val callback = `f$0` as Function1<Any?, Unit>
                callback.invoke(null)
                return Unit
            }
            8 -> {
                // Branches 8 to 14, 17, 18 and 25 to 28 pass a fixed Boolean: true for 8, 9, 11,
                // 12, 18 and 25 to 28, and false for 10, 13, 14 and 17.
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            9 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            10 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.FALSE
                callback.invoke(visible)
                return Unit
            }
            11 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            12 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            13 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.FALSE
                callback.invoke(visible)
                return Unit
            }
            14 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.FALSE
                callback.invoke(visible)
                return Unit
            }
            15 -> {
                val callback = `f$0` as Function1<CatchupAction, Unit>
                // Sends the Live catchup action.
                val backAction = CatchupAction.Live
                callback.invoke(backAction)
                return Unit
            }
            16 -> {
                val callback = `f$0` as Function1<TextFieldValue, Unit>
                // Clears the field by passing a new TextFieldValue with empty text.
                val emptyField = TextFieldValue("")
                callback.invoke(emptyField)
                return Unit
            }
            17 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.FALSE
                callback.invoke(visible)
                return Unit
            }
            18 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            19 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                // Branches 19, 20, 23 and 24 send LoginAction.BackAction, so those ids behave the
                // same.
                val backAction = LoginAction.BackAction
                callback.invoke(backAction)
                return Unit
            }
            20 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val backAction = LoginAction.BackAction
                callback.invoke(backAction)
                return Unit
            }
            21 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                // Branches 21 and 22 both send OnSpamBlockFinished with no data, so they behave
                // the same.
                val finishedAction = LoginAction.OnSpamBlockFinished
                callback.invoke(finishedAction)
                return Unit
            }
            22 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val finishedAction = LoginAction.OnSpamBlockFinished
                callback.invoke(finishedAction)
                return Unit
            }
            23 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val backAction = LoginAction.BackAction
                callback.invoke(backAction)
                return Unit
            }
            24 -> {
                val callback = `f$0` as Function1<LoginAction, Unit>
                val backAction = LoginAction.BackAction
                callback.invoke(backAction)
                return Unit
            }
            25 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            26 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            27 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            28 -> {
                val callback = `f$0` as Function1<Boolean, Unit>
                val visible = java.lang.Boolean.TRUE
                callback.invoke(visible)
                return Unit
            }
            else -> {
                // Every id not matched above lands here and sends SettingsDomainState.MainScreen
                // to the capture.
                val callback = `f$0` as Function1<SettingsDomainState, Unit>
                callback.invoke(SettingsDomainState.MainScreen)
                return Unit
            }
        }
    }
}
