/*
 * Builds the Compose screens of the mobile login flow: a profile picker, a PIN entry form, a
 * security code form and a terms announcement that is accepted or declined. Each screen keeps only
 * its own text input in remembered state. It hands submissions and choices back through the
 * callbacks it receives, so the caller decides what happens next. Layout branches on isTablet():
 * tablets get a narrower, centred column, while phones fill the screen from the start edge. The
 * code forms stop composing their input field while the error block carries a spamBlockTime, and
 * show either an error component or a hint beneath it.
 */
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
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.ProfilesUiData
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.common.MobileLoginProfileItem
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS18
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.utils.getAvatarByName
import com.tordanor.android.base_ui.utils.getScreenFraction
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

/**
 * Lists the existing profiles, then up to two creation cards, and reports each click through
 * selectProfileClick or createProfileClick. createProfileClick receives false for the regular
 * creation card and true for the kids card.
 */
@Composable
fun MobileLoginChooseProfileScreen(profilesData: ProfilesUiData, selectProfileClick: (item: Profile) -> Unit, createProfileClick: (isKids: Boolean) -> Unit) {
    val isPortrait = isPortrait()
    val isTablet = isTablet()
    // An empty lambda is passed to BackHandler, so this screen supplies no back action of its own.
    BackHandler {}

    // On tablets the list takes a fraction of the screen width that depends on orientation, plus
    // 24dp of top padding; on phones it fills the whole screen.
    val customModifier = if (isTablet) {
        Modifier
            .fillMaxWidth(getScreenFraction(isPortrait.value))
            .padding(top = getAppDimens().value24dp)
    } else Modifier.fillMaxSize()
    // Both columns use this one alignment, so tablet items are centred while phone items start at
    // the leading edge.
    val alignment = if (isTablet) {
        Alignment.CenterHorizontally
    } else Alignment.Start
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(getAppDimens().value24dp, Alignment.Top),
        horizontalAlignment = alignment,
    ) {
        Column(modifier = customModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = alignment) {
            // Each item gets its list position as index and is drawn as a card only on phones,
            // since isCardEnabled is !isTablet. avatar becomes null whenever getAvatarByName
            // returns null for the profile's avatarName.
            profilesData.profiles.forEachIndexed { index, profile ->
                MobileLoginProfileItem(
                    modifier = Modifier.testTag("profile_item"),
                    isCardEnabled = !isTablet,
                    item = profile,
                    index = index,
                    onProfileItemClick = { selectProfileClick(profile) },
                    avatar = getAvatarByName(profile.avatarName, true)?.resId
                )
            }
            // Both creation cards pass item = null and share the PROFILE_CREATE test tag, so the
            // tag alone does not tell them apart.
            if (profilesData.createRegularProfileEnabled) {
                MobileLoginProfileItem(
                    modifier = Modifier.testTag("PROFILE_CREATE"),
                    isCardEnabled = !isTablet,
                    item = null,
                    onProfileItemClick = { createProfileClick(false) },
                    isRegularProfileCreation = true,
                )
            }
            // The kids card takes its title from kidsProfileTypes only when that list holds
            // exactly one entry. A null list fails the size check because null never equals 1, and
            // a list of two entries also fails it, so both cases pass a null title.
            if (profilesData.createKidsProfileEnabled) {
                // a single kids profile type gives the card its title
                val kidsProfileTitle = if (profilesData.kidsProfileTypes?.size == 1) {
                    profilesData.kidsProfileTypes?.firstOrNull()?.title
                } else null
                MobileLoginProfileItem(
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
 * Shows a PIN field and reports the entered text through submitClick, always with an empty string
 * as the second argument.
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
    // Remembered across recompositions and changed only through onTextChanged, so the field keeps
    // what the user typed while the error area below changes.
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.size(getAppDimens().value16dp))

        val context = LocalContext.current
        // While block has a spamBlockTime the input is not composed at all, so nothing can be
        // submitted until a block without that time is passed in.
        if (block?.spamBlockTime == null) {
            Box(modifier = Modifier.testTag("pin_code_input_section"), contentAlignment = Alignment.TopStart) {
                // The Send key checks for blank input first: text of spaces only shows the
                // empty-form toast and returns without submitting. Any other text is sent
                // untrimmed, so " 1234 " reaches submitClick with its spaces. The click callback
                // forwards the component's text without this blank check and discards the
                // component's second argument.
                MobileLoginTextInputWithSubmitComponent(
                    imeActionType = ImeAction.Send,
                    keyboardActions = KeyboardActions(onSend = {
                        if (code.value.text.trim().isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.errors_login_empty_form), Toast.LENGTH_SHORT).show()
                            return@KeyboardActions
                        }
                        submitClick(code.value.text, "")
                    }),
                    textValue = code.value,
                    onTextChanged = { newValue -> code.value = newValue },
                    labelRes = R.string.stb_login_hint_pin_code,
                    click = { text, _ -> submitClick(text, "") },
                )
            }
        }
        Spacer(Modifier.size(getAppDimens().value24dp))

        // The error component appears only when a block exists and does not ask to hide its
        // message; otherwise, including when block is null, the PIN hint is shown. errorTitle and
        // errorTitleResource are passed on under the component's names deviceNetworkStatus and
        // predefinedErrorCode.
        if (block != null && !block.hideErrorMessage) {
            MobileLoginErrorComponent(
                block = block,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = serial,
                deviceNetworkStatus = errorTitle,
                internalErrorResult = validationError,
                predefinedErrorCode = errorTitleResource
            )
        } else {
            TextTitle1B14Regular(
                modifier = Modifier.padding(horizontal = getAppDimens().value5dp),
                color = getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Center,
                text = LocalAppLocalizator.current.engine.translateById(R.string.mob_login_credentials_pin_hint),
            )
        }
    }
}

/**
 * Follows the same flow as the PIN screen, with a localized title above the field and no explicit
 * IME action or Send handler. The choice between hint and error is reversed from the PIN screen.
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
        Spacer(Modifier.size(getAppDimens().value16dp))

        TextTitleS18(
            modifier = Modifier.padding(horizontal = getAppDimens().value5dp),
            color = getAppColors().textAndIcons.secondary,
            textAlign = TextAlign.Center,
            text = LocalAppLocalizator.current.engine.translateById(R.string.security_code),
        )
        // As on the PIN screen, the field is left out while spamBlockTime is set.
        if (block?.spamBlockTime == null) {
            Box(modifier = Modifier.testTag("security_code_input_section"), contentAlignment = Alignment.TopStart) {
                MobileLoginTextInputWithSubmitComponent(
                    textValue = code.value,
                    onTextChanged = { newValue -> code.value = newValue },
                    labelRes = R.string.security_code,
                    click = { text, _ -> submitClick(text, "") },
                )
            }
        }
        Spacer(Modifier.size(getAppDimens().value24dp))

        // The hint appears only when a block exists with hideErrorMessage set. A null block falls
        // to the else branch, so MobileLoginErrorComponent is composed with block = null.
        if (block != null && block.hideErrorMessage) {
            TextTitle1B14Regular(
                modifier = Modifier.padding(horizontal = getAppDimens().value5dp),
                color = getAppColors().textAndIcons.secondary,
                textAlign = TextAlign.Center,
                text = LocalAppLocalizator.current.engine.translateById(R.string.enter_security_code),
            )
        } else {
            MobileLoginErrorComponent(
                block = block,
                spamTimeFinishedEvent = spamTimeFinishedEvent,
                serial = serial,
                deviceNetworkStatus = errorTitle,
                internalErrorResult = validationError,
                predefinedErrorCode = errorTitleResource
            )
        }
    }
}

/**
 * Shows a terms announcement made of a subject, a message with its tokens substituted and buttons
 * chosen by buttonType. Accept and OK call toaSubmitClick, and decline calls showDeclineDialog.
 */
@Composable
fun MobileLoginToaScreen(
    announcement: LoginAnnouncement?,
    toaSubmitClick: () -> Unit,
    showDeclineDialog: () -> Unit,
) {
    // A null announcement yields an empty message and subject and, through the null button branch,
    // both buttons. Token replacement is case-sensitive (ignoreCase = false) and runs in the
    // tokens' iteration order. For example, message "Hi {n}" with tokens {"{n}" to "there"}
    // becomes "Hi there".
    val message = announcement?.message ?: ""
    // Reset whenever the message or its tokens change, and the token loop below runs on the
    // already substituted value at every recomposition.
    val announcementText = remember(message, announcement?.tokens) { mutableStateOf(message) }
    // substitute the announcement tokens into the message text
    announcement?.tokens?.forEach { (key, value) ->
        announcementText.value = announcementText.value.replace(key, value, false)
    }
    // Both gradient stops use the same colour, surface.opacityLight10, so the decline button gets
    // a flat fill of that colour.
    val declineGradient = Brush.horizontalGradient(
        listOf(
            getAppColors().surface.opacityLight10,
            getAppColors().surface.opacityLight10,
        )
    )
    BackHandler {}

    val isTablet = isTablet()
    // Tablets get a fixed 568dp-wide column that fills the height, which gives the weighted
    // message text a bounded height to share.
    val customModifier = if (isTablet) {
        Modifier
            .width(getAppDimens().value568dp)
            .fillMaxHeight()
    } else Modifier.fillMaxSize()
    val alignment = if (isTablet()) {
        Alignment.CenterHorizontally
    } else Alignment.Start
    Column(
        modifier = Modifier.fillMaxSize().semantics { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = alignment,
    ) {
        // The tablet layout adds the localized title and places its buttons in a centred Row with
        // decline first. The phone layout below leaves out the title and stacks full-width buttons
        // with accept first.
        if (isTablet()) {
            Column(modifier = customModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.fillMaxWidth().semantics { }) {
                    TextTitle1B32Bold(
                        color = getAppColors().textAndIcons.primary,
                        text = LocalAppLocalizator.current.engine.translateById(R.string.terms_of_agreements),
                    )
                }
                Spacer(Modifier.size(getAppDimens().value16dp))
                TextBodyB1Size16(
                    modifier = Modifier.semantics { },
                    text = announcement?.subject ?: "",
                )
                Spacer(Modifier.size(getAppDimens().value16dp))
                // weight(1f) gives the message all the height left after the other children, and
                // verticalScroll lets long text scroll inside that space so the buttons stay on
                // screen.
                TextBodyB1Size14(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .semantics { },
                    text = announcementText.value,
                    color = getAppColors().textAndIcons.secondary,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(Modifier.size(getAppDimens().value16dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    // A null buttonType falls into the OK_CANCEL branch, so a missing
                    // announcement still shows both buttons.
                    when (announcement?.buttonType) {
                        // OK shows a single button that submits, so this type offers no decline
                        // path.
                        AnnouncementButtonType.OK -> {
                            BaseMobileButton(
                                modifier = Modifier.width(getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                                buttonClick = { toaSubmitClick() },
                            )
                        }
                        AnnouncementButtonType.OK_CANCEL, null -> {
                            BaseMobileButton(
                                modifier = Modifier.width(getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
                                buttonClick = { showDeclineDialog() },
                                gradient = declineGradient,
                            )
                            Spacer(Modifier.size(getAppDimens().value8dp))
                            BaseMobileButton(
                                modifier = Modifier.width(getAppDimens().value280dp).semantics { },
                                text = LocalAppLocalizator.current.engine.translateById(R.string.accept),
                                buttonClick = { toaSubmitClick() },
                            )
                        }
                    }
                }
                Spacer(Modifier.size(getAppDimens().value8dp))
            }
        } else {
            TextBodyB1Size16(
                modifier = Modifier.semantics { },
                text = announcement?.subject ?: "",
            )
            Spacer(Modifier.size(getAppDimens().value16dp))
            // Here the weight comes from the outer Column, which fills the screen, so on phones
            // the message also takes the leftover height and scrolls.
            TextBodyB1Size14(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .semantics { },
                text = announcementText.value,
                color = getAppColors().textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(Modifier.size(getAppDimens().value16dp))
            // The buttons follow the same choice as on tablets, and a null buttonType again shows
            // both accept and decline.
            when (announcement?.buttonType) {
                AnnouncementButtonType.OK -> {
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.ok),
                        buttonClick = { toaSubmitClick() },
                    )
                }
                AnnouncementButtonType.OK_CANCEL, null -> {
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.accept),
                        buttonClick = { toaSubmitClick() },
                    )
                    Spacer(Modifier.size(getAppDimens().value8dp))
                    BaseMobileButton(
                        modifier = Modifier.fillMaxWidth().semantics { },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.button_decline),
                        buttonClick = { showDeclineDialog() },
                        gradient = declineGradient,
                    )
                    Spacer(Modifier.size(getAppDimens().value8dp))
                }
            }
        }
    }
}
