package com.tordanor.android.login_ui.presentation.mobile.compose

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import coil3.decode.DecodeUtils
import coil3.size.DimensionKt
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt

/**
 * Shows existing profiles, then optional cards for creating a regular or kids profile. A creation
 * card reports isKids through createProfileClick.
 */
@Composable
fun MobileLoginChooseProfileScreen(profilesData: ProfilesUiData, selectProfileClick: (item: Profile) -> Unit, createProfileClick: (isKids: Boolean) -> Unit) {
    val isPortrait = EventTimerKt.isPortrait()
    val isTablet = MobileCardSizeHelperKt.isTablet()
    EventTimerKt.BackHandler {}

    // On tablets the column width is a fraction of the screen that depends on orientation, with
    // top padding. On phones it fills the screen and items align to the start.
    val customModifier = if (isTablet) {
        Modifier
            .fillMaxWidth(EventTimerKt.getScreenFraction(isPortrait.value))
            .padding(top = StbTypeKt.getAppDimens().value24dp)
    } else Modifier.fillMaxSize()
    val alignment = if (isTablet) {
        Alignment.CenterHorizontally
    } else Alignment.Start
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(StbTypeKt.getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = alignment,
    ) {
        Column(modifier = customModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = alignment) {
            // Existing profiles come first, in list order, with their position passed as index.
            // The creation cards always follow them.
            profilesData.profiles.forEachIndexed { index, profile ->
                EventTimerKt.MobileLoginProfileItem(
                    modifier = Modifier.testTag("profile_item"),
                    isCardEnabled = !isTablet,
                    item = profile,
                    index = index,
                    onProfileItemClick = { selectProfileClick(profile) },
                    avatar = DimensionKt.getAvatarByName(profile.avatarName, true)?.resId
                )
            }
            // The regular and kids creation cards share the "PROFILE_CREATE" tag, so tests cannot
            // tell them apart by tag alone.
            if (profilesData.createRegularProfileEnabled) {
                EventTimerKt.MobileLoginProfileItem(
                    modifier = Modifier.testTag("PROFILE_CREATE"),
                    isCardEnabled = !isTablet,
                    item = null,
                    onProfileItemClick = { createProfileClick(false) },
                    isRegularProfileCreation = true,
                )
            }
            if (profilesData.createKidsProfileEnabled) {
                // a single kids profile type gives the card its title
                val kidsProfileTitle = if (profilesData.kidsProfileTypes?.size == 1) {
                    profilesData.kidsProfileTypes?.firstOrNull()?.title
                } else null
                EventTimerKt.MobileLoginProfileItem(
                    modifier = Modifier.testTag("PROFILE_CREATE"),
                    isCardEnabled = !isTablet,
                    item = null,
                    onProfileItemClick = { createProfileClick(true) },
                    isKidsProfileCreation = true,
                    kidsProfileTitle = kidsProfileTitle,
                )
            }
        }
    }
}

/**
 * Shows the PIN input only while no spam block is active, then either the error block or a PIN
 * hint below it.
 */
@Composable
fun MobileLoginPinCodeScreen(
    block: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    validationError: InternalErrorResult?,
    errorTitle: String?,
    errorTitleResource: String?,
    submitClick: (String, String) -> Unit,
) {
    // remember keeps the typed code across recompositions but not across a configuration change
    // that recreates the composition.
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))

        val context = LocalContext.current
        // While a spam block time is set the input is not shown, so nothing can be submitted until
        // the block clears.
        if (block?.spamBlockTime == null) {
            Box(modifier = Modifier.testTag("pin_code_input_section"), contentAlignment = Alignment.TopStart) {
                MobileLoginTextInputWithSubmitComponent(
                    imeAction = ImeAction.Send,
                    keyboardActions = KeyboardActions(onSend = {
                        if (code.value.text.trim().isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.errors_login_empty_form), Toast.LENGTH_SHORT).show()
                            // Leaves only this lambda, so the toast replaces the submit call.
                            return@KeyboardActions
                        }
                        submitClick(code.value.text, "")
                    }),
                    textValue = code.value,
                    onValueChange = { newValue -> code.value = newValue },
                    hintResource = R.string.stb_login_hint_pin_code,
                    submitClick = submitClick,
                )
            }
        }
        Spacer(Modifier.size(StbTypeKt.getAppDimens().value24dp))

        // The hint and the error component are mutually exclusive. Without a block, or with
        // hideErrorMessage set, only the PIN hint shows.
        if (block != null && !block.hideErrorMessage) {
            MobileLoginErrorComponent(
                block = block,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                appVersion = serial,
                errorTitle = errorTitle,
                validationError = validationError,
                errorTitleResource = errorTitleResource
            )
        } else {
            MobileButtonsKt.TextTitle1B14Regular(
                modifier = Modifier.padding(horizontal = StbTypeKt.getAppDimens().value5dp),
                color = StbTypeKt.getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Center,
                text = LocalAppLocalizator.current.engine.translateById(R.string.mob_login_credentials_pin_hint),
            )
        }
    }
}

/**
 * Same layout as the PIN screen with a fixed title added, but with the opposite rule for when the
 * hint replaces the error component.
 */
@Composable
fun MobileLoginSecurityCodeScreen(
    block: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    validationError: InternalErrorResult?,
    errorTitle: String?,
    errorTitleResource: String?,
    submitClick: (String, String) -> Unit,
) {
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))

        MobileButtonsKt.TextTitleS18(
            modifier = Modifier.padding(horizontal = StbTypeKt.getAppDimens().value5dp),
            color = StbTypeKt.getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Center,
            text = LocalAppLocalizator.current.engine.translateById(R.string.security_code),
        )
        if (block?.spamBlockTime == null) {
            Box(modifier = Modifier.testTag("security_code_input_section"), contentAlignment = Alignment.TopStart) {
                // No imeAction or keyboardActions are passed, so the keyboard gets no Send handler
                // here and submission goes through the component's submitClick only.
                MobileLoginTextInputWithSubmitComponent(
                    textValue = code.value,
                    onValueChange = { newValue -> code.value = newValue },
                    hintResource = R.string.security_code,
                    submitClick = submitClick,
                )
            }
        }
        Spacer(Modifier.size(StbTypeKt.getAppDimens().value24dp))

        // Reversed from the PIN screen: the hint shows only for a non-null block with
        // hideErrorMessage set. A null block goes to the error component with block = null.
        if (block != null && block.hideErrorMessage) {
            MobileButtonsKt.TextTitle1B14Regular(
                modifier = Modifier.padding(horizontal = StbTypeKt.getAppDimens().value5dp),
                color = StbTypeKt.getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Center,
                text = LocalAppLocalizator.current.engine.translateById(R.string.enter_security_code),
            )
        } else {
            MobileLoginErrorComponent(
                block = block,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                appVersion = serial,
                errorTitle = errorTitle,
                validationError = validationError,
                errorTitleResource = errorTitleResource
            )
        }
    }
}

/**
 * Terms screen whose message gets token substitution. OK shows a single submit button. Any other
 * type, including null, shows accept and decline.
 */
@Composable
fun MobileLoginToaScreen(
    announcement: LoginAnnouncement?,
    toaSubmitClick: () -> Unit,
    showDeclineDialog: () -> Unit,
) {
    // A missing announcement or message renders as empty text rather than failing.
    val message = announcement?.message ?: ""
    // Captured once on first composition: a later announcement with a different message does not
    // reset this text, and the token loop below runs on the already substituted value at every
    // recomposition.
    val announcementText = remember { mutableStateOf(message) }
    // substitute the announcement tokens into the message text
    announcement?.tokens?.forEach { (key, value) ->
        announcementText.value = announcementText.value.replace(key, value, false)
    }
    // Both stops use the same color, so this is a flat fill in the Brush form that backgroundBrush
    // takes.
    val declineGradient = Brush.horizontalGradient(
        listOf(
            StbTypeKt.getAppColors().surface.opacityLight10,
            StbTypeKt.getAppColors().surface.opacityLight10,
        )
    )
    EventTimerKt.BackHandler {}

    val isTablet = MobileCardSizeHelperKt.isTablet()
    val customModifier = if (isTablet) {
        Modifier
            .width(StbTypeKt.getAppDimens().value568dp)
            .fillMaxHeight()
    } else Modifier.fillMaxSize()
    val alignment = if (MobileCardSizeHelperKt.isTablet()) {
        Alignment.CenterHorizontally
    } else Alignment.Start
    Column(
        modifier = Modifier.fillMaxSize().semantics { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = alignment,
    ) {
        if (MobileCardSizeHelperKt.isTablet()) {
            Column(modifier = customModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth().semantics { }) {
                    MobileButtonsKt.TextTitle1B32Bold(
                        color = StbTypeKt.getAppColors().textAndIcons.primary,
                        text = LocalAppLocalizator.current.engine.translateById(R.string.terms_of_agreements),
                    )
                }
                Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))
                DecodeUtils.TextBodyB1Size16(
                    modifier = Modifier.semantics { },
                    text = announcement?.subject ?: "",
                )
                Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))
                // weight(1f) gives the message the height left over after the title and buttons,
                // and the scroll lets long text scroll inside it so the buttons stay on screen.
                DecodeUtils.TextBodyB1Size14(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .semantics { },
                    text = announcementText.value,
                    color = StbTypeKt.getAppColors().textAndIcons.secondary,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // A null buttonType falls into the ACCEPT_DECLINE branch, so a missing
                    // announcement still shows both buttons.
                    when (announcement?.buttonType) {
                        AnnouncementButtonType.OK -> {
                            MobileButtonsKt.BaseMobileButton(
                                modifier = Modifier.width(StbTypeKt.getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                                onClick = { toaSubmitClick() },
                            )
                        }
                        // The tablet row puts Decline before Accept. The phone layout below stacks
                        // Accept above Decline.
                        AnnouncementButtonType.ACCEPT_DECLINE, null -> {
                            MobileButtonsKt.BaseMobileButton(
                                modifier = Modifier.width(StbTypeKt.getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
                                onClick = { showDeclineDialog() },
                                backgroundBrush = declineGradient,
                            )
                            Spacer(Modifier.size(StbTypeKt.getAppDimens().value8dp))
                            MobileButtonsKt.BaseMobileButton(
                                modifier = Modifier.width(StbTypeKt.getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.accept),
                                onClick = { toaSubmitClick() },
                            )
                        }
                    }
                }
                Spacer(Modifier.size(StbTypeKt.getAppDimens().value8dp))
            }
        } else {
            // The phone layout has no terms title row. The subject, message and buttons fill the
            // full-size column directly.
            DecodeUtils.TextBodyB1Size16(
                modifier = Modifier.semantics { },
                text = announcement?.subject ?: "",
            )
            Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))
            DecodeUtils.TextBodyB1Size14(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .semantics { },
                text = announcementText.value,
                color = StbTypeKt.getAppColors().textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(Modifier.size(StbTypeKt.getAppDimens().value16dp))
            when (announcement?.buttonType) {
                AnnouncementButtonType.OK -> {
                    MobileButtonsKt.BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                        onClick = { toaSubmitClick() },
                    )
                }
                AnnouncementButtonType.ACCEPT_DECLINE, null -> {
                    MobileButtonsKt.BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.accept),
                        onClick = { toaSubmitClick() },
                    )
                    Spacer(Modifier.size(StbTypeKt.getAppDimens().value8dp))
                    MobileButtonsKt.BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
                        onClick = { showDeclineDialog() },
                        backgroundBrush = declineGradient,
                    )
                    Spacer(Modifier.size(StbTypeKt.getAppDimens().value8dp))
                }
            }
        }
    }
}
