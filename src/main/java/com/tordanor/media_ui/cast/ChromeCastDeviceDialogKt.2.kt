/*
 * Renders a terms-of-agreement screen for an optional login announcement and reports the user's
 * choice only through the two callbacks, holding no result of its own. The body text is the
 * announcement message with each token key replaced by its value, and the buttons shown depend on
 * the announcement's button type. Tablets get a fixed-width, horizontally centred column with a
 * title, while phones fill the screen without one. In both layouts the scrolling body takes all
 * spare height, so the buttons stay below it. Back presses are consumed, so leaving the screen
 * relies on the callbacks.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.AnnouncementButtonType
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

@Composable
fun MobileLoginToaScreen(
    announcement: LoginAnnouncement?,
    toaSubmitClick: () -> Unit,
    showDeclineDialog: () -> Unit,
) {
    // On tablets this centres the fixed-width inner column inside the full-screen outer column; on
    // phones content starts at the leading edge.
    val horizontal = if (isTablet()) Alignment.CenterHorizontally else Alignment.Start

    // Starts from the message, or an empty string when the announcement or its message is null;
    // being remembered, the initial value is taken only on the first composition.
    val textBody = remember { mutableStateOf(announcement?.message ?: "") }

    // Each token's key is replaced everywhere in the text by its value, in iteration order, so a
    // message "Hi {n}" with token {n} mapped to "Ann" becomes "Hi Ann". Because each pass works on
    // the previous result, a value that contains a later key is replaced as well.
    announcement?.tokens?.forEach { token ->
        textBody.value = textBody.value.replace(token.key, token.value)
    }

    // Both gradient stops use the same surface colour, so the brush gives the decline button an
    // even fill of that colour.
    val color1 = Color(getAppColors().surface.opacityLight10)
    val color2 = Color(getAppColors().surface.opacityLight10)
    val colors = mutableListOf<Color>()
    colors.add(color1)
    colors.add(color2)
    val decorBrush = Brush.horizontalGradient(colors)

    // Swallows back presses while the terms screen is shown
    BackHandler { }

    // Only the tablet branch applies this: a fixed width from value568dp with full height, versus
    // the full size on phones.
    val tabletColumnModifier = if (isTablet()) {
        Modifier
            .width(getAppDimens().value568dp)
            .fillMaxHeight(1f)
    } else {
        Modifier.fillMaxSize(1f)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .semantics(mergeDescendants = false) { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontal,
    ) {
        // The two branches differ in title, widths and button order, so a change to one layout
        // normally has to be mirrored in the other.
        if (isTablet()) {
            Column(
                modifier = tabletColumnModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .semantics(mergeDescendants = false) { },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the tablet layout shows this translated heading; the phone layout
                    // starts directly with the subject.
                    TextTitle1B32Bold(
                        textContent = LocalAppLocalizator.current.translateStringRes(R.string.terms_of_agreements),
                        textColor = getAppColors().textAndIcons.primary
                    )
                }
                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                CoilLoader.TextBodyB1Size16(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) { },
                    textContent = announcement?.subject ?: "",
                )

                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                // weight(1f) gives the body all height left after the other children, keeping the
                // buttons on screen, and verticalScroll lets long text scroll inside that space.
                CoilLoader.TextBodyB1Size14(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .semantics(mergeDescendants = false) { },
                    textContent = textBody.value,
                    textColor = getAppColors().textAndIcons.secondary,
                    fontWeight = FontWeight.Normal
                )

                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // OK shows a single button that calls toaSubmitClick; any button type other
                    // than OK, DECLINE_ACCEPT or null falls to else and renders no button at all.
                    when (announcement?.buttonType) {
                        AnnouncementButtonType.OK -> {
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(getAppDimens().value280dp)
                                    .semantics(mergeDescendants = false) { },
                                textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.ok),
                                clickOnButton = { toaSubmitClick() },
                            )
                        }

                        // Null is grouped with DECLINE_ACCEPT, so a null announcement or one
                        // without a button type still asks for a choice; on tablets decline is
                        // placed before accept.
                        AnnouncementButtonType.DECLINE_ACCEPT, null -> {

                            // Decline does not submit; it only asks the caller to show its decline
                            // dialog.
                            BaseMobileButton(
                                modifier = Modifier
                                    .width(getAppDimens().value280dp)
                                    .semantics(mergeDescendants = false) { },
                                textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.button_decline),
                                clickOnButton = { showDeclineDialog() },
                                containerBrush = decorBrush,
                            )

                            Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                            BaseMobileButton(
                                modifier = Modifier
                                    .width(getAppDimens().value280dp)
                                    .semantics(mergeDescendants = false) { },
                                textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.accept),
                                clickOnButton = { toaSubmitClick() },
                            )
                        }

                        else -> {}
                    } // end of when
                }

                // Leaves a small gap below the buttons at the bottom of the tablet column.
                Spacer(modifier = Modifier.size(getAppDimens().value8dp))
            }
        } else {
            // Phone layout: no title and no width limit, the subject sits at the top of the
            // full-screen column.
            CoilLoader.TextBodyB1Size16(
                textContent = announcement?.subject ?: "",
            )

            Spacer(modifier = Modifier.size(getAppDimens().value16dp))

            // Same weight and scroll arrangement as the tablet body, so the buttons below keep
            // their space however long the text is.
            CoilLoader.TextBodyB1Size14(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                textContent = textBody.value,
                textColor = getAppColors().textAndIcons.secondary,
                fontWeight = FontWeight.Normal
            )

            Spacer(modifier = Modifier.size(getAppDimens().value16dp))

            // Same button choice as on tablets, but buttons span the full width and accept is
            // placed above decline.
            when (announcement?.buttonType) {
                AnnouncementButtonType.OK -> {
                    BaseMobileButton(
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.ok),
                        clickOnButton = { toaSubmitClick() },
                    )
                }

                AnnouncementButtonType.DECLINE_ACCEPT, null -> {
                    BaseMobileButton(
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.accept),
                        clickOnButton = { toaSubmitClick() },
                    )

                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))

                    // Only decline passes decorBrush, so its fill differs from the accept button,
                    // which passes no brush.
                    BaseMobileButton(
                        modifier = Modifier
                            .fillMaxWidth(1f),
                        textContent = LocalAppLocalizator.current.translateStringRes(id = R.string.button_decline),
                        clickOnButton = { showDeclineDialog() },
                        containerBrush = decorBrush,
                    )

                    // Keeps a gap between the last button and the bottom edge of the screen.
                    Spacer(modifier = Modifier.size(getAppDimens().value8dp))
                }

                else -> {}
            } // end of when
        }

    }
}
