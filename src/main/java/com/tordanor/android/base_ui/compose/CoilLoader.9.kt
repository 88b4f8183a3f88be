/*
 * Builds three Compose pieces: a pill-shaped skip-ad button, a row that pairs it with a circular
 * ad timer, and a form for creating a new settings profile. The skip row keeps a remembered flag
 * that only the timer's callback turns on and a LaunchedEffect turns off. The button reacts to
 * taps only while that flag is set. The profile form keeps its text, error and submit-lock flags
 * in remembered state and checks on submit that the name is 3 to 16 characters long. It reports
 * either an error message or a profile-creation command through onAction, while the header arrow
 * and the cancel button both navigate back to the profiles screen.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.utils.MobileScreenColumnLayout
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.epg_ui.presentation.getBottomBarPadding
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.AdsSkipType
import com.tordanor.media_ui.players.exo_media3.PlayerModel

// Composables for the player's skip-ads controls and the settings profile creation screen.
abstract class CoilLoader {
    /**
     * The composables sit in the companion object, and JvmStatic exposes each one to Java callers
     * as a static method on CoilLoader.
     */
    companion object {
        /**
         * Draws a rounded pill with the localized skip-ad label and a forward icon. The dark flag
         * does two jobs: it picks the color pair and it gates the click, so with dark false the
         * pill is drawn but a tap does nothing.
         */
        @JvmStatic
        @Composable
        fun MobilePlayerSkipAdsButton(
            onClick: () -> Unit,
            dark: Boolean,
        ) {
            // Dark uses the opacityDark60 surface and light uses opacityDark50; both are clipped
            // to the same 48dp corner radius as the border.
            val backColor = if (dark) {
                getAppColors().surface.opacityDark60
            } else {
                getAppColors().surface.opacityDark50
            }

            // One color drives the border, the label and the icon tint, so switching dark recolors
            // the whole pill at once.
            val borderColor = if (dark) {
                getAppColors().textAndIcons.constantLight
            } else {
                getAppColors().textAndIcons.tertiary
            }

            // Order of modifiers: border first, then the click area, then the background, all
            // sharing the 48dp shape. Width never drops below 116dp but can grow with a longer
            // translated label, while the height stays fixed at 40dp.
            Row(
                modifier = Modifier
                    .widthIn(min = getAppDimens().value116dp)
                    .height(getAppDimens().value40dp)
                    .border(
                        border = BorderStroke(
                            width = getAppDimens().value1dp,
                            color = borderColor
                        ),
                        shape = RoundedCornerShape(getAppDimens().value48dp)
                    )
                    .noRippleClickable { if (dark) onClick() }
                    .background(
                        color = backColor,
                        shape = RoundedCornerShape(getAppDimens().value48dp)
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextLabel1B16Bold(
                    text = LocalAppLocalizator.current.translateStringRes(strRes = R.string.skip_ad_button),
                    textAlign = TextAlign.Center,
                    color = borderColor,
                )
                // Fixed 8dp gap between label and icon; the Row's center arrangement keeps the
                // pair centered when the 116dp minimum is wider than their content.
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                Icon(
                    modifier = Modifier.size(getAppDimens().value18dp),
                    painter = painterResource(id = R.drawable.ic_redesign_forward_filled),
                    contentDescription = null,
                    tint = borderColor
                )
            }
        }

        /**
         * Lays out the ad countdown and the skip pill side by side, 16dp apart and top-aligned.
         * The pill is inert until the timer calls back, and the flag that activates it is shared
         * by the timer callback, the effect and the button.
         */
        @JvmStatic
        @Composable
        fun MobilePlayerSkipBlock(
            playerStateHandler: MobilePlayerStateHandler,
            skippableAdsData: AdsSkipType.Skippable,
        ) {
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
                verticalAlignment = Alignment.Top
            ) {
                // Remembered for this Row's composition and starts false, so a newly shown block
                // never offers skipping before the timer allows it.
                var showSkipButton by remember { mutableStateOf(value = false) }
                // The player state is read as a PlayerModel. Its adsData serves only as an effect
                // key, so a change there clears the flag even when skippableAdsData is unchanged.
                val adsData = (playerStateHandler.playerState.value as PlayerModel).adsData

                // Reset the skip button whenever the ad changes
                LaunchedEffect(
                    key1 = skippableAdsData,
                    key2 = adsData,
                    block = {
                        showSkipButton = false
                    }
                )

                // The lambda passed as the third argument is the only place that sets
                // showSkipButton to true.
                MobilePlayerAdsCircularTimer(
                    playerStateHandler,
                    skippableAdsData,
                    { showSkipButton = true }
                )

                // The seek call runs only while showSkipButton is true, because the pill ignores
                // taps otherwise. The same skippableAdsData object is handed on to the state
                // handler.
                MobilePlayerSkipAdsButton(
                    onClick = {
                        playerStateHandler.seekClicbSkippabeAdsProgress(skippableAdsData)
                    },
                    dark = showSkipButton
                )
            }
        }

        /**
         * Renders the create-profile form: back header, title, divider, a single name field and
         * Cancel and Create buttons. Validation and submission run only from the Create button,
         * and results leave this composable only through onAction and changeScreen.
         */
        @JvmStatic
        @Composable
        fun MobileSettingsProfileCreate(
            model: SettingsUiModel,
            changeScreen: (CategoryScreen?) -> Unit,
            onAction: (action: Action) -> Unit,
        ) {
            // Remembered per changeScreen, so the header and the cancel button share one lambda;
            // it navigates to MobileProfiles and then returns true.
            val onBack: () -> Boolean = remember(changeScreen) {
                {
                    changeScreen(MobileSettingsScreens.MobileProfiles)
                    true
                }
            }

            val focusRequester = FocusRequester()
            // True marks the field as in error. The same state is passed as the input's isError
            // and to both bottom buttons as isFocused.
            val focusedField = remember { mutableStateOf(false) }
            // Three values: null until the field first reports a focus change, true while an error
            // should appear once focus is lost, false after the user has typed text. Example: the
            // field gains focus, so the value becomes true; focus then leaves with empty text, so
            // focusedField becomes true.
            val onFocusedValue = remember { mutableStateOf<Boolean?>(null) }
            val profileName = remember { mutableStateOf(TextFieldValue("")) }
            // Submit lock. disableSpamSubmit sets it and only a failed validation clears it, so
            // after a valid submit the Create button stays disabled for as long as this state is
            // remembered.
            val waitingBeforeSubmit = remember { mutableStateOf(false) }

            // The first call takes the lock and returns false. While the lock is held it returns
            // true, which the Create button reads as a signal to drop the tap.
            val disableSpamSubmit: () -> Boolean = remember {
                {
                    if (!waitingBeforeSubmit.value) {
                        waitingBeforeSubmit.value = true
                        false
                    } else {
                        true
                    }
                }
            }

            // The "3" and "16" arguments match the numeric bounds checked in onSubmit. Changing
            // one without the other makes the message disagree with the rule.
            val profileNameLengthError: String =
                LocalAppLocalizator.current.translateStringRes(
                    strRes = R.string.profile_name_length_error,
                    "3", "16"
                )

            // Reads profileName when it is called, so it sees the latest text even though the
            // lambda is rebuilt only when the message or onAction change.
            val onSubmit: (SettingsUiModel) -> Unit = remember(profileNameLengthError, onAction) {
                { uiModel ->
                    val name = profileName.value.text
                    // Length is measured on the raw text, not a trimmed copy. "ab" and a
                    // 17-character name fail, "   " fails as blank, but " ab" passes with length
                    // 3.
                    if (name.isBlank() || name.length < 3 || name.length > 16) {
                        // Puts the field into the error state at once and releases the lock, so
                        // the user can correct the name and tap Create again.
                        onFocusedValue.value = true
                        focusedField.value = true
                        waitingBeforeSubmit.value = false
                        onAction(
                            Action(
                                cmd = Cmd.ErrorTitleMessage,
                                id = 0,
                                message = profileNameLengthError
                            )
                        )
                    } else {
                        // The id follows the model's user type through safe calls and may be null.
                        // The name is sent as typed, without trimming.
                        onAction(
                            Action(
                                cmd = Cmd.CreateUserProfile,
                                id = uiModel.user?.userType?.value?.id,
                                symbolField = name,
                                boolField = false
                            )
                        )
                    }
                }
            }

            // Read on each composition and used below as the bottom spacing in portrait only.
            val bottomBarPadding: Dp = getBottomBarPadding()
            val isPortrait = isPortrait()

            // Vertical scroll combined with IME padding lets the field and buttons be scrolled
            // above the on-screen keyboard.
            MobileScreenColumnLayout(
                modifier = Modifier
                    .verticalScroll(state = rememberScrollState())
                    .then(
                        other = Modifier
                            .imePadding(),
                    ),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                ) {
                    BackIconHeader(
                        modifier = Modifier
                            .padding(top = getAppDimens().value24dp),
                        text = null,
                        onClick = onBack
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = getAppDimens().value24dp,
                        ),
                ) {
                    Row(
                        modifier = Modifier
                            .padding(
                                end = getAppDimens().value24dp,
                                top = getAppDimens().value12dp,
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Heading3H20Bold(
                            text = LocalAppLocalizator.current.translateStringRes(
                                strRes = R.string.create_new_profile_header
                            )
                        )
                    }

                    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.CenterEnd) {
                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = getAppDimens().value24dp),
                            thickness = getAppDimens().value1dp,
                            color = getAppColors().textAndIcons.fourthly,
                        )
                    }

                    Row(
                        modifier = Modifier
                            .padding(
                                top = getAppDimens().value16dp,
                            ),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A fixed 96dp height with weight 1f makes the field fill the row's width.
                        // The focusRequester modifier attaches it to that requester.
                        RoundedInputField(
                            modifier = Modifier
                                .height(
                                    height = 96.dp,
                                ).weight(
                                    weight = 1f,
                                ).padding(
                                    horizontal = getAppDimens().value4dp,
                                ).focusRequester(
                                    focusRequester = focusRequester,
                                ),
                            colors = getAppColors(),
                            value = profileName.value,
                            labelText = "",
                            placeholder = LocalAppLocalizator.current.translateStringRes(
                                strRes = R.string.edit_profile_field_name_hint,
                            ),
                            onValueChange = {
                                if (it.text.isNotEmpty() && onFocusedValue.value == true) {
                                    // Typing any text after an error clears the pending-error
                                    // marker, so the next loss of focus no longer sets the error.
                                    // focusedField itself is recomputed only on the next focus
                                    // change.
                                    onFocusedValue.value = false
                                }

                                profileName.value = it
                            },
                            isError = focusedField.value,
                            imeAction = ImeAction.Done,
                            onFocusChange = { it ->
                                if (onFocusedValue.value == null) {
                                    // The first focus event turns null into true, so the !! below
                                    // never meets null. The error then shows only when the field
                                    // is unfocused and onFocusedValue is still true.
                                    onFocusedValue.value = true
                                }

                                focusedField.value = onFocusedValue
                                    .value!! && !it.isFocused
                            },
                            errorMessage = profileNameLengthError,
                        )
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                vertical = getAppDimens().value8dp,
                            ),
                        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Cancel calls onBack directly and is always enabled, so it still works
                        // while the submit lock is held.
                        MobileBottomButton(
                            isFocused = focusedField,
                            modifier = Modifier.weight(weight = 1f),
                            size = ButtonItemSize.Middle,
                            focusType = ButtonFocusType.NoFocus,
                            content = {
                                BodyS14Regular(
                                    text = LocalAppLocalizator.current.translateStringRes(
                                        strRes = R.string.edit_profile_button_cancel,
                                    ),
                                    color = getAppColors().textSecondary
                                )
                            },
                            onClick = onBack,
                            enabled = true,
                            backgroundColor = getAppColors().background,
                            backgroundShape = RoundedCornerShape(
                                size = getAppDimens().value12dp,
                            )
                        )

                        // Create is disabled while the lock is held. enabled only picks up
                        // waitingBeforeSubmit on the next recomposition, and the onClick check
                        // catches taps that arrive before then.
                        MobileBottomButton(
                            isFocused = focusedField,
                            modifier = Modifier.weight(weight = 1f),

                            size = ButtonItemSize.Middle,
                            focusType = ButtonFocusType.Focus,
                            content = {
                                BodyS14Bold(
                                    text = LocalAppLocalizator.current.translateStringRes(
                                        strRes = R.string.create_new_profile_button,
                                    ),
                                    color = getAppColors().textAndIcons.primary,
                                    textAlign = TextAlign.Center,
                                )
                            },
                            onClick = {
                                // Ignore repeated taps while a submit is pending
                                if (!disableSpamSubmit()) {
                                    // Runs the length check on the current text and either reports
                                    // the error message or sends CreateUserProfile.
                                    onSubmit(model)
                                }
                            },
                            enabled = !waitingBeforeSubmit.value,
                            backgroundColor = getAppColors().primaryFocused,
                            backgroundShape = RoundedCornerShape(
                                size = getAppDimens().value12dp,
                            )
                        )
                    }

                    // Bottom spacing: in portrait the vertical padding equals the bottom bar
                    // padding, and in landscape it is a fixed 24dp.
                    Spacer(
                        modifier = Modifier.padding(
                            horizontal = getAppDimens().value4dp,
                            vertical = if (isPortrait.value) {
                                bottomBarPadding
                            } else {
                                getAppDimens().value24dp
                            }
                        )
                    )
                }
            }
        }
    }
}
