/*
 * Dispatches on callbackId so that one callable type can serve as several unrelated screen
 * callbacks, all of which share one MutableState. Some branches draw composable content inside the
 * caller's composition, using first as the Composer and second as the changed flags: OK buttons,
 * an upper-case language label and two permission dialogs. The other branches only write into the
 * state: a Profile, a FocusRequester, or null on pointer input. The id chosen at construction
 * fixes which branch every invoke runs, and the arguments must have the types that branch casts
 * to, or a ClassCastException is thrown.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.material.Text as MaterialText
import androidx.compose.material.TextButton as MaterialTextButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.settings_ui.presentation.mobile.compose.QRCodePermissionDialog

import java.util.Locale

/**
 * Implements a two-argument function type, so an instance can be passed wherever a callback of
 * that shape is expected. What first and second mean depends entirely on callbackId.
 */
class MobileMainAppScreenCallbacks(
    private val state: MutableState<Any?>,
    private val callbackId: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The leading Int is never read; this constructor only reorders the arguments and forwards
     * them to the primary constructor.
     */
    constructor(ignored: Int, callbackId: Int, state: MutableState<Any?>) : this(state, callbackId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        when (callbackId) {
            0 -> runComposable(first, second) {
                // Keying remember on state keeps the same click lambda across recompositions until
                // a different state object arrives. A click sets the state to false.
                val onClick = remember(state) { { state.value = false } }
                TextButton(
                    onClick = onClick,
                    modifier = Modifier.testTag("notification_permission_ok_button"),
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            }
            1 -> {
                val profile = first as Profile
                // The Int is cast but never used, so a non-Int argument still throws.
                second as Int
                state.value = profile
            }
            2 -> runComposable(first, second) {
                // Locale.ROOT makes the upper-casing independent of the device locale, so a stored
                // language of "de" shows as "DE". The branch requires the state to hold a Locale.
                val language = (state.value as Locale).language.uppercase(Locale.ROOT)
                StbTextTitle3Bold(language, appColors.textAndIcons.primary, 1)
            }
            3 -> {
                val requester = first as FocusRequester
                val keepExisting = second as Boolean
                // The requester is stored when nothing is stored yet or when keepExisting is
                // false. With keepExisting true, the first requester stays.
                if (state.value == null || !keepExisting) {
                    state.value = requester
                }
            }
            4 -> {
                val requester = first as FocusRequester
                val keepExisting = second as Boolean
                if (state.value == null || !keepExisting) {
                    state.value = requester
                }
            }
            5 -> runComposable(first, second) {
                val onClick = remember(state) { { state.value = false } }
                MaterialTextButton(onClick = onClick) {
                    MaterialText(stringResource(android.R.string.ok))
                }
            }
            6 -> {
                second as Int
                // The content is given 7 as its changed flags, and the incoming Int is only
                // type-checked.
                runComposable(first, 7) {
                    QRCodePermissionDialog(state as MutableState<Boolean>)
                }
            }
            7 -> {
                val requester = first as FocusRequester
                val keepExisting = second as Boolean
                if (state.value == null || !keepExisting) {
                    state.value = requester
                }
            }
            8 -> {
                second as Int
                runComposable(first, 7) {
                    NotificationPermissionDialog(state as MutableState<Boolean>)
                }
            }
            9 -> {
                first as PointerInputChange
                second as Offset
                // A pointer event clears the state, and the change and offset are only cast.
                state.value = null
            }
            else -> {
                first as PointerInputChange
                second as Offset
                state.value = null
            }
        }
        // Every branch returns Unit, whatever it did.
        return Unit
    }

    // Composable lambdas compile to (Composer, Int) functions, so the content runs in the caller's composition.
    @Suppress("UNCHECKED_CAST")
    private fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
