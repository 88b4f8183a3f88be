/*
 * Implements many small no-argument click callbacks in one class. classId picks a branch that
 * reads, and sometimes rewrites, the shared MutableState, then forwards a value or a login or
 * settings action to the stored function. Each branch casts state.value to the type it expects, so
 * the state must hold that type for the chosen classId or the cast fails at click time. Some
 * branches change state before calling the function and others after, which decides what the
 * callee sees if it reads the same state.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_core.domain.KidsProfileType
import com.tordanor.android.base_core.domain.login.ForgotPassword
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerButtonsParamsDto
import com.tordanor.android.settings_core.SettingsDomainState

// Shared click handler; classId selects which action is performed.
class MobilePlayerButtonsLambda0(
    @JvmField val function: (Any?) -> Unit,
    @JvmField val state: MutableState<Any?>,
    @JvmField val classId: Int,
) : Function0<Unit> {

  // The register data is accepted but not used.
  constructor(
      function: (Any?) -> Unit,
      data: RegisterData,
      state: MutableState<Any?>,
      classId: Int,
  ) : this(function, state, classId)

  override fun invoke() {
    when (classId) {
      0 -> {
        // Toggles the flag: with false stored, the state becomes true and function receives true.
        val newState: Boolean = !(state.value as Boolean)
        state.value = newState
        function(
          newState,
        )
      }
      1 -> {
        var it: KidsProfileType? = state.value as KidsProfileType?
        function(
          it,
        )
      }
      2 -> {
        var it: KidsProfileType? = state.value as KidsProfileType?
        function(
          it,
        )
      }
      3 -> {
        var it: ProfileAvatar? = state.value as ProfileAvatar?
        function(
          it,
        )
      }
      4 -> {
        // Clears the field by storing an empty TextFieldValue, then hands that same empty value to
        // the callback.
        var it: TextFieldValue = TextFieldValue("")
        state.value = it
        function(
          it,
        )
      }
      5 -> {
        var it: String? = state.value as String?
        function(
          it,
        )
      }
      6 -> {
        var it: String? = state.value as String?
        function(
          it,
        )
      }
      7 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          it,
        )
      }
      8 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          it,
        )
      }
      9 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(it)),
        )
      }
      10 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.UpdatePasswordAction(it)),
        )
      }
      // The flag is cleared before the selection action is dispatched, so the callee already sees
      // false.
      11 -> {
        state.value = false
        function(
          LoginAction.SelectUswPasStateAction(),
        )
      }
      12 -> {
        state.value = false
        function(
          LoginAction.SelectUswPasStateAction(),
        )
      }
      13 -> {
        state.value = false
        function(
          LoginAction.SelectUswPasStateAction(),
        )
      }
      14 -> {
        // Here the verify-state action is dispatched first, and the flag is cleared only
        // afterwards.
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.SelectVerifyStateAction),
        )
        state.value = false
      }
      15 -> {
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.SelectVerifyStateAction),
        )
        state.value = false
      }
      16 -> {
        // The verify code is requested only while the flag is true; with false the click does
        // nothing.
        if (state.value as Boolean) function(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction))
      }
      17 -> {
        if (state.value as Boolean) function(LoginAction.ForgotPasswordAction(ForgotPassword.RetrieveVerifyCodeAction))
      }
      18 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(it)),
        )
        // The entered code is captured and sent first, then the field is emptied so the next entry
        // starts blank.
        state.value = TextFieldValue("")
      }
      19 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          LoginAction.ForgotPasswordAction(ForgotPassword.ConfirmVerifyCodeAction(it)),
        )
        state.value = TextFieldValue("")
      }
      20 -> {
        // Forwards only the item property of the stored banner parameters, not the whole object.
        var `data`: StbBannerButtonsParamsDto = state.value as StbBannerButtonsParamsDto
        function(
          `data`.item,
        )
      }
      21 -> {
        var it: Boolean = state.value as Boolean
        function(
          it,
        )
      }
      22 -> {
        var it: Boolean = state.value as Boolean
        function(
          it,
        )
      }
      23 -> {
        var it: Boolean = state.value as Boolean
        function(
          it,
        )
      }
      24 -> {
        // Acts like a back step. If the flag is set, clearing it is the whole effect. Only when it
        // is already false does the callback receive the main-screen settings state.
        if (state.value as Boolean) state.value = false else function(SettingsDomainState.MainScreen)
      }
      25 -> {
        var it: String = (state.value as TextFieldValue).text
        function(
          it,
        )
      }
      else -> {
        // Passes the inverted value without storing it.
        function(
          !(state.value as Boolean),
        )
      }
    }
  }
}
