/*
 * Renders a remote-controlled confirmation screen for deleting a profile, showing a message and
 * two buttons on the left and an avatar on the right. Every user intent leaves through
 * onActionFunc as a SettingsAction value. The remote's back key and the first button both send
 * OnBackAction, and the second button sends DeleteProfileAction carrying the shown profile. Focus
 * is placed on the first button once, when the screen first enters composition. The screen keeps
 * no state beyond remembered lambdas and focus requesters.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.settings.SettingsAction
import com.tordanor.android.base_ui.ProfileFakeButton
import com.tordanor.android.base_ui.StbCommonButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.utils.device.removeWhitespaces
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Regular
import java.util.Locale
import kotlin.reflect.KFunction1

abstract class DeepLinkProvider {

    companion object {

        // Profile deletion screen: message and buttons on the left, the profile avatar on the right.
        @JvmStatic
        @Composable
        fun StbDeleteProfileScreen(
            profile: Profile,
            onActionFunc: KFunction1<SettingsAction, Unit>,
        ) {
            // Keyed on onActionFunc, so the same lambda instance is reused across recompositions
            // and remoteInputHandler gets a new handler only when a different function reference
            // is passed.
            val backHandler = remember(onActionFunc) { { onActionFunc(SettingsAction.OnBackAction) } }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .remoteInputHandler(onBackKeyEvent = backHandler)
                    .provideDefaultBg(),
            ) {
                // Both requesters are remembered so that they keep pointing at their buttons
                // across recompositions.
                val actionFocusRequester = remember { FocusRequester() }
                // This requester is attached to the delete button but never asked for focus here,
                // so that button is reached only by moving focus from the first one.
                val deleteFocusRequester = remember { FocusRequester() }

                // Keyed on Unit, the effect runs once on entering composition and not on
                // recomposition, so an OK press right after opening triggers OnBackAction rather
                // than deletion.
                LaunchedEffect(Unit) {
                    // The effect runs after the composition is applied, so the button holding this
                    // requester is already attached when focus is requested.
                    actionFocusRequester.requestFocus()
                }

                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterStart)
                        .padding(start = getAppDimens().value168dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A single width modifier is shared by both text blocks, so the title and the
                    // confirmation text wrap at the same width.
                    val textModifier = Modifier.width(getAppDimens().value651dp)

                    Box(modifier = textModifier) {
                        val localizator = LocalAppLocalizator.current
                        // The name is nullable and is passed through removeWhitespaces; a null
                        // name becomes an empty string as the format argument below.
                        val profileName = profile.name?.removeWhitespaces()
                        StbTextTitle0_1Bold(
                            text = localizator.translateStringRes(R.string.profile_delete_text, profileName ?: ""),
                            color = getAppColors().textAndIcons.primary,
                        )
                    }

                    Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                    Box(modifier = textModifier) {
                        StbTextTitle2Regular(
                            text = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_confirmation),
                            color = getAppColors().textAndIcons.secondary,
                        )
                    }

                    Spacer(modifier = Modifier.size(getAppDimens().value52dp))

                    Row(
                        modifier = Modifier.wrapContentWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // This does the same as backHandler: the first button sends OnBackAction,
                        // just like the remote's back key.
                        val back = remember(onActionFunc) { { onActionFunc(SettingsAction.OnBackAction) } }
                        StbCommonButton(
                            enabled = true,
                            title = R.string.button_save_profile,
                            focusRequester = actionFocusRequester,
                            onClick = back,
                        )

                        Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                        // Keyed on the profile as well, so that a new profile rebuilds the lambda
                        // and the delete action never carries a stale profile from an earlier
                        // composition.
                        val delete = remember(onActionFunc, profile) {
                            { onActionFunc(SettingsAction.DeleteProfileAction(profile)) }
                        }
                        StbCommonButton(
                            enabled = true,
                            title = R.string.profile_delete_title,
                            focusRequester = deleteFocusRequester,
                            onClick = delete,
                        )
                    }
                }

                // The avatar box is aligned to the end of the outer Box on its own, independent of
                // the left column's layout.
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.CenterEnd)
                        .padding(end = getAppDimens().value360dp),
                ) {
                    // Avatar shows the first letter of the profile name
                    val firstLetter = profile.name?.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: ""
                    // The raw nullable name is passed along with the letter, so a name "alex"
                    // gives "A", and a null or empty name gives an empty string.
                    ProfileFakeButton(
                        profile.name,
                        getAppColors().additional.yellow,
                        firstLetter,
                    )
                }
            }
        }
    }
}
